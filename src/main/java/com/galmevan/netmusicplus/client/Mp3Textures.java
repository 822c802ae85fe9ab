package com.galmevan.netmusicplus.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * GUI textures from the mod's own resources. Lookups are checked against the
 * resource manager; a missing file yields null.
 */
public final class Mp3Textures {
   /**
    * Plain HashMap, so it is only used from the client thread. computeIfAbsent does not store a
    * null result, so a missing texture is checked again on every call.
    */
   private static final Map<String, ResourceLocation> CACHE = new HashMap<>();

   private Mp3Textures() {
   }

   /**
    * @param name file stem, e.g. "mp3_player_0" for gui/mp3_player_0.png
    */
   public static ResourceLocation gui(String name) {
      return CACHE.computeIfAbsent(name, key -> {
         ResourceLocation id = ResourceLocation.fromNamespaceAndPath("netmusicplus", "textures/gui/" + key + ".png");
         Minecraft minecraft = Minecraft.getInstance();
         // Null when there is no client instance or the resource manager has no such file.
         return minecraft != null && minecraft.getResourceManager().getResource(id).isPresent() ? id : null;
      });
   }

   /**
    * Drops cached lookups so added or removed PNGs are looked up again.
    */
   public static void clear() {
      CACHE.clear();
   }
}
