// Stand-in for Minecraft's PlayerList: the players logged in to the server.
package net.minecraft.server.players;

import java.util.*;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    /** Logs a new player in to the overworld at the given position. */
    public ServerPlayer placeNewPlayer(UUID id, double x, double y, double z) {
        // No logged-in event is posted here, while NeoForge's placeNewPlayer posts
        // PlayerLoggedInEvent.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), id);
        player.setPos(x, y, z);
        players.add(player);
        server.overworld().addFreshEntity(player);
        return player;
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.level().getEntities().remove(player);
    }
}
