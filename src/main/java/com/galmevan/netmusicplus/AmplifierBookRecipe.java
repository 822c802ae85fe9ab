/*
 * Builds shapeless recipes whose result is an enchanted book carrying the amplifier at a level
 * taken from the recipe JSON. The vanilla shapeless serializer parses everything else, and this
 * class swaps only the result stack. Network reads and writes go straight to the vanilla
 * serializer, which sends the finished result stack as it is.
 */
package com.galmevan.netmusicplus;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

public final class AmplifierBookRecipe implements RecipeSerializer<ShapelessRecipe> {
   public static final String LEVEL_KEY = "amplifier_level";
   public static final String RESULT_ITEM = "minecraft:enchanted_book";

   public static final AmplifierBookRecipe INSTANCE = new AmplifierBookRecipe();

   private static final ShapelessRecipe.Serializer VANILLA = new ShapelessRecipe.Serializer();

   private AmplifierBookRecipe() {
   }

   public ShapelessRecipe m_6729_(final ResourceLocation recipeId, final JsonObject json) {
      // A missing key defaults to 1, and the value is clamped into 1..MAX_TIER, so 0 becomes 1 and
      // anything above MAX_TIER becomes MAX_TIER.
      final int level = Math.max(1, Math.min(GsonHelper.m_13824_(json, LEVEL_KEY, 1), AmplifierData.MAX_TIER));

      // The vanilla serializer parses the ingredients against a plain book result,
      // which is then replaced by the enchanted amplifier book.
      final JsonObject vanillaJson = json.deepCopy();
      // This overwrites any "result" in the copy, and deepCopy leaves the caller's JSON unchanged.
      final JsonObject result = new JsonObject();
      result.addProperty("item", RESULT_ITEM);
      result.addProperty("count", 1);
      vanillaJson.add("result", result);

      final ShapelessRecipe base = VANILLA.m_6729_(recipeId, vanillaJson);
      // Keeps what vanilla parsed and replaces only the result stack.
      return new ShapelessRecipe(
              recipeId,
              base.m_6076_(),
              base.m_245232_(),
              AmplifierData.book(NetMusicPlus.AMPLIFIER.get(), level),
              base.m_7527_()
      );
   }

   public ShapelessRecipe m_8005_(final ResourceLocation recipeId, final FriendlyByteBuf buffer) {
      return VANILLA.m_8005_(recipeId, buffer);
   }

   public void m_6178_(final FriendlyByteBuf buffer, final ShapelessRecipe recipe) {
      VANILLA.m_6178_(buffer, recipe);
   }
}
