// Stand-in for Minecraft's MultiPlayerGameMode: the client's menu clicks, carried out on the server menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = minecraft.self();
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) {
            menu.broadcastChanges();
        }
    }

    /**
     * The clicker is ignored, and the click runs on the server menu at once, where Minecraft's
     * game mode sends a click packet.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player clicker) {
        ServerPlayer player = minecraft.self();
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.stillValid(player)) {
            menu.clicked(slotId, button, type, player);
            menu.broadcastChanges();
        }
    }
}
