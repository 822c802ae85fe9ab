// Stand-in for Mojang's InputConstants: key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }

    /**
     * Carries no input type, unlike Minecraft's Key.
     */
    public record Key(int getValue) {
    }
}
