// Stand-in for Minecraft's client, with its integrated server: one JVM runs a single-player game. start() loads the
// mods once and opens a new world; tick() runs a server tick, brings the client up to date and runs a client tick.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /** The HUD layers, drawn on each frame of the game view. */
    public static final LayeredDraw LAYERS = new LayeredDraw();
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    private final SoundManager soundManager = new SoundManager();
    private final MinecraftServer server = new MinecraftServer();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    private Minecraft() {
        ServerPlayer self = server.getPlayerList().placeNewPlayer(UUID.randomUUID(), 0.5, 64, 0.5);
        level = new ClientLevel(self.serverLevel());
        player = new LocalPlayer(level, self.getUUID());
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Loads the mods (once per JVM) and starts a new single-player world with the local player in it. */
    public static Minecraft start() {
        FMLLoader.load();
        instance = new Minecraft();
        instance.sync();
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ResourceManager getResourceManager() {
        return ResourceManager.CLASSPATH;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            sync();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            soundManager.tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** The local player's ServerPlayer on the integrated server. */
    public ServerPlayer self() {
        return server.getPlayerList().getPlayer(player.getUUID());
    }

    /** Copies what vanilla's sync sends: the local player's position, inventory and open menu. */
    public void sync() {
        ServerPlayer self = self();
        if (self.level().dimension() != level.dimension()) {
            level = new ClientLevel(self.serverLevel());
            player.setLevel(level);
        }
        player.setPos(self.getX(), self.getY(), self.getZ());
        player.setShiftKeyDown(self.isShiftKeyDown());
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            inventory.setItem(i, self.getInventory().getItem(i).copy());
        }
        inventory.selected = self.getInventory().selected;
        syncMenu(self.containerMenu);
    }

    private void syncMenu(AbstractContainerMenu source) {
        AbstractContainerMenu target = player.containerMenu;
        if (source == null || target == null || source.containerId != target.containerId) {
            return;
        }
        for (int i = 0; i < source.slots.size(); i++) {
            target.slots.get(i).set(source.slots.get(i).getItem().copy());
        }
        for (int i = 0; i < source.getDataSlots().size(); i++) {
            for (int j = 0; j < source.getDataSlots().get(i).getCount(); j++) {
                target.getDataSlots().get(i).set(j, source.getDataSlots().get(i).get(j));
            }
        }
        target.setCarried(source.getCarried().copy());
    }

    /** The client side of ServerPlayer.openMenu: builds the client menu from the open data and shows its screen. */
    public void openMenu(ServerPlayer owner, AbstractContainerMenu menu, RegistryFriendlyByteBuf data, Component title) {
        if (!owner.getUUID().equals(player.getUUID())) {
            return;
        }
        menu.setSynchronizer(this::syncMenu);
        sync();
        player.containerMenu = menu.getType().create(menu.containerId, player.getInventory(), data);
        syncMenu(menu);
        setScreen(MenuScreens.create(player.containerMenu, player.getInventory(), title));
    }

    public void closeMenu(ServerPlayer owner) {
        if (owner.getUUID().equals(player.getUUID())) {
            player.containerMenu = null;
            setScreen(null);
        }
    }

    /** Draws one frame of the game view (427 x 240 GUI pixels): the HUD layers, then the open screen. */
    public BufferedImage renderFrame(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, 427, 240, 0xFF5A7D9A);
        LAYERS.render(graphics, DeltaTracker.ZERO);
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0.0F);
        }
        return image;
    }

    /** Saves a frame as screenshots/NAME.png in the game folder and returns its path. */
    public Path saveScreenshot(String name, int mouseX, int mouseY) {
        try {
            Path file = FMLPaths.GAMEDIR.get().resolve("screenshots").resolve(name + ".png");
            Files.createDirectories(file.getParent());
            ImageIO.write(renderFrame(mouseX, mouseY), "png", file.toFile());
            return file;
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
