// Stand-in for Curios' CuriosApi: each living entity's worn curios, kept by entity id (shared by server and client).
package top.theillusivec4.curios.api;

import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    /** The slots that data gives to players, and the items in each slot's tag (curios:<slot>); the loader fills both. */
    public static final Set<String> PLAYER_SLOTS = new HashSet<>();
    public static final Map<String, Set<ResourceLocation>> SLOT_TAGS = new HashMap<>();
    private static final Map<UUID, ICuriosItemHandler> INVENTORIES = new HashMap<>();

    private CuriosApi() {
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return Optional.of(INVENTORIES.computeIfAbsent(entity.getUUID(), id -> new ICuriosItemHandler(entity)));
    }
}
