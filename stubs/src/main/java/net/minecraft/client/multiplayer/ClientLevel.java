// Stand-in for Minecraft's ClientLevel: the client's view of a level; it reads the server level's blocks,
// block entities and entities directly, as an integrated server shares memory.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel shared) {
        super(shared);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }
}
