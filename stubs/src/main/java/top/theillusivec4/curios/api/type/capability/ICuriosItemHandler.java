// Stand-in for Curios' ICuriosItemHandler: the curio slots of one entity.
package top.theillusivec4.curios.api.type.capability;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.*;

public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<SlotContext, ItemStack> slots = new LinkedHashMap<>();

    public ICuriosItemHandler(LivingEntity wearer) {
        this.wearer = wearer;
    }

    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        slots.put(new SlotContext(identifier, wearer, index), stack);
    }

    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        return slots.entrySet().stream().filter(entry -> !entry.getValue().isEmpty() && filter.test(entry.getValue()))
                .findFirst().map(entry -> new SlotResult(entry.getKey(), entry.getValue()));
    }
}
