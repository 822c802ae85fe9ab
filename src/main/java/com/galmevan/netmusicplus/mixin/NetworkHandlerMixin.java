/*
 * Widens the radius that NetworkHandler.sendToNearby uses when it broadcasts a packet, so players
 * farther from an amplified music source still receive it. The redirect replaces the
 * sendToPlayersNear call in that method. It looks up the amplifier multiplier at the broadcast
 * point, then makes the same call with the possibly enlarged radius and the payloads unchanged.
 */
package com.galmevan.netmusicplus.mixin;

import com.github.tartaricacid.netmusic.network.NetworkHandler;
import com.galmevan.netmusicplus.AmplifierData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(NetworkHandler.class)
public abstract class NetworkHandlerMixin {

    /**
     * The target descriptor must match the full sendToPlayersNear signature, including the
     * trailing payload array, for the redirect to find its call. The handler's parameters mirror
     * that signature in the same order.
     */
    @Redirect(
            method = "sendToNearby",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/neoforged/neoforge/network/PacketDistributor;"
                            + "sendToPlayersNear(Lnet/minecraft/server/level/ServerLevel;"
                            + "Lnet/minecraft/server/level/ServerPlayer;DDDD"
                            + "Lnet/minecraft/network/protocol/common/custom/CustomPacketPayload;"
                            + "[Lnet/minecraft/network/protocol/common/custom/CustomPacketPayload;)V"))
    private static void netmusicplus$widenMusicBroadcast(ServerLevel level,
                                                         ServerPlayer excluded,
                                                         double x,
                                                         double y,
                                                         double z,
                                                         double radius,
                                                         CustomPacketPayload payload,
                                                         CustomPacketPayload[] payloads) {
        // BlockPos.containing floors each coordinate, so a broadcast at 10.7, 64.2, -3.5 is looked
        // up at block 10, 64, -4.
        float multiplier = AmplifierData.multiplierAt(level, BlockPos.containing(x, y, z));
        // Only multipliers above 1 change the radius, so the redirect never shrinks the original
        // range; for example, radius 64 with multiplier 2.5 becomes 160.
        double widenedRadius = multiplier > 1.0F ? radius * multiplier : radius;
        PacketDistributor.sendToPlayersNear(level, excluded, x, y, z, widenedRadius, payload, payloads);
    }
}
