// Stand-in for NeoForge's NeoForge class: the game event bus (a real net.neoforged:bus bus).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.*;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
