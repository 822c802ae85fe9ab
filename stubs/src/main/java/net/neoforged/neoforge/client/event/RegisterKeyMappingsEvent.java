// Stand-in for NeoForge's RegisterKeyMappingsEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /**
     * Only puts the key into KeyMapping.ALL by name; NeoForge's event also appends it to the game
     * options' list of key mappings.
     */
    public void register(KeyMapping key) {
        KeyMapping.ALL.put(key.getName(), key);
    }
}
