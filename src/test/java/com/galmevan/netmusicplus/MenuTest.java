/*
 * Checks the MP3's inventory menu. A sneaking use opens it on both server and client, disc slots
 * take one CD each and write them into the MP3's stored state, and expanders fitted in the menu
 * add ten slots each up to 50 and can be taken out again. Each test starts a game with an empty
 * MP3 in hotbar slot 0. The helper open sneaks and uses it, and click sends clicks through the
 * client's game mode so they reach the server menu as a player's click would.
 */
package com.galmevan.netmusicplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galmevan.netmusicplus.client.Mp3Screen;
import com.github.tartaricacid.netmusic.init.InitItems;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    @TempDir
    Path dir;
    Minecraft minecraft;
    ServerPlayer player;
    ItemStack mp3;

    @BeforeEach
    void start() {
        minecraft = Game.start(dir);
        player = Game.self(minecraft);
        mp3 = Game.mp3();
        player.getInventory().setItem(0, mp3);
    }

    private Mp3Menu open() {
        player.setShiftKeyDown(true);
        // CONSUME comes back only when the menu opens, and the server player's containerMenu then
        // holds the Mp3Menu.
        assertEquals(InteractionResult.CONSUME, mp3.getItem().use(player.level(), player, InteractionHand.MAIN_HAND).getResult());
        return (Mp3Menu) player.containerMenu;
    }

    private void click(Mp3Menu menu, int slot, ClickType type) {
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot, 0, type, minecraft.player);
    }

    @Test
    void sneakUseOpensTheMenuOnBothSides() {
        // Without sneaking, the use passes and opens nothing.
        assertEquals(InteractionResult.PASS, mp3.getItem().use(player.level(), player, InteractionHand.MAIN_HAND).getResult());
        assertNull(player.containerMenu);
        Mp3Menu menu = open();
        // An MP3 with no expanders has 20 disc slots.
        assertEquals(20, menu.capacity());
        Mp3Screen screen = assertInstanceOf(Mp3Screen.class, minecraft.screen);
        assertEquals(20, screen.getMenu().capacity());
        assertEquals(menu.containerId, minecraft.player.containerMenu.containerId);

        // Control 3 opens the menu for a held or worn MP3 in PlaybackTest, so with the MP3 gone it
        // must open nothing.
        player.getInventory().setItem(0, ItemStack.EMPTY);
        player.closeContainer();
        Mp3ServerPlayback.handleControl(player, 3);
        assertNull(player.containerMenu);
    }

    @Test
    void cdsGoOnePerSlotAndStayOnTheMp3() {
        ItemStack cds = Game.cd("file:a.wav", "A", 5);
        cds.setCount(3);
        player.getInventory().setItem(9, cds);
        Mp3Menu menu = open();
        // Menu slots run disc slots first, then the expander slot at index capacity, then the
        // player's inventory.
        int inventoryStart = menu.capacity() + 1;
        // The first inventory slot the menu shows is slot 9, where the three CDs sit. Dropping the
        // carried stack on disc slot 0 leaves one CD there and two on the cursor.
        click(menu, inventoryStart, ClickType.PICKUP);
        click(menu, 0, ClickType.PICKUP);
        assertEquals(1, menu.slots.get(0).getItem().getCount());
        // Slot 1 also takes only one, so one CD stays carried, and disc slots refuse an expander.
        click(menu, 1, ClickType.PICKUP);
        assertEquals(1, menu.getCarried().getCount());
        assertFalse(menu.slots.get(2).mayPlace(new ItemStack(NetMusicPlus.EXPANDER.get())));
        player.closeContainer();

        menu = open();
        // Shift-clicking a disc slot empties it in the stored state and returns the CD to the
        // inventory, where it joins the carried one for a count of 2.
        click(menu, 0, ClickType.QUICK_MOVE);
        assertTrue(Mp3Support.state(mp3).discs().get(0).isEmpty());
        assertEquals(2, Game.count(player, InitItems.MUSIC_CD.get()));
        // The first click at inventoryStart picked up inventory slot 9, so the main inventory
        // comes before the hotbar and inventoryStart + 28 is hotbar slot 1, where the two CDs are
        // expected. Shift-clicking them fills the empty disc slots 0 and 2 with one each, passing
        // over the occupied slot 1.
        click(menu, inventoryStart + 27 + 1, ClickType.QUICK_MOVE);
        Mp3State state = Mp3Support.state(mp3);
        assertEquals("A", Mp3Support.trackName(state.discs().get(0)));
        assertEquals("A", Mp3Support.trackName(state.discs().get(2)));
        assertEquals(0, Game.count(player, InitItems.MUSIC_CD.get()));
        player.closeContainer();
        // A reopened menu reads all three discs back from the MP3's state.
        assertEquals(3, open().filledSlots());
    }

    @Test
    void expandersAddRowsUpToThreeAndComeBack() {
        player.getInventory().setItem(9, new ItemStack(NetMusicPlus.EXPANDER.get(), 3));
        open();
        // Each pass takes one expander from the first inventory slot onto the cursor and drops it
        // on the expander slot. After a tick, the server and client menus must both have ten more
        // slots. The menu is fetched again on every pass because its capacity, and with it the
        // slot indexes, change.
        for (int capacity = 30; capacity <= 50; capacity += 10) {
            Mp3Menu menu = (Mp3Menu) player.containerMenu;
            menu.setCarried(menu.slots.get(menu.capacity() + 1).getItem().split(1));
            click(menu, menu.capacity(), ClickType.PICKUP);
            minecraft.tick(1);
            assertEquals(capacity, ((Mp3Menu) player.containerMenu).capacity());
            assertEquals(capacity, ((Mp3Screen) minecraft.screen).getMenu().capacity());
        }
        Mp3Menu full = (Mp3Menu) player.containerMenu;
        // At 50 slots the expander slot is index 50, and it refuses a fourth expander.
        assertFalse(full.slots.get(50).mayPlace(new ItemStack(NetMusicPlus.EXPANDER.get())));
        assertEquals(0, Game.count(player, NetMusicPlus.EXPANDER.get()));

        // Slot 45 is among the last ten slots, and with a CD there the first remove leaves all
        // three upgrades in place.
        full.slots.get(45).set(Game.cd("file:a.wav", "A", 5));
        minecraft.gameMode.handleInventoryButtonClick(full.containerId, Mp3Menu.BUTTON_REMOVE_EXPANSION);
        minecraft.tick(1);
        assertEquals(3, Mp3Support.state(mp3).upgrades());
        full.slots.get(45).set(ItemStack.EMPTY);
        // Once that slot is empty, the remove goes through: two upgrades, 40 slots, and the
        // expander back in the inventory.
        minecraft.gameMode.handleInventoryButtonClick(full.containerId, Mp3Menu.BUTTON_REMOVE_EXPANSION);
        minecraft.tick(1);
        assertEquals(2, Mp3Support.state(mp3).upgrades());
        assertEquals(40, ((Mp3Menu) player.containerMenu).capacity());
        assertEquals(1, Game.count(player, NetMusicPlus.EXPANDER.get()));
    }
}
