/*
 * Three play orders, each serialized through CODEC by its lowercase name. cycle steps through them
 * in declaration order, LOOP to SINGLE to SHUFFLE and back to LOOP, and displayName turns that
 * name into a translation key.
 */
package com.galmevan.netmusicplus;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

public enum PlayMode implements StringRepresentable {
    LOOP("loop"),
    SINGLE("single"),
    SHUFFLE("shuffle");

    public static final Codec<PlayMode> CODEC = StringRepresentable.fromEnum(PlayMode::values);
    private final String name;

    PlayMode(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public PlayMode cycle() {
        return values()[(ordinal() + 1) % values().length];
    }

    public Component displayName() {
        return Component.translatable("mp3.netmusicplus.mode." + name);
    }
}
