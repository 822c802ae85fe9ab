/*
 * Tells a client to start an MP3 sound. The payload carries a player UUID, a position, a URL and a
 * name, a duration in ticks, a personal flag and a volume. The codec writes and reads the fields
 * in one fixed order. The handler passes the decoded record to Mp3Client.startSound on the
 * client's main thread.
 */
package com.galmevan.netmusicplus.net;

import com.galmevan.netmusicplus.client.Mp3Client;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record Mp3PlayPayload(
        UUID playerId,
        double x,
        double y,
        double z,
        String url,
        String name,
        int durationTicks,
        boolean personal,
        float volume
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<Mp3PlayPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("netmusicplus", "mp3_play"));

    /**
     * The writer and reader must list the fields in the same order and with the same types;
     * swapping any pair would misread every field after it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Mp3PlayPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeUUID(p.playerId);
                        buf.writeDouble(p.x);
                        buf.writeDouble(p.y);
                        buf.writeDouble(p.z);
                        // Both strings are capped at 32767 characters on write and on read. The
                        // two limits must stay equal so that every string that can be written can
                        // also be read back.
                        buf.writeUtf(p.url, 32767);
                        buf.writeUtf(p.name, 32767);
                        // The duration goes out as a varint, so small tick counts take fewer bytes
                        // than a fixed int.
                        buf.writeVarInt(p.durationTicks);
                        buf.writeBoolean(p.personal);
                        buf.writeFloat(p.volume);
                    },
                    buf -> new Mp3PlayPayload(
                            buf.readUUID(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readUtf(32767),
                            buf.readUtf(32767),
                            buf.readVarInt(),
                            buf.readBoolean(),
                            buf.readFloat()
                    )
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(Mp3PlayPayload payload, IPayloadContext ctx) {
        // Deferring to the main thread keeps the sound start off the network thread.
        ctx.enqueueWork(() -> Mp3Client.startSound(payload));
    }
}
