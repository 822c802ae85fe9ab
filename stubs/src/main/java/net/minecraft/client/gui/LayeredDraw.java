// Stand-in for Minecraft's LayeredDraw: the HUD layers drawn in order on each frame.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) {
        layers.add(layer);
        return this;
    }

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        layers.forEach(layer -> layer.render(graphics, delta));
    }

    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
