/*
 * An immutable record of an MP3 player's contents and settings, stored on the item: disc stacks,
 * current index, play mode, out-loud flag, playing flag and upgrade count. CODEC gives the saved
 * form and STREAM_CODEC the network form. The with methods return copies with one field replaced,
 * and the index helpers choose which non-empty slot to play, skipping empty slots.
 */
package com.galmevan.netmusicplus;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public record Mp3State(
        List<ItemStack> discs,
        int index,
        PlayMode mode,
        boolean external,
        boolean playing,
        int upgrades) {
    public static final int BASE_DISCS = 20;
    public static final int DISCS_PER_UPGRADE = 10;
    public static final int MAX_UPGRADES = 3;
    /**
     * 20 + 10 * 3 = 50, the most slots that discs() exposes.
     */
    public static final int MAX_DISCS = BASE_DISCS + DISCS_PER_UPGRADE * MAX_UPGRADES;
    /**
     * The state used when an item has no stored component: no discs, index 0, LOOP, not playing.
     */
    public static final Mp3State EMPTY = new Mp3State(List.of(), 0, PlayMode.LOOP, false, false, 0);

    /**
     * Every field is optional with a default, so data missing any field still decodes.
     * OPTIONAL_CODEC keeps empty slots, so discs keep their positions.
     */
    public static final Codec<Mp3State> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.OPTIONAL_CODEC.listOf().optionalFieldOf("discs", List.of()).forGetter(Mp3State::discs),
            Codec.INT.optionalFieldOf("index", 0).forGetter(Mp3State::index),
            PlayMode.CODEC.optionalFieldOf("mode", PlayMode.LOOP).forGetter(Mp3State::mode),
            Codec.BOOL.optionalFieldOf("external", false).forGetter(Mp3State::external),
            Codec.BOOL.optionalFieldOf("playing", false).forGetter(Mp3State::playing),
            Codec.INT.optionalFieldOf("upgrades", 0).forGetter(Mp3State::upgrades)
    ).apply(instance, Mp3State::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, Mp3State> STREAM_CODEC = StreamCodec.of(
            (buffer, state) -> {
                ItemStack.OPTIONAL_LIST_STREAM_CODEC.encode(buffer, state.discs);
                buffer.writeVarInt(state.index);
                // The mode is sent by ordinal. Decoding wraps out-of-range values with floorMod,
                // so with n modes the value n decodes as the first mode.
                buffer.writeVarInt(state.mode.ordinal());
                buffer.writeBoolean(state.external);
                buffer.writeBoolean(state.playing);
                buffer.writeVarInt(state.upgrades);
            },
            buffer -> {
                List<ItemStack> discs = ItemStack.OPTIONAL_LIST_STREAM_CODEC.decode(buffer);
                int index = buffer.readVarInt();
                PlayMode[] modes = PlayMode.values();
                PlayMode mode = modes[Math.floorMod(buffer.readVarInt(), modes.length)];
                // Java evaluates arguments left to right, so the reads of external, playing and
                // upgrades match the encoder's order.
                return new Mp3State(discs, index, mode, buffer.readBoolean(), buffer.readBoolean(), buffer.readVarInt());
            }
    );

    /**
     * Overrides the record accessor to cap the view at MAX_DISCS. The methods below read the field
     * directly and see the full list.
     */
    public List<ItemStack> discs() {
        return discs.size() > MAX_DISCS ? discs.subList(0, MAX_DISCS) : discs;
    }

    public int capacity() {
        // upgrades is clamped to 0..3, so capacity ranges from 20 to 50 even if a stored count is
        // negative or too large.
        return BASE_DISCS + DISCS_PER_UPGRADE * Math.max(0, Math.min(upgrades, MAX_UPGRADES));
    }

    public boolean hasDiscs() {
        for (ItemStack disc : discs) {
            if (!disc.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public ItemStack currentDisc() {
        return index >= 0 && index < discs.size() ? discs.get(index) : ItemStack.EMPTY;
    }

    /**
     * Returns -1 only when the list is empty or every slot is empty.
     */
    public int playableIndex() {
        if (!currentDisc().isEmpty()) {
            return index;
        }
        for (int i = 0; i < discs.size(); i++) {
            if (!discs.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * direction is +1 or -1; automatic marks an advance at the end of a track. Manual moves ignore
     * the mode.
     */
    public int nextIndex(int direction, boolean automatic, RandomSource random) {
        int size = discs.size();
        if (size == 0) {
            // Returns 0 for an empty list, which currentDisc treats as no disc.
            return 0;
        }
        if (automatic && mode == PlayMode.SINGLE) {
            return index;
        }
        // Makes up to 32 random draws for a different, non-empty slot. If all of them miss, it
        // falls back to the sequential walk below.
        if (automatic && mode == PlayMode.SHUFFLE && size > 1) {
            for (int attempt = 0; attempt < 32; attempt++) {
                int candidate = random.nextInt(size);
                if (candidate != index && !discs.get(candidate).isEmpty()) {
                    return candidate;
                }
            }
        }

        // Wraps with floorMod. Example: size 5, index 4, direction 1 checks 0, 1, 2, 3, then 4.
        // The last step lands on index itself, so a single disc is chosen again.
        for (int step = 1; step <= size; step++) {
            int candidate = Math.floorMod(index + direction * step, size);
            if (!discs.get(candidate).isEmpty()) {
                return candidate;
            }
        }
        // Reached only when every slot is empty.
        return index;
    }

    public Mp3State withDiscs(List<ItemStack> newDiscs) {
        // List.copyOf makes later changes to the caller's list leave this state alone, and it
        // rejects null elements.
        return new Mp3State(List.copyOf(newDiscs), index, mode, external, playing, upgrades);
    }

    public Mp3State withIndex(int newIndex) {
        return new Mp3State(discs, newIndex, mode, external, playing, upgrades);
    }

    public Mp3State withMode(PlayMode newMode) {
        return new Mp3State(discs, index, newMode, external, playing, upgrades);
    }

    public Mp3State withExternal(boolean newExternal) {
        return new Mp3State(discs, index, mode, newExternal, playing, upgrades);
    }

    public Mp3State withPlaying(boolean newPlaying) {
        return new Mp3State(discs, index, mode, external, newPlaying, upgrades);
    }

    public Mp3State withUpgrades(int newUpgrades) {
        // Clamped to 0..MAX_UPGRADES, like capacity.
        return new Mp3State(discs, index, mode, external, playing, Math.max(0, Math.min(newUpgrades, MAX_UPGRADES)));
    }
}
