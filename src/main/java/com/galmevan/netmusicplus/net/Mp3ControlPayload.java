/*
 * Carries one playback control action from a client to the server as a single varint. On the
 * server thread, it hands the action to Mp3ServerPlayback.handleControl for the sending player.
 */
package com.galmevan.netmusicplus.net;

import com.galmevan.netmusicplus.Mp3ServerPlayback;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record Mp3ControlPayload(int action) implements CustomPacketPayload {

    /**
     * Action codes sent in the payload. The codec writes and reads whatever int is set, so it does
     * not limit values to these four.
     */
    public static final int ACTION_TOGGLE = 0;
    public static final int ACTION_NEXT = 1;
    public static final int ACTION_PREVIOUS = 2;
    public static final int ACTION_OPEN = 3;

    public static final CustomPacketPayload.Type<Mp3ControlPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("netmusicplus", "mp3_control"));

    public static final StreamCodec<RegistryFriendlyByteBuf, Mp3ControlPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> buf.writeVarInt(payload.action),
                    buf -> new Mp3ControlPayload(buf.readVarInt())
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(Mp3ControlPayload payload, IPayloadContext ctx) {
        // enqueueWork runs the body on the main thread rather than the network thread, so the
        // playback code runs alongside other game logic.
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // Only a ServerPlayer is dispatched; any other kind of player from the context is
            // ignored.
            if (player instanceof ServerPlayer serverPlayer) {
                Mp3ServerPlayback.handleControl(serverPlayer, payload.action());
            }
        });
    }
}
