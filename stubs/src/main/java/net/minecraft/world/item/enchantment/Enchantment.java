// Stand-in for Minecraft's data-driven Enchantment: read from data/<ns>/enchantment/<name>.json.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record Enchantment(Component description, int getMaxLevel, List<ResourceLocation> supportedItems) {
}
