// Stand-in for Minecraft's KeyMapping: a named key binding; the host presses and releases it with setDown.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.*;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    /** The registered key mappings by name. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public boolean isUnbound() {
        return key == InputConstants.UNKNOWN.getValue();
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal("key " + key);
    }

    public boolean isDown() {
        return down;
    }

    /** A key press counts one click, as the keyboard handler does; a release only lifts the key. */
    public void setDown(boolean down) {
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
