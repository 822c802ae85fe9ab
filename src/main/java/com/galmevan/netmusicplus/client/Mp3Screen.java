/*
 * Shows the container screen for a carried MP3 player: a disc grid whose backdrop is either a PNG
 * chosen by upgrade count or panels painted in the current theme, plus playback buttons and a HUD
 * position editor. Playback buttons send button ids to the menu through the game mode, while HUD
 * and theme controls change Mp3HudConfig directly on the client. Button labels are refreshed from
 * menu and config state on every frame rather than when they are clicked. While editingHud is set,
 * the normal screen is not drawn, and mouse and key input is taken by the editor until Escape or
 * Enter saves the offset.
 */
package com.galmevan.netmusicplus.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.galmevan.netmusicplus.Mp3Menu;
import com.galmevan.netmusicplus.Mp3State;
import com.galmevan.netmusicplus.Mp3Support;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class Mp3Screen extends AbstractContainerScreen<Mp3Menu> {
   /**
    * Distance in pixels from the bottom of the screen to the default top of the HUD preview;
    * offsets are measured from this point.
    */
   private static final int PREVIEW_Y = 55;
   private static final int THEME_WIDTH = 16;
   private static final int THEME_HEIGHT = 12;
   private Mp3Button modeButton;
   private Mp3Button outputButton;
   private Mp3Button playButton;
   private Mp3Button nowPlayingButton;
   private Mp3Button lyricsButton;
   /**
    * While true, render draws only the HUD editor and the mouse handlers move the preview instead
    * of reaching the menu.
    */
   private boolean editingHud;
   private boolean draggingHud;
   /**
    * Working copy of the HUD offset while editing; it is written back to Mp3HudConfig on every
    * mouse release and when editing stops.
    */
   private int hudOffsetX;
   private int hudOffsetY;
   private ResourceLocation guiTexture;
   /**
    * Set once the texture lookup has run, so a null result is also remembered and the lookup is
    * not repeated on each frame.
    */
   private boolean guiTextureResolved;

   public Mp3Screen(Mp3Menu menu, Inventory inventory, Component title) {
      super(menu, inventory, title);
      // Empties the texture lookup cache, so each opening of the screen checks the resource
      // manager again for the backdrop PNGs.
      Mp3Textures.clear();
      this.imageWidth = Mp3Menu.PANEL_WIDTH;
      this.imageHeight = menu.imageHeight();
      this.titleLabelX = 10;
      this.titleLabelY = 6;
      this.inventoryLabelX = 12;
      // Puts the inventory label far below the panel, so it is never seen.
      this.inventoryLabelY = 10000;
   }

   @Override
   protected void init() {
      super.init();
      // The two button rows sit at heights that depend on capacity, because the disc grid above
      // them grows with each upgrade.
      int buttonsY1 = this.topPos + Mp3Menu.buttonsY1(this.menu.capacity());
      int buttonsY2 = this.topPos + Mp3Menu.buttonsY2(this.menu.capacity());
      int left = this.leftPos;
      Component key = keyName();
      // The play button starts with an empty label; render sets its text and icon each frame from
      // menu.playing().
      this.playButton = this.addRenderableWidget(new Mp3Button(left + 8, buttonsY1, 22, 20, Component.empty(), button -> click(Mp3Menu.BUTTON_PLAY))
            .tooltip(Component.translatable("gui.netmusicplus.button.play"), Component.translatable("gui.netmusicplus.button.key_hold", key)));
      this.addRenderableWidget(new Mp3Button(left + 32, buttonsY1, 22, 20, Component.literal("<<"), button -> click(Mp3Menu.BUTTON_PREV))
            .icon("icon_prev")
            .tooltip(Component.translatable("gui.netmusicplus.button.prev"), Component.translatable("gui.netmusicplus.button.key_double", key)));
      this.addRenderableWidget(new Mp3Button(left + 56, buttonsY1, 22, 20, Component.literal(">>"), button -> click(Mp3Menu.BUTTON_NEXT))
            .icon("icon_next")
            .tooltip(Component.translatable("gui.netmusicplus.button.next"), Component.translatable("gui.netmusicplus.button.key_single", key)));
      this.modeButton = this.addRenderableWidget(new Mp3Button(left + 84, buttonsY1, 48, 20, Component.empty(), button -> click(Mp3Menu.BUTTON_MODE))
            .tooltip(Component.translatable("gui.netmusicplus.button.mode"), Component.translatable("gui.netmusicplus.button.mode.hint")));
      this.outputButton = this.addRenderableWidget(new Mp3Button(left + 136, buttonsY1, 52, 20, Component.empty(), button -> click(Mp3Menu.BUTTON_OUTPUT))
            .tooltip(Component.translatable("gui.netmusicplus.button.output"), Component.translatable("gui.netmusicplus.button.output.hint")));
      this.nowPlayingButton = this.addRenderableWidget(new Mp3Button(left + 8, buttonsY2, 58, 20, Component.empty(), button -> Mp3HudConfig.toggleNowPlaying())
            .tooltip(Component.translatable("gui.netmusicplus.button.now_playing")));
      this.lyricsButton = this.addRenderableWidget(new Mp3Button(left + 70, buttonsY2, 58, 20, Component.empty(), button -> Mp3HudConfig.toggleLyrics())
            .tooltip(Component.translatable("gui.netmusicplus.button.lyrics")));
      this.addRenderableWidget(new Mp3Button(left + 132, buttonsY2, 56, 20, Component.translatable("gui.netmusicplus.hud"), button -> startHudEditing())
            .tooltip(Component.translatable("gui.netmusicplus.button.hud"), Component.translatable("gui.netmusicplus.button.hud.hint")));
      // The small remove button sits 24 px in from the right edge on the upgrade row and sends
      // BUTTON_REMOVE_EXPANSION to the menu.
      this.addRenderableWidget(new Mp3Button(left + Mp3Menu.PANEL_WIDTH - 24, this.topPos + Mp3Menu.upgradeY(this.menu.capacity()), 16, 16, Component.literal("-"), button -> click(Mp3Menu.BUTTON_REMOVE_EXPANSION))
            .tooltip(Component.translatable("gui.netmusicplus.button.remove"), Component.translatable("gui.netmusicplus.button.remove.hint")));
   }

   private static Component keyName() {
      // Tooltips name the bound toggle key, or show the unbound text when no key is set.
      return Mp3Client.TOGGLE.isUnbound() ? Component.translatable("gui.netmusicplus.unbound") : Mp3Client.TOGGLE.getTranslatedKeyMessage();
   }

   private void click(int button) {
      // Does nothing when there is no game mode; otherwise the id is handed to
      // handleInventoryButtonClick with this container's id, so the menu can act on it.
      if (this.minecraft != null && this.minecraft.gameMode != null) {
         this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, button);
      }
   }

   private void startHudEditing() {
      this.editingHud = true;
      // Starting an edit reloads the saved offset, so the preview begins where the HUD currently
      // is and no drag is left active.
      this.draggingHud = false;
      this.hudOffsetX = Mp3HudConfig.offsetX();
      this.hudOffsetY = Mp3HudConfig.offsetY();
   }

   private void stopHudEditing() {
      this.editingHud = false;
      this.draggingHud = false;
      Mp3HudConfig.setOffset(this.hudOffsetX, this.hudOffsetY);
   }

   private int themeChipX() {
      // The theme chip is 16x12 px, placed 6 px in from the panel's right edge.
      return this.leftPos + this.imageWidth - THEME_WIDTH - 6;
   }

   private int themeChipY() {
      return this.topPos + 3;
   }

   private boolean hoveringChip(int mouseX, int mouseY) {
      int x = this.themeChipX();
      int y = this.themeChipY();
      // The bounds are half-open: a point at x + THEME_WIDTH is outside the chip.
      return mouseX >= x && mouseX < x + THEME_WIDTH && mouseY >= y && mouseY < y + THEME_HEIGHT;
   }

   /**
    * The GUI picks its backdrop from the upgrade count (0 to 3). When the texture
    * is missing this returns null and the frame is painted instead.
    */
   private ResourceLocation guiTexture() {
      if (!this.guiTextureResolved) {
         this.guiTextureResolved = true;
         // Turns capacity into an upgrade count, clamped to 0..MAX_UPGRADES; for example,
         // BASE_DISCS + 2 * DISCS_PER_UPGRADE gives 2 and selects mp3_player_2.
         int upgrades = Mth.clamp((this.menu.capacity() - Mp3State.BASE_DISCS) / Mp3State.DISCS_PER_UPGRADE, 0, Mp3State.MAX_UPGRADES);
         this.guiTexture = Mp3Textures.gui("mp3_player_" + upgrades);
      }
      return this.guiTexture;
   }

   @Override
   protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
      Mp3Theme theme = Mp3HudConfig.theme();
      int left = this.leftPos;
      int top = this.topPos;
      int right = left + this.imageWidth;
      int bottom = top + this.imageHeight;
      // A translucent black rectangle offset by 3 px is drawn first as a drop shadow behind the
      // panel.
      graphics.fill(left + 3, top + 3, right + 3, bottom + 3, 0x50000000);
      ResourceLocation texture = this.guiTexture();
      if (texture != null) {
         // Draws the whole panel from the texture's top-left corner, with the texture treated as
         // 256 px wide and exactly as tall as the panel.
         graphics.blit(texture, left, top, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, this.imageHeight);
      } else {
         graphics.fill(left + 1, top, right - 1, bottom, theme.body());
         // Two overlapping fills leave each corner pixel unpainted, which rounds the corners of
         // the body.
         graphics.fill(left, top + 1, right, bottom - 1, theme.body());
         this.drawFrame(graphics, theme, left, top, right, bottom);
         int headerBottom = top + 16;
         graphics.fill(left + 2, top + 2, right - 2, headerBottom, theme.header());
         graphics.fill(left + 2, headerBottom, right - 2, headerBottom + 1, theme.border());
         // The inset panels begin 3 px above the grid and the inventory, so the 18 px slot frames
         // sit inside them.
         int gridTop = top + Mp3Menu.GRID_Y - 3;
         int gridBottom = top + Mp3Menu.gridBottom(this.menu.capacity()) - 3;
         graphics.fill(left + 6, gridTop, right - 6, gridBottom, theme.inset());
         int inventoryY = top + Mp3Menu.inventoryY(this.menu.capacity());
         graphics.fill(left + 8, inventoryY - 6, right - 8, inventoryY - 5, theme.border());
         graphics.fill(left + 6, inventoryY - 4, right - 6, bottom - 6, theme.inset());
      }
      long millis = Util.getMillis();
      // Pulses between 96 and 144 alpha for hovered slots; 260 ms per radian gives one cycle of
      // about 1.6 seconds.
      int hoverAlpha = 96 + (int)(48.0D * (0.5D + 0.5D * Math.sin(millis / 260.0D)));
      // -1 matches no slot index, so no slot is highlighted as playing while the player is
      // stopped.
      int playing = this.menu.playing() ? this.menu.selectedIndex() : -1;

      for (int i = 0; i < this.menu.slots.size(); i++) {
         Slot slot = this.menu.slots.get(i);
         // Slot indices from 0 up to and including capacity get themed frames; every later slot is
         // drawn as a plain translucent square.
         boolean container = i <= this.menu.capacity();
         if (texture == null) {
            this.drawSlot(graphics, theme, left + slot.x - 1, top + slot.y - 1, container);
         }
         if (i == playing) {
            // The slot that is playing pulses its outline alpha between 128 and 255, somewhat
            // slower than the hover pulse.
            int alpha = 128 + (int)(127.0D * (0.5D + 0.5D * Math.sin(millis / 300.0D)));
            // & binds tighter than |, so the accent loses its own alpha before the pulsing alpha
            // is placed in the top byte.
            graphics.renderOutline(left + slot.x - 2, top + slot.y - 2, 20, 20, alpha << 24 | theme.accent() & 0xFFFFFF);
         }
         if (this.isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
            graphics.renderOutline(left + slot.x - 2, top + slot.y - 2, 20, 20, hoverAlpha << 24 | theme.accent() & 0xFFFFFF);
         }
      }
      this.renderThemeChip(graphics, theme, mouseX, mouseY);
   }

   private void drawFrame(GuiGraphics graphics, Mp3Theme theme, int left, int top, int right, int bottom) {
      int accent = theme.accent() & 0xFFFFFF;
      switch (theme.style()) {
         // BEVEL draws a 2 px border, a faint highlight under the top edge and a 4 px accent stud
         // with a lighter corner inside each corner.
         case Mp3Theme.Style.BEVEL -> {
            graphics.fill(left + 2, top, right - 2, top + 2, theme.border());
            graphics.fill(left + 2, bottom - 2, right - 2, bottom, theme.border());
            graphics.fill(left, top + 2, left + 2, bottom - 2, theme.border());
            graphics.fill(right - 2, top + 2, right, bottom - 2, theme.border());
            graphics.fill(left + 2, top + 2, right - 2, top + 3, 0x30FFFFFF);
            int[][] studs = new int[][]{{left + 3, top + 3}, {right - 7, top + 3}, {left + 3, bottom - 7}, {right - 7, bottom - 7}};
            for (int[] stud : studs) {
               graphics.fill(stud[0], stud[1], stud[0] + 4, stud[1] + 4, theme.accent());
               graphics.fill(stud[0], stud[1], stud[0] + 2, stud[1] + 2, 0x60FFFFFF);
            }
         }
         case Mp3Theme.Style.GLOW -> {
            // GLOW draws three outlines outside the panel, with alpha rising from 0x20 to 0x60
            // toward the edge, then a 1 px accent border.
            graphics.renderOutline(left - 3, top - 3, right - left + 6, bottom - top + 6, 0x20000000 | accent);
            graphics.renderOutline(left - 2, top - 2, right - left + 4, bottom - top + 4, 0x38000000 | accent);
            graphics.renderOutline(left - 1, top - 1, right - left + 2, bottom - top + 2, 0x60000000 | accent);
            graphics.fill(left + 1, top, right - 1, top + 1, theme.accent());
            graphics.fill(left + 1, bottom - 1, right - 1, bottom, theme.accent());
            graphics.fill(left, top + 1, left + 1, bottom - 1, theme.accent());
            graphics.fill(right - 1, top + 1, right, bottom - 1, theme.accent());
         }
         default -> {
            graphics.fill(left + 1, top, right - 1, top + 1, theme.border());
            graphics.fill(left + 1, bottom - 1, right - 1, bottom, theme.border());
            graphics.fill(left, top + 1, left + 1, bottom - 1, theme.border());
            graphics.fill(right - 1, top + 1, right, bottom - 1, theme.border());
         }
      }
   }

   private void drawSlot(GuiGraphics graphics, Mp3Theme theme, int x, int y, boolean container) {
      if (!container) {
         // Slots that are not container slots skip the theme and use a fixed translucent fill and
         // outline.
         graphics.fill(x, y, x + 18, y + 18, 0x30FFFFFF);
         graphics.renderOutline(x, y, 18, 18, 0x40FFFFFF);
      } else {
         graphics.fill(x, y, x + 18, y + 18, theme.slotBackground());
         switch (theme.style()) {
            case Mp3Theme.Style.BEVEL -> {
               // Light top and left edges with dark bottom and right edges make the slot look
               // sunken.
               graphics.fill(x, y, x + 18, y + 1, 0x50FFD9A0);
               graphics.fill(x, y, x + 1, y + 18, 0x50FFD9A0);
               graphics.fill(x, y + 17, x + 18, y + 18, 0x90000000);
               graphics.fill(x + 17, y, x + 18, y + 18, 0x90000000);
            }
            case Mp3Theme.Style.GLOW -> {
               graphics.renderOutline(x, y, 18, 18, 0x50000000 | theme.accent() & 0xFFFFFF);
               graphics.fill(x + 1, y + 1, x + 17, y + 2, 0x20000000 | theme.accent() & 0xFFFFFF);
            }
            default -> {
               graphics.fill(x, y, x + 18, y + 1, theme.slotEdge());
               graphics.fill(x, y + 17, x + 18, y + 18, theme.slotEdge());
               graphics.fill(x, y, x + 1, y + 18, theme.slotEdge());
               graphics.fill(x + 17, y, x + 18, y + 18, theme.slotEdge());
            }
         }

      }
   }

   private void renderThemeChip(GuiGraphics graphics, Mp3Theme theme, int mouseX, int mouseY) {
      int x = this.themeChipX();
      int y = this.themeChipY();
      boolean hover = this.hoveringChip(mouseX, mouseY);
      graphics.fill(x, y, x + THEME_WIDTH, y + THEME_HEIGHT, hover ? 0x60FFFFFF : 0x30FFFFFF);
      graphics.renderOutline(x, y, THEME_WIDTH, THEME_HEIGHT, theme.accent());

      for (int i = 0; i < 3; i++) {
         // Three 1 px accent bars at y+3, y+6 and y+9, each 8 px wide, form the chip's icon.
         graphics.fill(x + 4, y + 3 + i * 3, x + THEME_WIDTH - 4, y + 4 + i * 3, theme.accent());
      }
   }

   @Override
   protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
      Mp3Theme theme = Mp3HudConfig.theme();
      graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, theme.text(), false);
      Component right;
      // Hovering the chip swaps the track name for the name of the current theme.
      if (this.hoveringChip(mouseX, mouseY)) {
         right = Component.translatable("gui.netmusicplus.theme", Component.translatable("gui.netmusicplus.theme." + theme.id()));
      } else {
         ItemStack disc = this.menu.selectedDisc();
         String track = disc.isEmpty() ? Component.translatable("gui.netmusicplus.no_track").getString() : Mp3Support.trackName(disc);
         // The track name is cut to at most 92 px, so a long title cannot run into the window
         // title.
         right = Component.literal(this.font.plainSubstrByWidth(track, 92));
      }
      // Right-aligned so the text ends 28 px before the panel's right edge, clear of the chip,
      // which takes the last 22 px.
      graphics.drawString(this.font, right, this.imageWidth - 28 - this.font.width(right), 6, theme.muted(), false);
      int upgradeY = Mp3Menu.upgradeY(this.menu.capacity());
      graphics.drawString(this.font, Component.translatable("gui.netmusicplus.upgrades", this.menu.upgrades(), Mp3State.MAX_UPGRADES), 30, upgradeY + 2, theme.muted(), false);
      graphics.drawString(this.font, Component.translatable("gui.netmusicplus.discs", this.menu.filledSlots(), this.menu.capacity()), 30, upgradeY + 12, theme.muted(), false);
   }

   @Override
   public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      if (this.editingHud) {
         this.renderHudEditor(graphics, mouseX, mouseY);
      } else {
         // Labels can only be updated after init has created the buttons.
         if (this.modeButton != null) {
            this.modeButton.setMessage(this.menu.mode().displayName());
            this.outputButton.setMessage(Component.translatable(this.menu.external() ? "gui.netmusicplus.output.out_loud" : "gui.netmusicplus.output.personal"));
            this.playButton.setMessage(Component.literal(this.menu.playing() ? "||" : ">"));
            this.playButton.icon(this.menu.playing() ? "icon_pause" : "icon_play");
            this.nowPlayingButton.setMessage(Component.translatable(Mp3HudConfig.showNowPlaying() ? "gui.netmusicplus.hud.now_playing.on" : "gui.netmusicplus.hud.now_playing.off"));
            this.lyricsButton.setMessage(Component.translatable(Mp3HudConfig.showLyrics() ? "gui.netmusicplus.hud.lyrics.on" : "gui.netmusicplus.hud.lyrics.off"));
         }
         // Item tooltips are drawn first; button tooltips follow so they appear above.
         super.render(graphics, mouseX, mouseY, partialTick);
         this.renderTooltip(graphics, mouseX, mouseY);
         this.renderButtonTooltips(graphics, mouseX, mouseY);
      }
   }

   /**
    * Draws the tooltip of the first hovered Mp3Button that has tooltip lines.
    */
   private void renderButtonTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
      for (GuiEventListener child : this.children()) {
         // Only the first hovered Mp3Button with tooltip lines is shown, so overlapping buttons
         // never stack two tooltips.
         if (child instanceof Mp3Button button && !button.tooltipLines().isEmpty() && button.isMouseOver(mouseX, mouseY)) {
            graphics.renderComponentTooltip(this.font, button.tooltipLines(), mouseX, mouseY);
            return;
         }
      }
   }

   private void renderHudEditor(GuiGraphics graphics, int mouseX, int mouseY) {
      Mp3Theme theme = Mp3HudConfig.theme();
      // Dims the whole screen; the panel itself is not drawn while editing.
      graphics.fill(0, 0, this.width, this.height, 0x66000000);
      graphics.drawCenteredString(this.font, Component.translatable("gui.netmusicplus.hud_position"), this.width / 2, 14, theme.text());
      graphics.drawCenteredString(this.font, Component.translatable("gui.netmusicplus.hud_position.hint"), this.width / 2, 28, theme.muted());
      graphics.drawCenteredString(this.font, Component.translatable("gui.netmusicplus.hud_position.done"), this.width / 2, this.height - 20, theme.accent());
      int centerX = this.width / 2 + this.hudOffsetX;
      // The preview's top is PREVIEW_Y above the bottom of the screen, moved by the working
      // offset; its center is the screen middle plus the x offset.
      int y = this.height - PREVIEW_Y + this.hudOffsetY;
      Component name = Mp3HudConfig.showNowPlaying() ? Component.translatable("hud.netmusicplus.now_playing", Component.translatable("gui.netmusicplus.demo_song")) : null;
      String lyric = Mp3HudConfig.showLyrics() ? Component.translatable("gui.netmusicplus.demo_lyric").getString() : null;
      Mp3Hud.drawPreview(graphics, name, lyric, centerX, y);
      // The outline width follows the widest shown line; with both lines off it stays 0, and only
      // the 8 px padding box is drawn.
      int width = 0;
      if (name != null) {
         width = Math.max(width, this.font.width(name));
      }
      if (lyric != null) {
         width = Math.max(width, this.font.width(lyric));
      }
      // Each shown line counts as 11 px, and the box adds 4 px above and 2 px below the text.
      int height = name != null && lyric != null ? 22 : 11;
      graphics.renderOutline(centerX - width / 2 - 4, y - 4, width + 8, height + 6, 0xC0FFFFFF);
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      if (this.editingHud) {
         // Any click is taken while editing, but only the left button starts a drag, and it moves
         // the preview to the cursor at once.
         if (button == 0) {
            this.draggingHud = true;
            this.dragHud(mouseX, mouseY);
         }
         return true;
      }
      // Mouse coordinates are truncated to ints; a left click on the chip moves to the next theme
      // instead of reaching the slots.
      if (button == 0 && this.hoveringChip((int)mouseX, (int)mouseY)) {
         Mp3HudConfig.nextTheme();
         return true;
      }
      return super.mouseClicked(mouseX, mouseY, button);
   }

   @Override
   public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
      if (this.editingHud) {
         if (this.draggingHud) {
            this.dragHud(mouseX, mouseY);
         }
         return true;
      }
      return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
   }

   @Override
   public boolean mouseReleased(double mouseX, double mouseY, int button) {
      if (this.editingHud) {
         this.draggingHud = false;
         // Every release saves the offset, so a drag is kept even if the editor is later closed
         // some other way than with Escape or Enter.
         Mp3HudConfig.setOffset(this.hudOffsetX, this.hudOffsetY);
         return true;
      }
      return super.mouseReleased(mouseX, mouseY, button);
   }

   private void dragHud(double mouseX, double mouseY) {
      // X is kept within half a screen width either side of center; for a width of 400, a cursor
      // at 50 gives -150.
      this.hudOffsetX = Mth.clamp((int)Math.round(mouseX) - this.width / 2, -this.width / 2, this.width / 2);
      // Y is clamped so the preview top stays between 0 and 31 px below its default; with height
      // 240, a cursor at 230 gives 45, which is clamped to 31, putting the preview top at 216.
      this.hudOffsetY = Mth.clamp((int)Math.round(mouseY) - (this.height - PREVIEW_Y), -this.height + PREVIEW_Y, 31);
   }

   @Override
   public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      // Handled before super, so Escape ends editing and saves rather than reaching the default
      // handling, which closes the screen.
      if (this.editingHud && (keyCode == InputConstants.KEY_ESCAPE || keyCode == InputConstants.KEY_RETURN)) {
         this.stopHudEditing();
         return true;
      }
      return super.keyPressed(keyCode, scanCode, modifiers);
   }
}
