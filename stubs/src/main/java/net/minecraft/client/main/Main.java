// Stand-in for Minecraft's client main: starts the single-player game with the mods on the classpath and plays the
// README's example as a player would: an MP3 with two CDs (short WAV files written here), opened, played through,
// then a NetEase CD whose lyrics come from a small server on 127.0.0.1 (its audio cannot be fetched here).
package net.minecraft.client.main;

import com.github.tartaricacid.netmusic.init.InitItems;
import com.github.tartaricacid.netmusic.item.ItemMusicCD;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;

import javax.sound.sampled.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

public final class Main {
    private Main() {
    }

    /**
     * The arguments are ignored in this stub, unlike Minecraft's client main, which parses them to
     * configure the game.
     */
    public static void main(String[] args) throws Exception {
        Minecraft minecraft = Minecraft.start();
        ServerPlayer player = minecraft.self();
        player.getInventory().setItem(0, new ItemStack(Registry.of(Registries.ITEM).get(ResourceLocation.parse("netmusicplus:mp3_player"))));
        player.getInventory().setItem(1, cd("first", 2));
        player.getInventory().setItem(2, cd("second", 3));
        HttpServer lyrics = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lyrics.createContext("/", exchange -> {
            byte[] body = "{\"lrc\":{\"lyric\":\"[00:00.00]A line of the song\"},\"tlyric\":{\"lyric\":\"[00:00.00]Its translation\"}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        lyrics.start();
        System.setProperty("netmusic.api", "http://127.0.0.1:" + lyrics.getAddress().getPort());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(lyrics.getAddress().getPort()));
        ItemStack netEase = new ItemStack(InitItems.MUSIC_CD.get());
        player.getInventory().setItem(3, ItemMusicCD.setSongInfo(new ItemMusicCD.SongInfo(
                "https://music.163.com/song/media/outer/url?id=1.mp3", "NetEase song", 3), netEase));
        minecraft.tick(1);

        player.setShiftKeyDown(true);
        player.getInventory().getSelected().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        AbstractContainerMenu menu = minecraft.player.containerMenu;
        System.out.println("Menu opened: " + minecraft.screen.getClass().getSimpleName() + " with " + menu.slots.size() + " slots");
        int hotbar = menu.slots.size() - 9;
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, hotbar + 1, 0, ClickType.QUICK_MOVE, minecraft.player);
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, hotbar + 2, 0, ClickType.QUICK_MOVE, minecraft.player);
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, hotbar + 3, 0, ClickType.QUICK_MOVE, minecraft.player);
        minecraft.renderFrame(0, 0);
        AbstractWidget play = minecraft.screen.children().stream().map(AbstractWidget.class::cast)
                .filter(widget -> widget.getMessage().getString().equals(">")).findFirst().orElseThrow();
        minecraft.screen.mouseClicked(play.getX() + 2, play.getY() + 2, 0);
        minecraft.tick(1);
        System.out.println("Screenshot: " + minecraft.saveScreenshot("mp3_screen", play.getX() + 2, play.getY() + 2));
        minecraft.screen.keyPressed(256, 0, 0);
        minecraft.tick(45);
        player.received().forEach(payload -> System.out.println("Server sent: " + payload));
        minecraft.getSoundManager().engine().channels().forEach(channel -> System.out.println("Client plays: "
                + channel.instance().getClass().getSimpleName() + " at volume " + channel.volume() + ", first buffer "
                + channel.firstBuffer().join().remaining() + " bytes of " + channel.instance().getLocation()));
        minecraft.tick(60);
        Thread.sleep(300);
        System.out.println("Now " + player.received().get(player.received().size() - 1));
        System.out.println("Screenshot: " + minecraft.saveScreenshot("hud", 0, 0));
        System.exit(0);
    }

    /** A CD whose song is a WAV of the given length (a quiet tone), written into the game folder. */
    private static ItemStack cd(String name, int seconds) throws Exception {
        File file = FMLPaths.GAMEDIR.get().resolve(name + ".wav").toFile();
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        byte[] samples = new byte[8000 * 2 * seconds];
        for (int i = 0; i < samples.length / 2; i++) {
            short value = (short) (2000 * Math.sin(i * 2 * Math.PI * 440 / 8000));
            samples[2 * i] = (byte) value;
            samples[2 * i + 1] = (byte) (value >> 8);
        }
        file.getParentFile().mkdirs();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length / 2), AudioFileFormat.Type.WAVE, file);
        ItemMusicCD.SongInfo song = new ItemMusicCD.SongInfo(file.toURI().toString(), name, seconds);
        return ItemMusicCD.setSongInfo(song, new ItemStack(InitItems.MUSIC_CD.get()));
    }
}
