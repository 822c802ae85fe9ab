/*
 * Tells a client to stop the MP3 sound tied to one player UUID, which is the only field sent. The
 * handler calls Mp3Client.stopSound with that UUID on the client's main thread.
 */
package com.galmevan.netmusicplus.net;

import com.galmevan.netmusicplus.client.Mp3Client;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record Mp3StopPayload(UUID playerId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<Mp3StopPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("netmusicplus", "mp3_stop"));

    /**
     * writeUUID and readUUID move the UUID as two longs, so the payload body is always 16 bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Mp3StopPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUUID(p.playerId),
                    buf -> new Mp3StopPayload(buf.readUUID())
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(Mp3StopPayload payload, IPayloadContext ctx) {
        // The stop is queued onto the main thread rather than run on the network thread that
        // decoded it.
        ctx.enqueueWork(() -> Mp3Client.stopSound(payload.playerId()));
    }
}
