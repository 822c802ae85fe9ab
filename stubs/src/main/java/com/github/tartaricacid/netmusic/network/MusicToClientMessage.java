// Stand-in for NetMusic's play message: on a client it plays the song at the block.
package com.github.tartaricacid.netmusic.network;

import com.github.tartaricacid.netmusic.client.audio.NetMusicSound;

import java.net.*;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record MusicToClientMessage(BlockPos pos, String url, int timeSecond, String songName) implements CustomPacketPayload {
    public static final Type<MusicToClientMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("netmusic", "music_to_client"));
    public static final StreamCodec<RegistryFriendlyByteBuf, MusicToClientMessage> STREAM_CODEC = StreamCodec.of(
            (buf, message) -> {
                buf.writeInt(message.pos.getX());
                buf.writeInt(message.pos.getY());
                buf.writeInt(message.pos.getZ());
                buf.writeUtf(message.url);
                buf.writeVarInt(message.timeSecond);
                buf.writeUtf(message.songName);
            },
            buf -> new MusicToClientMessage(new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()), buf.readUtf(), buf.readVarInt(), buf.readUtf()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MusicToClientMessage message, IPayloadContext context) {
        context.enqueueWork(() -> {
            try {
                Minecraft.getInstance().getSoundManager().play(new NetMusicSound(message.pos, URI.create(message.url).toURL(), message.timeSecond));
            } catch (MalformedURLException | IllegalArgumentException exception) {
                throw new IllegalStateException("Bad song URL " + message.url, exception);
            }
        });
    }
}
