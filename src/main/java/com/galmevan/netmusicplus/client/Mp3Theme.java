/*
 * Defines the fixed set of MP3 player colour themes, each pairing a string id and a drawing style
 * code with eleven int colour values for panel parts. Themes are picked either by a wrapping index
 * through of or by their stored id through byId, and callers read the values through the plain
 * accessors.
 */
package com.galmevan.netmusicplus.client;

public enum Mp3Theme {

    /**
     * Declaration order fixes each theme's position for of, so NIGHT is index 0, WOOD 1 and NEON
     * 2; reordering the constants changes which theme a stored index selects. NIGHT is also the
     * fallback for byId.
     */
    NIGHT("night", Style.FLAT, 0xF0141619, 0xFF3C444E, 0x28FFFFFF, 0x40000000,
            0xFF262A30, 0xFF3A4048, 0xFF8FB8D8, 0xFFE6E6E6, 0xFF9AA4AE,
            0xFF2B3038, 0xFF39414C),

    WOOD("wood", Style.BEVEL, 0xF02A1D13, 0xFF6B4A2B, 0x33FFD9A0, 0x50000000,
            0xFF3A2A1B, 0xFF8A6438, 0xFFE0B060, 0xFFF2E2C8, 0xFFC0A57E,
            0xFF4A3520, 0xFF6B4A2B),

    NEON("neon", Style.GLOW, 0xF0120A1E, 0xFF7A3CC8, 0x308A4CE0, 0x50000000,
            0xFF1E1030, 0xFF5A2E96, 0xFFB47CFF, 0xFFE8D8FF, 0xFFA98CD8,
            0xFF251340, 0xFF3A1E63);

    private final String id;
    /**
     * Holds one of the int codes from Style rather than an enum value.
     */
    private final int style;
    private final int body;
    private final int border;
    private final int header;
    private final int inset;
    private final int slotBackground;
    private final int slotEdge;
    private final int accent;
    private final int text;
    private final int muted;
    private final int button;
    private final int buttonHover;

    Mp3Theme(String id, int style, int body, int border, int header, int inset,
             int slotBackground, int slotEdge, int accent, int text, int muted,
             int button, int buttonHover) {
        this.id = id;
        this.style = style;
        this.body = body;
        this.border = border;
        this.header = header;
        this.inset = inset;
        this.slotBackground = slotBackground;
        this.slotEdge = slotEdge;
        this.accent = accent;
        this.text = text;
        this.muted = muted;
        this.button = button;
        this.buttonHover = buttonHover;
    }

    public String id() {
        return id;
    }

    public int style() {
        return style;
    }

    public int body() {
        return body;
    }

    public int border() {
        return border;
    }

    public int header() {
        return header;
    }

    public int inset() {
        return inset;
    }

    public int slotBackground() {
        return slotBackground;
    }

    public int slotEdge() {
        return slotEdge;
    }

    public int accent() {
        return accent;
    }

    public int text() {
        return text;
    }

    public int muted() {
        return muted;
    }

    public int button() {
        return button;
    }

    public int buttonHover() {
        return buttonHover;
    }

    /**
     * Wraps any index, negatives included, onto the themes with floorMod: with three themes, 4
     * gives WOOD and -1 gives NEON, so stepping forward or backward never goes out of bounds.
     */
    public static Mp3Theme of(int index) {
        Mp3Theme[] values = values();
        return values[Math.floorMod(index, values.length)];
    }

    /**
     * Matches the id exactly and case-sensitively. An unknown id falls back to NIGHT instead of
     * failing, and so does null, because equals on null returns false.
     */
    public static Mp3Theme byId(String id) {
        for (Mp3Theme theme : values()) {
            if (theme.id.equals(id)) {
                return theme;
            }
        }
        return NIGHT;
    }

    /**
     * Int codes for the style field; the private constructor keeps this holder from being
     * instantiated.
     */
    public static final class Style {
        public static final int FLAT = 0;
        public static final int BEVEL = 1;
        public static final int GLOW = 2;

        private Style() {
        }
    }
}
