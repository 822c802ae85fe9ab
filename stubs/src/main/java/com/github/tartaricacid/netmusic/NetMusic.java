// Stand-in for the NetMusic mod: registers its CD, music player block and item, sound, tab and play message.
package com.github.tartaricacid.netmusic;

import com.github.tartaricacid.netmusic.api.WebApi;
import com.github.tartaricacid.netmusic.init.*;
import com.github.tartaricacid.netmusic.item.ItemMusicCD;
import com.github.tartaricacid.netmusic.network.MusicToClientMessage;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NetMusic {
    public static final String MOD_ID = "netmusic";
    public static final WebApi NET_EASE_WEB_API = new WebApi();

    private NetMusic() {
    }

    public static void register() {
        Registry.register(Registries.ITEM, id("music_cd"), InitItems.MUSIC_CD.get());
        Registry.register(Registries.ITEM, id("music_player"), InitItems.MUSIC_PLAYER.get());
        Registry.register(Registries.BLOCK, id("music_player"), InitBlocks.MUSIC_PLAYER.get());
        Registry.register(Registries.DATA_COMPONENT_TYPE, id("music_info"), (DataComponentType<?>) ItemMusicCD.SONG_INFO);
        CreativeModeTab tab = new CreativeModeTab();
        tab.getDisplayItems().add(new ItemStack(InitItems.MUSIC_CD.get()));
        tab.getDisplayItems().add(new ItemStack(InitItems.MUSIC_PLAYER.get()));
        Registry.register(Registries.CREATIVE_MODE_TAB, id("netmusic"), tab);
        new PayloadRegistrar("1").playToClient(MusicToClientMessage.TYPE, MusicToClientMessage.STREAM_CODEC, MusicToClientMessage::handle);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
