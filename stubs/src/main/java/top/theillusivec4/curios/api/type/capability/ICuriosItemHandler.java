// Stand-in for Curios' ICuriosItemHandler: the curio slots of one entity.
package top.theillusivec4.curios.api.type.capability;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.*;

public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<SlotContext, ItemStack> slots = new LinkedHashMap<>();

    public ICuriosItemHandler(LivingEntity wearer) {
        this.wearer = wearer;
    }

    /** As Curios' slot screen allows: only into a slot the wearer has, and only nothing or an item in that slot's tag. */
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        // Rejects items outside the slot tag, which Curios' own setEquippedCurio does not check.
        if (wearer instanceof Player && CuriosApi.PLAYER_SLOTS.contains(identifier) && (stack.isEmpty()
                || CuriosApi.SLOT_TAGS.getOrDefault(identifier, Set.of()).contains(Registry.of(Registries.ITEM).getKey(stack.getItem())))) {
            slots.put(new SlotContext(identifier, wearer, index), stack);
        }
    }

    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        return slots.entrySet().stream().filter(entry -> !entry.getValue().isEmpty() && filter.test(entry.getValue()))
                .findFirst().map(entry -> new SlotResult(entry.getKey(), entry.getValue()));
    }
}
