// Stand-in for NeoForge's PacketDistributor: encodes each payload with its registered codec, decodes it on the
// other side, records it on the receiving ServerPlayer and runs the registered handler where the local player is.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /**
     * Delivers at once, so each payload's handler has already run when this returns, whereas
     * NeoForge sends packets over the connection and handles them later on the receiving side.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(player, payload);
        for (CustomPacketPayload more : payloads) {
            deliver(player, more);
        }
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
                                         CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (Player player : level.players()) {
            if (player != excluded && player instanceof ServerPlayer target && target.distanceToSqr(x, y, z) < radius * radius) {
                sendToPlayer(target, payload, payloads);
            }
        }
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (Player player : level.players()) {
            sendToPlayer((ServerPlayer) player, payload, payloads);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // The sender is taken from Minecraft.getInstance().self() rather than, as in NeoForge,
        // from the connection the packet arrived on.
        ServerPlayer player = Minecraft.getInstance().self();
        handle(PayloadRegistrar.TO_SERVER, payload, player);
        for (CustomPacketPayload more : payloads) {
            handle(PayloadRegistrar.TO_SERVER, more, player);
        }
    }

    private static void deliver(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        boolean local = minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID());
        player.received().add(handle(PayloadRegistrar.TO_CLIENT, payload, local ? minecraft.player : null));
    }

    /** Sends the payload through its codec and, for a receiver, runs its handler; returns the decoded payload. */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T handle(Map<ResourceLocation, PayloadRegistrar.Registration<?>> direction,
                                                            CustomPacketPayload payload, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) direction.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        if (receiver != null) {
            registration.handler().handle(decoded, () -> receiver);
        }
        return decoded;
    }
}
