// Stand-in for Minecraft's CreativeModeTab: a tab and the stacks shown in it.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.HolderLookup;

public class CreativeModeTab {
    private final List<ItemStack> displayItems = new ArrayList<>();

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    public record ItemDisplayParameters(HolderLookup.Provider holders) {
    }
}
