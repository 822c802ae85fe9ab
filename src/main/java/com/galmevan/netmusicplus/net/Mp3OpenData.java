/*
 * Carries a slot index and a capacity, written as two VarInts.
 */
package com.galmevan.netmusicplus.net;

import net.minecraft.network.FriendlyByteBuf;

public record Mp3OpenData(int playerSlot, int capacity) {
   public void write(final FriendlyByteBuf buf) {
      buf.writeVarInt(this.playerSlot);
      buf.writeVarInt(this.capacity);
   }

   /**
    * This must read the fields in the same order that write sends them.
    */
   public static Mp3OpenData read(final FriendlyByteBuf buf) {
      return new Mp3OpenData(buf.readVarInt(), buf.readVarInt());
   }
}
