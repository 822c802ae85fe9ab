/*
 * Stores and reads an amplifier tier in two places: as an integer under TIER_KEY in a block
 * entity's persistent data, and as the amplifier enchantment's level on an item stack. On
 * enchanted books the enchantment is stored, and on other items it is ordinary. The tier selects a
 * configured multiplier, and range scales the 64 base radius by that multiplier. setTier marks the
 * block entity changed and pushes a block update, so clients read the same tier as the server.
 * setLevel and book write the item form, which AmplifierEvents fills from the block form when a
 * player block is broken.
 */
package com.galmevan.netmusicplus;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/** 功放附魔等级的工具方法集。 */
public final class AmplifierData {

    /**
     * Key in the block entity's persistent data; an absent key reads as 0, meaning no amplifier.
     */
    public static final String TIER_KEY = "netmusicplus_tier";
    /**
     * Radius before the tier multiplier is applied; range rounds the product to an int.
     */
    public static final float BASE_RADIUS = 64.0F;
    /**
     * Upper bound for tiers written to blocks or items and for levels read from items; larger
     * values are clamped with Math.min, not rejected.
     */
    public static final int MAX_TIER = 3;

    private AmplifierData() {
    }

// --- 等级/范围 ---

    public static float multiplier(int tier) {
        return NetMusicPlusConfig.multiplier(tier);
    }

    public static int range(int tier) {
        // Rounds to the nearest int, e.g. a configured multiplier of 1.5 would give round(64 *
        // 1.5) = 96.
        return Math.round(BASE_RADIUS * multiplier(tier));
    }

    public static String roman(int tier) {
        return switch (tier) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            // Tier 0 (no amplifier) and any out-of-range value show a dash.
            default -> "-";
        };
    }

    // --- 方块实体上的等级 ---

    public static int getTier(BlockEntity block) {
        // A null block entity, or one with no stored key, gives 0; the stored value is returned
        // without clamping.
        return block == null ? 0 : block.getPersistentData().getInt(TIER_KEY);
    }

    public static int getTier(LevelReader level, BlockPos pos) {
        // A null level gives 0; when no block entity is at pos, the null lookup result goes to the
        // null-safe overload above.
        return level == null ? 0 : getTier(level.getBlockEntity(pos));
    }

    public static float multiplierAt(LevelReader level, BlockPos pos) {
        return multiplier(getTier(level, pos));
    }

    /** 更新持久化标签并同步到所有正在跟踪该区块的客户端，两端等级才能一致。 */
    public static void setTier(Level level, BlockPos pos, BlockEntity block, int tier) {
        CompoundTag data = block.getPersistentData();
        // Zero or negative removes the key instead of storing 0, so an unamplified block carries
        // no key and getTier still reads 0.
        if (tier <= 0) {
            data.remove(TIER_KEY);
        } else {
            // Values above MAX_TIER are clamped, e.g. 5 is stored as 3.
            data.putInt(TIER_KEY, Math.min(tier, MAX_TIER));
        }
        // Flags the block entity as changed so the new tag is saved with it.
        block.setChanged();
        if (level != null) {
            // The same state is passed twice because only the block entity's data changed, not the
            // block state.
            level.sendBlockUpdated(pos, block.getBlockState(), block.getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // --- 物品上的附魔 ---

    public static int levelFromStack(ItemStack stack) {
        // Reads only the ordinary enchantments component; stored enchantments on books are handled
        // in levelOf.
        ItemEnchantments enchants = stack.get(DataComponents.ENCHANTMENTS);
        if (enchants == null || enchants.isEmpty()) {
            return 0;
        }
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchants.entrySet()) {
            if (entry.getKey().is(NetMusicPlus.AMPLIFIER)) {
                // Returns the first amplifier entry found, clamped to MAX_TIER; other enchantments
                // are skipped.
                return Math.min(entry.getIntValue(), MAX_TIER);
            }
        }
        return 0;
    }

    /**
     * 物品的功放等级：先检查物品自身的附魔，再检查附魔书中存储的附魔。
     */
    public static int levelOf(ItemStack stack) {
        // Ordinary enchantments win; the stored component is consulted only when they give no
        // amplifier.
        int tier = levelFromStack(stack);
        if (tier > 0) {
            return tier;
        }
        ItemEnchantments stored = stack.get(DataComponents.STORED_ENCHANTMENTS);
        if (stored == null || stored.isEmpty()) {
            return 0;
        }
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : stored.entrySet()) {
            if (entry.getKey().is(NetMusicPlus.AMPLIFIER)) {
                return Math.min(entry.getIntValue(), MAX_TIER);
            }
        }
        return 0;
    }

    /** 写入功放附魔等级（不超过 MAX_TIER）；附魔书写入存储附魔，其他物品写入普通附魔。 */
    public static void setLevel(ItemStack stack, Holder<Enchantment> amplifier, int tier) {
        // Enchanted books keep enchantments in STORED_ENCHANTMENTS, the component levelOf checks
        // second.
        DataComponentType<ItemEnchantments> component = stack.is(Items.ENCHANTED_BOOK)
                ? DataComponents.STORED_ENCHANTMENTS
                : DataComponents.ENCHANTMENTS;
        ItemEnchantments existing = stack.getOrDefault(component, ItemEnchantments.EMPTY);
        // Copies the current set into a mutable builder so other enchantments on the stack are
        // kept and only the amplifier entry is replaced.
        ItemEnchantments.Mutable updated = new ItemEnchantments.Mutable(existing);
        updated.set(amplifier, Math.min(tier, MAX_TIER));
        // The component holds an immutable value, so the whole rebuilt set is written back.
        stack.set(component, updated.toImmutable());
    }

    /** 构造携带给定等级的附魔书。 */
    public static ItemStack book(Holder<Enchantment> amplifier, int tier) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        setLevel(book, amplifier, tier);
        return book;
    }
}
