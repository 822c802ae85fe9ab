// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: adds entries to a creative tab; duplicates are refused.
package net.neoforged.neoforge.event;

import java.util.*;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab.ItemDisplayParameters parameters;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab.ItemDisplayParameters parameters,
                                             List<ItemStack> entries) {
        this.tabKey = tabKey;
        this.parameters = parameters;
        this.entries = entries;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public CreativeModeTab.ItemDisplayParameters getParameters() {
        return parameters;
    }

    /** The tab's entries so far, compared by item and components. */
    public Set<ItemStack> getParentEntries() {
        return new AbstractSet<>() {
            @Override
            public boolean contains(Object other) {
                return other instanceof ItemStack stack && entries.stream().anyMatch(entry -> ItemStack.isSameItemSameComponents(entry, stack));
            }

            @Override
            public Iterator<ItemStack> iterator() {
                return entries.iterator();
            }

            @Override
            public int size() {
                return entries.size();
            }
        };
    }

    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        if (getParentEntries().contains(stack)) {
            throw new IllegalStateException("Duplicate stack in tab " + tabKey.location() + ": " + stack);
        }
        // A SEARCH_TAB_ONLY stack is dropped here because this stub keeps no search tab, whereas
        // NeoForge adds it to the search contents.
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY) {
            entries.add(stack);
        }
    }
}
