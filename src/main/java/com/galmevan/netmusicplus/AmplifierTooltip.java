/*
 * Adds tooltip lines: a short description under expander items, and, for any item whose amplifier
 * level from its own or stored enchantments is above zero, a line with the multiplier to one
 * decimal and the rounded range. Enchanted books get an extra hint line.
 */
package com.galmevan.netmusicplus;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** 提示文本：显示扩展器说明以及功放附魔的倍率/范围。 */
public final class AmplifierTooltip {

    private AmplifierTooltip() {
    }

    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        if (stack.is(NetMusicPlus.EXPANDER.get())) {
            event.getToolTip().add(Component.translatable("tooltip.netmusicplus.expander")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        // levelOf reads ordinary enchantments first, then stored ones, so both enchanted items and
        // enchanted books qualify.
        int tier = AmplifierData.levelOf(stack);
        if (tier <= 0) {
            return;
        }

        event.getToolTip().add(Component.translatable(
                "tooltip.netmusicplus.amplifier",
                String.format(Locale.ROOT, "%.1f", AmplifierData.multiplier(tier)),
                AmplifierData.range(tier)).withStyle(ChatFormatting.GRAY));

        if (stack.is(Items.ENCHANTED_BOOK)) {
            event.getToolTip().add(Component.translatable(
                    "tooltip.netmusicplus.amplifier.hint").withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
