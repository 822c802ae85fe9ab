package com.galmevan.netmusicplus.net;

import net.minecraft.network.FriendlyByteBuf;

public record Mp3OpenData(int playerSlot, int capacity) {
   public void write(final FriendlyByteBuf buf) {
      buf.m_130130_(this.playerSlot);
      buf.m_130130_(this.capacity);
   }

   public static Mp3OpenData read(final FriendlyByteBuf buf) {
      return new Mp3OpenData(buf.m_130242_(), buf.m_130242_());
   }
}
