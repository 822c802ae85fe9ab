// Stand-in for NetMusic's NetworkHandler: sends a message to the players within 64 blocks of a position.
package com.github.tartaricacid.netmusic.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NetworkHandler {
    private NetworkHandler() {
    }

    public static void sendToNearby(Level world, BlockPos pos, CustomPacketPayload message) {
        if (world instanceof ServerLevel level) {
            PacketDistributor.sendToPlayersNear(level, null, pos.getX(), pos.getY(), pos.getZ(), 64, message);
        }
    }
}
