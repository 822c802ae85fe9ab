/*
 * Checks the logic of Mp3State and PlayMode: how the next disc index follows from the direction,
 * from whether the step is automatic and from the play mode, plus the limits on capacity and disc
 * count. DISC is an enchanted book, so any non-empty stack stands for a disc here.
 */
package com.galmevan.netmusicplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class Mp3StateTest {
    private static final ItemStack DISC = new ItemStack(Items.ENCHANTED_BOOK);

    private static Mp3State state(PlayMode mode, int index, ItemStack... discs) {
        return Mp3State.EMPTY.withDiscs(List.of(discs)).withMode(mode).withIndex(index);
    }

    @Test
    void nextIndexSkipsEmptySlotsAndWraps() {
        Mp3State loop = state(PlayMode.LOOP, 3, DISC, ItemStack.EMPTY, DISC, DISC);
        RandomSource random = RandomSource.create(1);
        // Forward from the last index, 3, wraps to 0; backward from 0 wraps to 3; an empty state
        // answers 0.
        assertEquals(0, loop.nextIndex(1, true, random));
        assertEquals(2, loop.nextIndex(-1, false, random));
        assertEquals(3, loop.withIndex(0).nextIndex(-1, false, random));
        assertEquals(0, Mp3State.EMPTY.nextIndex(1, true, random));
    }

    @Test
    void automaticNextFollowsThePlayMode() {
        RandomSource random = RandomSource.create(7);
        // SINGLE repeats the current disc only on an automatic step; a manual step still moves on
        // to 2.
        assertEquals(1, state(PlayMode.SINGLE, 1, DISC, DISC, DISC).nextIndex(1, true, random));
        assertEquals(2, state(PlayMode.SINGLE, 1, DISC, DISC, DISC).nextIndex(1, false, random));
        for (int i = 0; i < 20; i++) {
            // From index 1, an automatic shuffle may pick 0 or 3 but never the current slot or the
            // empty slot 2. Twenty draws from a seeded random check this.
            int next = state(PlayMode.SHUFFLE, 1, DISC, DISC, ItemStack.EMPTY, DISC).nextIndex(1, true, random);
            assertTrue(next == 0 || next == 3, "shuffle picked " + next);
        }
        // With only one disc, shuffle returns that disc even though it is the current one.
        assertEquals(0, state(PlayMode.SHUFFLE, 0, DISC).nextIndex(1, true, random));
    }

    @Test
    void capacityAndDiscsAreBounded() {
        assertEquals(20, Mp3State.EMPTY.capacity());
        assertEquals(40, Mp3State.EMPTY.withUpgrades(2).capacity());
        // Capacity is 20 plus 10 per upgrade, capped at 50, and negative upgrades clamp to 0.
        assertEquals(50, Mp3State.EMPTY.withUpgrades(9).capacity());
        assertEquals(0, Mp3State.EMPTY.withUpgrades(-1).upgrades());
        List<ItemStack> many = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            many.add(DISC);
        }
        // Discs beyond the 50 maximum are dropped.
        assertEquals(50, Mp3State.EMPTY.withDiscs(many).discs().size());
        // Cycling wraps from SHUFFLE back to LOOP.
        assertEquals(PlayMode.LOOP, PlayMode.SHUFFLE.cycle());
    }
}
