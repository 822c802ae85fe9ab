package com.galmevan.netmusicplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @Test
    void modLoadsAndRegisters(@TempDir Path dir) {
        Game.start(dir);
        assertEquals(1, NetMusicPlus.MP3.get().getDefaultMaxStackSize());
        assertEquals(16, NetMusicPlus.EXPANDER.get().getDefaultMaxStackSize());
        assertEquals(NetMusicPlus.MP3_STATE.get(), Registry.of(Registries.DATA_COMPONENT_TYPE).get(ResourceLocation.parse("netmusicplus:mp3_state")));
        assertEquals(NetMusicPlus.MP3_MENU.get(), Registry.of(Registries.MENU).get(ResourceLocation.parse("netmusicplus:mp3")));
        assertEquals(3, PayloadRegistrar.TO_CLIENT.keySet().stream().filter(id -> id.getNamespace().equals("netmusicplus")).count()
                + PayloadRegistrar.TO_SERVER.size());
        assertTrue(KeyMapping.ALL.containsKey("key.netmusicplus.mp3.open"));
        assertTrue(Files.isRegularFile(dir.resolve("config/netmusicplus-common.toml")));
    }
}
