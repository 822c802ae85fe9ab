/*
 * Container menu for a portable disc player item, which is held in an inventory slot or, when the
 * slot is -1, in an equipped curio slot. The disc slots mirror the list in the item's Mp3State:
 * every change in the disc container is written back to the item, and the loading flag suppresses
 * those writes while the constructor fills the slots. An expander placed in the upgrade slot is
 * consumed as a permanent upgrade. Both that and the remove-expansion button reopen the menu on
 * the server so its layout is rebuilt from the item. Mode, output, index, playing and upgrades
 * live in a five-int array synced by data slots, and button clicks update the item and that array
 * together.
 */
package com.galmevan.netmusicplus;

import com.galmevan.netmusicplus.compat.CurioCompat;
import com.galmevan.netmusicplus.net.Mp3OpenData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class Mp3Menu extends AbstractContainerMenu {

    /**
     * Ids received by clickMenuButton; the client must send the same values.
     */
    public static final int BUTTON_MODE = 0;
    public static final int BUTTON_OUTPUT = 1;
    public static final int BUTTON_PREV = 2;
    public static final int BUTTON_NEXT = 3;
    public static final int BUTTON_PLAY = 4;
    public static final int BUTTON_REMOVE_EXPANSION = 5;

    /**
     * Disc slots per row; removeUpgrade also requires this many trailing disc slots to be empty.
     */
    public static final int COLUMNS = 10;

    public static final int PANEL_WIDTH = 196;

    public static final int UPGRADE_X = 8;

    public static final int GRID_Y = 20;

    /**
     * Indices into data, which is also the order the data slots are synced in.
     */
    private static final int DATA_MODE = 0;
    private static final int DATA_EXTERNAL = 1;
    private static final int DATA_INDEX = 2;
    private static final int DATA_PLAYING = 3;
    private static final int DATA_UPGRADES = 4;

    private final SimpleContainer discs;
    private final SimpleContainer upgrade;
    /**
     * The item whose state is read and written; stillValid compares it by identity with the stack
     * in the player's slot.
     */
    private final ItemStack playerStack;
    /**
     * Inventory slot of the item, or -1 when it is worn through the curio integration.
     */
    private final int playerSlot;
    private final int capacity;
    private final Player owner;
    private final int[] data = new int[5];
    /**
     * True while the constructor copies discs in, so setChanged does not save a half-filled list
     * back to the item.
     */
    private boolean loading;
    /**
     * Guards consumeUpgrade against re-entry, since writing the upgrade slot fires setChanged,
     * which calls consumeUpgrade again.
     */
    private boolean consuming;

    public Mp3Menu(int id, Inventory inventory, int playerSlot, int capacity) {
        super(NetMusicPlus.MP3_MENU.get(), id);
        this.playerSlot = playerSlot;
        this.owner = inventory.player;
        // A negative slot means the item is worn, so it is looked up through the curio
        // integration.
        this.playerStack = playerSlot >= 0 ? inventory.getItem(playerSlot) : CurioCompat.findEquipped(inventory.player);
        // Clamps the requested capacity into BASE_DISCS..MAX_DISCS before any container or slot
        // grid is sized from it.
        this.capacity = Math.max(Mp3State.BASE_DISCS, Math.min(capacity, Mp3State.MAX_DISCS));//容量
        Mp3State state = Mp3Support.state(playerStack);

        // Each change saves the whole disc list back to the item.
        this.discs = new SimpleContainer(this.capacity) {
            @Override
            public void setChanged() {
                super.setChanged();
                saveDiscs();
            }
        };
        // One slot; every change tries to consume an expander placed in it.
        this.upgrade = new SimpleContainer(1) {
            @Override
            public void setChanged() {
                super.setChanged();
                consumeUpgrade();
            }
        };

        loading = true;
        // Copies at most capacity discs, one item each; saved entries beyond capacity get no slot.
        for (int i = 0; i < this.capacity && i < state.discs().size(); i++) {
            ItemStack disc = state.discs().get(i);
            discs.setItem(i, disc.isEmpty() ? ItemStack.EMPTY : disc.copyWithCount(1));
        }
        loading = false;

        int rows = rows(this.capacity);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                int i = row * COLUMNS + col;//映射格子序列，确保不超过容量
                // The last row may be partial, e.g. capacity 25 gives 3 rows with only 5 slots in
                // the last one.
                if (i < this.capacity) {
                    addSlot(new Slot(discs, i, 8 + col * 18, GRID_Y + row * 18) {
                        @Override
                        public boolean mayPlace(ItemStack stack) {
                            return Mp3Support.isDisc(stack);
                        }

                        @Override
                        public int getMaxStackSize() {
                            return 1;
                        }
                    });
                }
            }
        }

        // Added right after the disc slots, so its menu index equals capacity; quickMoveStack
        // relies on that.
        addSlot(new Slot(upgrade, 0, UPGRADE_X, upgradeY(this.capacity)) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Rejects the expander once the item already has MAX_UPGRADES upgrades.
                return stack.is(NetMusicPlus.EXPANDER.get()) && Mp3Support.state(playerStack).upgrades() < Mp3State.MAX_UPGRADES;
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        // Player inventory slots start at menu index capacity + 1: 27 main slots first, then 9
        // hotbar slots.
        int invTop = inventoryY(this.capacity);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                addSlot(new Slot(inventory, j + i * 9 + 9, 12 + j * 18, invTop + i * 18));
            }
        }
        for (int i = 0; i < 9; i++) {
            // The hotbar sits 58 pixels below the main grid's top, which is 4 pixels below its
            // third 18-pixel row.
            addSlot(new Slot(inventory, i, 12 + i * 18, invTop + 58));
        }

        data[DATA_MODE] = state.mode().ordinal();
        data[DATA_EXTERNAL] = state.external() ? 1 : 0;
        data[DATA_INDEX] = state.index();
        data[DATA_PLAYING] = state.playing() ? 1 : 0;
        data[DATA_UPGRADES] = state.upgrades();
        // These data slots copy the five ints to the client menu, where the accessors below read
        // them.
        addDataSlots(new ContainerData() {
            @Override
            public int get(int index) {
                return data[index];
            }

            @Override
            public void set(int index, int value) {
                data[index] = value;
            }

            @Override
            public int getCount() {
                return data.length;
            }
        });
    }

    // 下面的布局几何只与容量相关。

    public static int imageHeight(int capacity) {
        // Adds the hotbar offset of 58, its 18-pixel row and an 8-pixel margin; e.g. capacity 20
        // gives gridBottom 56, upgradeY 62, buttonsY1 86, buttonsY2 110, inventoryY 138, height
        // 222.
        return inventoryY(capacity) + 58 + 18 + 8;
    }

    public static int inventoryY(int capacity) {
        return buttonsY2(capacity) + 28;
    }

    public static int buttonsY1(int capacity) {
        return upgradeY(capacity) + 24; // 第一排按钮位于升级槽下方 24 像素
    }

    public static int buttonsY2(int capacity) {
        return buttonsY1(capacity) + 24;
    }

    public static int gridBottom(int capacity) {
        return GRID_Y + rows(capacity) * 18;
    }

    public static int upgradeY(int capacity) {
        return gridBottom(capacity) + 6;
    }

    private static int rows(int capacity) {
        // Ceiling division, e.g. 25 discs give (25 + 9) / 10 = 3 rows.
        return (capacity + COLUMNS - 1) / COLUMNS;
    }

    public static void open(ServerPlayer player) {
        ItemStack found = Mp3Support.findActive(player);
        // Nothing opens when no active player item is found.
        if (found.isEmpty()) {
            return;
        }
        Inventory inventory = player.getInventory();
        int playerSlot = -1;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            // Identity comparison finds the exact stack, not an equal copy.
            if (inventory.getItem(i) == found) {
                playerSlot = i;
                break;
            }
        }
        // An item found in no inventory slot must be the equipped curio, otherwise the menu is not
        // opened.
        if (playerSlot < 0 && CurioCompat.findEquipped(player) != found) {
            return;
        }

        final int slot = playerSlot;
        final int capacity = Mp3Support.state(found).capacity();
        // Slot and capacity are also written to the opening data so the client can build a menu
        // with the same slot layout.
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new Mp3Menu(id, inv, slot, capacity), found.getHoverName()),
                new Mp3OpenData(slot, capacity)::write);
    }

    public int capacity() {
        return capacity;
    }

    public int imageHeight() {
        return imageHeight(capacity);
    }

    private boolean client() {
        return owner.level().isClientSide();
    }

    private void saveDiscs() {
        // Skipped while loading, on the client, and when there is no item; only the server writes
        // discs to the item.
        if (loading || client() || playerStack.isEmpty()) {
            return;
        }
        List<ItemStack> out = new ArrayList<>(capacity);
        for (int i = 0; i < capacity; i++) {
            ItemStack disc = discs.getItem(i);
            if (disc.isEmpty()) {
                out.add(ItemStack.EMPTY);
            } else {

                // 堆叠的唱片只保留一张，多余的还给玩家
                if (disc.getCount() > 1) {
                    ItemStack extra = disc.copyWithCount(disc.getCount() - 1);
                    disc.setCount(1);
                    // Surplus discs go to the player's inventory, or are dropped at the player
                    // when it is full.
                    if (!owner.getInventory().add(extra)) {
                        owner.drop(extra, false);
                    }
                }
                // Saves a copy so later changes to the slot's stack do not alter the saved list.
                out.add(disc.copy());
            }
        }
        Mp3State state = Mp3Support.state(playerStack);
        // Reads the current state from the item and replaces only its disc list.
        Mp3Support.setState(playerStack, state.withDiscs(out));
    }


    // 把放入的扩展器消耗为一次永久升级，然后重新打开菜单，
    // 让界面按新的布局重新生成。
    private void consumeUpgrade() {
        if (loading || consuming || client() || playerStack.isEmpty()) {
            return;
        }
        ItemStack stack = upgrade.getItem(0);
        if (stack.isEmpty() || !stack.is(NetMusicPlus.EXPANDER.get())) {
            return;
        }
        Mp3State state = Mp3Support.state(playerStack);
        // At the limit the expander stays in the slot and is handed back by removed when the menu
        // closes.
        if (state.upgrades() >= Mp3State.MAX_UPGRADES) {
            return;
        }
        consuming = true;
        // Shrinks a copy and sets it back, which fires setChanged again; the consuming flag makes
        // that nested call return at once.
        ItemStack consumed = stack.copy();
        consumed.shrink(1);
        upgrade.setItem(0, consumed);
        Mp3Support.setState(playerStack, state.withUpgrades(state.upgrades() + 1));
        // Mirrors the new count for the client right away; the reopened menu reads it from the
        // item.
        data[DATA_UPGRADES] = state.upgrades() + 1;
        consuming = false;
        // Reopening rebuilds the menu from the item's updated state.
        reopen();
    }

    private void removeUpgrade(Player player) {
        if (client() || playerStack.isEmpty()) {
            return;
        }
        Mp3State state = Mp3Support.state(playerStack);
        if (state.upgrades() <= 0) {
            return;
        }
        // First index of the last COLUMNS slots, never below 0; e.g. capacity 30 gives 20, so
        // slots 20 to 29 must be empty.
        int lastRow = Math.max(0, capacity - COLUMNS);
        for (int i = lastRow; i < capacity; i++) {
            if (!discs.getItem(i).isEmpty()) {
                return; // 最后一行必须为空
            }
        }
        // The upgrade count is lowered before the expander is handed back.
        Mp3Support.setState(playerStack, state.withUpgrades(state.upgrades() - 1));
        data[DATA_UPGRADES] = state.upgrades() - 1;
        ItemStack expansion = new ItemStack(NetMusicPlus.EXPANDER.get());
        // The expander goes to the inventory, or is dropped at the player when it is full.
        if (!player.getInventory().add(expansion)) {
            player.drop(expansion, false);
        }
        reopen();
    }

    private void reopen() {
        // Only a server player can reopen the menu.
        if (owner instanceof ServerPlayer serverPlayer && serverPlayer.level().getServer() != null) {
            // Deferred to the server's task queue so the current click or slot update finishes
            // before this menu is replaced.
            serverPlayer.level().getServer().execute(() -> {
                // Skips the reopen if the player has closed this menu or switched to another one
                // meanwhile.
                if (serverPlayer.containerMenu == this) {
                    open(serverPlayer);
                }
            });
        }
    }

    @Override
    public void slotsChanged(Container changed) {
        super.slotsChanged(changed);
        // Upgrade slot changes are handled by its own setChanged, so only disc changes are saved
        // here.
        if (changed == discs) {
            saveDiscs();
        }
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // An expander left in the upgrade slot is given back on close instead of being lost with
        // the container.
        ItemStack left = upgrade.getItem(0);
        if (!left.isEmpty()) {
            // On the client the slot is only cleared; the server adds the item to the inventory or
            // drops it.
            if (!client() && !player.getInventory().add(left)) {
                player.drop(left, false);
            }
            upgrade.setItem(0, ItemStack.EMPTY);
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Without the item no button does anything.
        if (playerStack.isEmpty()) {
            return false;
        }
        // Handled before the state is read because removeUpgrade saves its own state and reopens
        // the menu.
        if (id == BUTTON_REMOVE_EXPANSION) {
            removeUpgrade(player);
            return true;
        }
        Mp3State state = Mp3Support.state(playerStack);
        switch (id) {
            case BUTTON_MODE -> state = state.withMode(state.mode().cycle());
            case BUTTON_OUTPUT -> state = state.withExternal(!state.external());
            // Prev and next step the index by -1 or +1 through nextIndex, using the player's
            // random source.
            case BUTTON_PREV -> state = state.withIndex(state.nextIndex(-1, false, player.getRandom()));
            case BUTTON_NEXT -> state = state.withIndex(state.nextIndex(1, false, player.getRandom()));
            case BUTTON_PLAY -> state = state.withPlaying(!state.playing());
            // Unknown ids leave the item untouched and report the click as not handled.
            default -> {
                return false;
            }
        }
        Mp3Support.setState(playerStack, state);
        data[DATA_MODE] = state.mode().ordinal();
        data[DATA_EXTERNAL] = state.external() ? 1 : 0;
        data[DATA_INDEX] = state.index();
        data[DATA_PLAYING] = state.playing() ? 1 : 0;
        // Sends the changed data slots to the client at once.
        broadcastChanges();
        return true;
    }

    public PlayMode mode() {
        PlayMode[] values = PlayMode.values();
        // floorMod keeps any stored value in range, e.g. with 3 modes, 4 maps to 1 and -1 to 2.
        return values[Math.floorMod(data[DATA_MODE], values.length)];
    }

    public boolean external() {
        return data[DATA_EXTERNAL] != 0;
    }

    public boolean playing() {
        return data[DATA_PLAYING] != 0;
    }

    public int selectedIndex() {
        return data[DATA_INDEX];
    }

    public int upgrades() {
        return data[DATA_UPGRADES];
    }

    public ItemStack selectedDisc() {
        // The index is clamped to 0..capacity - 1, so an out-of-range index returns the first or
        // last slot.
        return discs.getItem(Math.max(0, Math.min(selectedIndex(), capacity - 1)));
    }

    public int filledSlots() {
        int count = 0;
        for (int i = 0; i < capacity; i++) {
            if (!discs.getItem(i).isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reloads all five values from the item's state and pushes them to the client.
     */
    public void refresh() {
        Mp3State state = Mp3Support.state(playerStack);
        data[DATA_MODE] = state.mode().ordinal();
        data[DATA_EXTERNAL] = state.external() ? 1 : 0;
        data[DATA_INDEX] = state.index();
        data[DATA_PLAYING] = state.playing() ? 1 : 0;
        data[DATA_UPGRADES] = state.upgrades();
        broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (slot == null) {
            return ItemStack.EMPTY;
        }
        // Slots 0..capacity - 1 are discs, capacity is the upgrade slot, and the player inventory
        // follows.
        int playerStart = capacity + 1;

        // Shift 点击空的升级槽会取出一个扩展器。
        if (index == capacity && !slot.hasItem()) {
            removeUpgrade(player);
            return ItemStack.EMPTY;
        }
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < playerStart) {
            // Items from the menu side move into the player inventory, filling from its end.
            if (!moveItemStackTo(stack, playerStart, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.is(NetMusicPlus.EXPANDER.get())
                && Mp3Support.state(playerStack).upgrades() < Mp3State.MAX_UPGRADES
                && upgrade.getItem(0).isEmpty()) {
            // The only slot in capacity..playerStart is the upgrade slot.
            if (!moveItemStackTo(stack, capacity, playerStart, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!insertOneDisc(stack)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            // setByPlayer when the stack is emptied, setChanged otherwise, so the container hooks
            // run and the discs are saved.
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    private boolean insertOneDisc(ItemStack stack) {
        if (!Mp3Support.isDisc(stack)) {
            return false;
        }
        // Uses the first empty disc slot; the method returns false if the stack is not a disc or
        // every slot is full.
        for (int i = 0; i < capacity; i++) {
            if (discs.getItem(i).isEmpty()) {
                // Setting the item fires setChanged on the disc container, which saves the list.
                discs.setItem(i, stack.copyWithCount(1));
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes when the item is gone or has been replaced by another item.
        if (playerStack.isEmpty() || !playerStack.is(NetMusicPlus.MP3.get())) {
            return false;
        }
        if (playerSlot >= 0) {
            // Identity check: a moved or swapped stack in that slot closes the menu.
            return player.getInventory().getItem(playerSlot) == playerStack;
        }
        return CurioCompat.findEquipped(player) == playerStack;
    }
}
