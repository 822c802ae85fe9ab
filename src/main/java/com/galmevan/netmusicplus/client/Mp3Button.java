/*
 * A themed button widget. It draws a stretched skin texture when one resolves for its state, and
 * otherwise filled rectangles and outlines in the theme colours. When an icon is set, the icon is
 * shown instead of the label. tooltip and icon return the button itself, so they chain after the
 * constructor; the tooltip lines are only stored here and handed out by tooltipLines.
 */
package com.galmevan.netmusicplus.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Mp3Button extends Button {
    /** 九宫格切片的边长. */
    private static final int SLICE = 4;
    /** 皮肤的尺寸. */
    private static final int SKIN_SIZE = 20;
    /** 图标的尺寸. */
    private static final int ICON_SIZE = 12;

    private List<Component> tooltip = List.of();
    private String iconName;

    public Mp3Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    public Mp3Button tooltip(Component... lines) {
        this.tooltip = List.of(lines);
        return this;
    }

    public List<Component> tooltipLines() {
        return tooltip;
    }

    public Mp3Button icon(String name) {
        this.iconName = name;
        return this;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Mp3Theme theme = Mp3HudConfig.theme();
        boolean hover = isHoveredOrFocused();

        int x = getX();
        int y = getY();
        int width = getWidth();
        int height = getHeight();

        // Disabled takes priority over hover. When no texture resolves for the chosen name, the
        // themed rectangles below are drawn instead.
        ResourceLocation skin = Mp3Textures.gui(!active ? "button_disabled" : hover ? "button_hover" : "button");
        if (skin != null) {
            blitNineSlice(graphics, skin, x, y, width, height);
        } else {
            int background = hover ? theme.buttonHover() : theme.button();
            int edge = hover ? theme.accent() : theme.border();
            // Each of the two fills is one pixel short on one axis, so together they cover
            // everything except the four corner pixels, which the outline below then paints.
            graphics.fill(x + 1, y, x + width - 1, y + height, background);
            graphics.fill(x, y + 1, x + width, y + height - 1, background);
            if (theme.style() == Mp3Theme.Style.GLOW) {
                // GLOW adds a one-pixel ring just outside the button, in the accent colour with
                // its alpha replaced by 0x40.
                graphics.renderOutline(x - 1, y - 1, width + 2, height + 2, 0x40000000 | (theme.accent() & 0xffffff));
            }
            graphics.renderOutline(x, y, width, height, edge);
        }

        ResourceLocation icon = iconName == null ? null : Mp3Textures.gui(iconName);
        if (icon != null) {
            // The 12x12 icon is centred, so a 20x20 button draws it at offset 4,4.
            graphics.blit(icon, x + (width - ICON_SIZE) / 2, y + (height - ICON_SIZE) / 2, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        } else {
            // Without an icon the label is centred; on a 20-pixel-high button it starts 6 pixels
            // below the top.
            graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), x + width / 2, y + (height - 8) / 2, theme.text());
        }
    }

    /**
     * 按九宫格方式把皮肤拉伸到按钮尺寸.
     */
    private static void blitNineSlice(GuiGraphics graphics, ResourceLocation texture, int x, int y, int width, int height) {
        // The slice is capped at half the shorter side so opposite corners never overlap: a 60x20
        // button gets 4, and a 6-pixel-high one gets 3.
        int slice = Math.min(SLICE, Math.min(width, height) / 2);
        int inner = width - slice * 2;
        int innerHeight = height - slice * 2;
        // The four corners are copied unscaled from the corners of the 20x20 skin.
        graphics.blit(texture, x, y, 0, 0, slice, slice, SKIN_SIZE, SKIN_SIZE);
        graphics.blit(texture, x + width - slice, y, SKIN_SIZE - slice, 0, slice, slice, SKIN_SIZE, SKIN_SIZE);
        graphics.blit(texture, x, y + height - slice, 0, SKIN_SIZE - slice, slice, slice, SKIN_SIZE, SKIN_SIZE);
        graphics.blit(texture, x + width - slice, y + height - slice, SKIN_SIZE - slice, SKIN_SIZE - slice, slice, slice, SKIN_SIZE, SKIN_SIZE);
        // Edges and centre stretch the skin's middle strip. With slice 4 that strip is 12 pixels,
        // so a 60x20 button stretches the 12x12 centre to 52x12.
        int middle = SKIN_SIZE - slice * 2;
        graphics.blit(texture, x + slice, y, inner, slice, slice, 0, middle, slice, SKIN_SIZE, SKIN_SIZE);
        graphics.blit(texture, x + slice, y + height - slice, inner, slice, slice, SKIN_SIZE - slice, middle, slice, SKIN_SIZE, SKIN_SIZE);
        graphics.blit(texture, x, y + slice, slice, innerHeight, 0, slice, slice, middle, SKIN_SIZE, SKIN_SIZE);
        graphics.blit(texture, x + width - slice, y + slice, slice, innerHeight, SKIN_SIZE - slice, slice, slice, middle, SKIN_SIZE, SKIN_SIZE);
        graphics.blit(texture, x + slice, y + slice, inner, innerHeight, slice, slice, middle, middle, SKIN_SIZE, SKIN_SIZE);
    }
}
