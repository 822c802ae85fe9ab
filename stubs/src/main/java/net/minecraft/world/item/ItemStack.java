// Stand-in for Minecraft's ItemStack: an item, a count and data components, with its codecs.
package net.minecraft.world.item;

import com.google.gson.*;
import com.mojang.serialization.Codec;

import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(ItemStack::toJson, ItemStack::fromJson);
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> OPTIONAL_LIST_STREAM_CODEC = StreamCodec.of(
            (buffer, list) -> {
                buffer.writeVarInt(list.size());
                list.forEach(stack -> write(buffer, stack));
            },
            buffer -> {
                int size = buffer.readVarInt();
                List<ItemStack> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(buffer));
                }
                return list;
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        // The size comes from the item alone. Minecraft reads the stack's max stack size
        // component, so a stack that overrides that component keeps the item's value in this stub.
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack split(int amount) {
        ItemStack taken = copyWithCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // A type never set on this stack gives null here. Minecraft falls back to the item's
        // default components.
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked")
        T old = (T) (value == null ? components.remove(type) : components.put(type, value));
        return old;
    }

    public Component getHoverName() {
        // Custom name and item name components are ignored here. Minecraft's getHoverName shows
        // those before the item's translated name.
        return Component.translatable(getItem().getDescriptionId());
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, lines));
        return lines;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    @Override
    public String toString() {
        return getCount() + " " + Registry.of(Registries.ITEM).getKey(getItem());
    }

    private static JsonElement toJson(ItemStack stack) {
        JsonObject json = new JsonObject();
        json.addProperty("id", Registry.of(Registries.ITEM).getKey(stack.getItem()).toString());
        json.addProperty("count", stack.getCount());
        JsonObject components = new JsonObject();
        stack.components.forEach((type, value) -> {
            if (type.codec() != null) {
                components.add(typeId(type).toString(), encode(type, value));
            }
        });
        json.add("components", components);
        return json;
    }

    private static ItemStack fromJson(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        ItemStack stack = new ItemStack(Registry.of(Registries.ITEM).get(ResourceLocation.parse(json.get("id").getAsString())),
                json.get("count").getAsInt());
        json.getAsJsonObject("components").entrySet().forEach(entry -> {
            DataComponentType<?> type = Registry.of(Registries.DATA_COMPONENT_TYPE).get(ResourceLocation.parse(entry.getKey()));
            stack.components.put(type, type.codec().decode(entry.getValue()));
        });
        return stack;
    }

    private static void write(RegistryFriendlyByteBuf buffer, ItemStack stack) {
        buffer.writeVarInt(stack.getCount());
        if (stack.isEmpty()) {
            return;
        }
        buffer.writeUtf(Registry.of(Registries.ITEM).getKey(stack.item).toString());
        List<DataComponentType<?>> synced = stack.components.keySet().stream().filter(type -> type.streamCodec() != null).toList();
        buffer.writeVarInt(synced.size());
        for (DataComponentType<?> type : synced) {
            buffer.writeUtf(typeId(type).toString());
            writeComponent(buffer, type, stack.components.get(type));
        }
    }

    private static ItemStack read(RegistryFriendlyByteBuf buffer) {
        int count = buffer.readVarInt();
        if (count <= 0) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(Registry.of(Registries.ITEM).get(ResourceLocation.parse(buffer.readUtf())), count);
        for (int i = buffer.readVarInt(); i > 0; i--) {
            DataComponentType<?> type = Registry.of(Registries.DATA_COMPONENT_TYPE).get(ResourceLocation.parse(buffer.readUtf()));
            stack.components.put(type, type.streamCodec().decode(buffer));
        }
        return stack;
    }

    private static ResourceLocation typeId(DataComponentType<?> type) {
        return Registry.of(Registries.DATA_COMPONENT_TYPE).getKey(type);
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement encode(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(RegistryFriendlyByteBuf buffer, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buffer, (T) value);
    }
}
