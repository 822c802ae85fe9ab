// Stand-in for Minecraft's DataComponents: the vanilla components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments");

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name) {
        // Built with no codecs, so codec() and streamCodec() give null, unlike Minecraft's
        // components.
        DataComponentType<T> type = DataComponentType.<T>builder().build();
        Registry.register(Registries.DATA_COMPONENT_TYPE, ResourceLocation.parse(name), type);
        return type;
    }
}
