/*
 * Defines the amplifier enchantment: common, main hand, levels 1 to MAX_TIER, and only for the
 * music player and MP3 items.
 */
package com.galmevan.netmusicplus;

import com.github.tartaricacid.netmusic.init.InitItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class AmplifierEnchantment extends Enchantment {
   public AmplifierEnchantment() {
      super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
   }

   public int m_44702_() {
      return 1;
   }

   public int m_6586_() {
      return AmplifierData.MAX_TIER;
   }

   /**
    * Level 3 gives 3, and levels of 1 or less give 1.
    */
   public int m_6183_(final int level) {
      return 1 + Math.max(0, level - 1);
   }

   /**
    * Level 3 gives 1 + 2*2 = 5, so each level widens the range by one over the method above.
    */
   public int m_6175_(final int level) {
      return 1 + Math.max(0, level - 1) * 2;
   }

   public boolean m_6081_(final ItemStack stack) {
      return stack.m_150930_(InitItems.MUSIC_PLAYER.get())
              || stack.m_150930_(NetMusicPlus.MP3.get());
   }
}
