// Stand-in for Minecraft's RegistryFriendlyByteBuf: a FriendlyByteBuf that knows the game's registries.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryAccess registryAccess() {
        return RegistryAccess.GAME;
    }
}
