// Stand-in for Minecraft's CompoundTag: named values (only ints are needed here).
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag {
    private final Map<String, Integer> ints = new HashMap<>();

    public int getInt(String key) {
        return ints.getOrDefault(key, 0);
    }

    public void putInt(String key, int value) {
        ints.put(key, value);
    }

    public void remove(String key) {
        ints.remove(key);
    }
}
