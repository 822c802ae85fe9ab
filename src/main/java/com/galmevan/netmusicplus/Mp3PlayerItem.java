/*
 * Item for the portable player: a sneaking use opens its menu on the server, and a plain use
 * passes without acting. Its tooltip is built from the stack's Mp3State and shows the output mode
 * and play mode. It then shows either a no-discs line or the current track name with the disc
 * count against MAX_DISCS, and ends with a usage hint.
 */
package com.galmevan.netmusicplus;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class Mp3PlayerItem extends Item {

    public Mp3PlayerItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Without sneaking the use is passed, so this item does nothing on a plain use.
        if (!player.isShiftKeyDown()) {
            return InteractionResultHolder.pass(stack);
        }
        // The menu is opened only on the server; sidedSuccess gives success on the client and
        // consume on the server.
        if (player instanceof ServerPlayer sp) {
            Mp3Menu.open(sp);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        Mp3State state = Mp3Support.state(stack);
        // The translation key ends in out_loud or personal, chosen from the external flag.
        tip.add(Component.translatable(
                "mp3.netmusicplus.output." + (state.external() ? "out_loud" : "personal"))
                .withStyle(ChatFormatting.GRAY));
        tip.add(Component.translatable(
                "mp3.netmusicplus.mode_label", state.mode().displayName())
                .withStyle(ChatFormatting.GRAY));
        // The list must hold discs before the track line and count are shown.
        if (!state.hasDiscs()) {
            tip.add(Component.translatable("mp3.netmusicplus.no_discs")
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            // The current disc can be empty even when the list has discs, and then the track line
            // is left out.
            ItemStack disc = state.currentDisc();
            if (!disc.isEmpty()) {
                tip.add(Component.translatable(
                        "mp3.netmusicplus.track", Mp3Support.trackName(disc))
                        .withStyle(ChatFormatting.GRAY));
            }
            // Shows the list size against the MAX_DISCS constant.
            tip.add(Component.translatable(
                    "mp3.netmusicplus.disc_count", state.discs().size(), Mp3State.MAX_DISCS)
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        // The hint line is added whether or not discs are present.
        tip.add(Component.translatable("mp3.netmusicplus.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
