/*
 * A common config with one range multiplier per amplifier level and the out-loud base radius,
 * built into SPEC in a static block. Both accessors return built-in defaults while the spec is
 * unloaded, so they can be called before the config file is read.
 */
package com.galmevan.netmusicplus;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class NetMusicPlusConfig {
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.DoubleValue LEVEL_1;
    private static final ModConfigSpec.DoubleValue LEVEL_2;
    private static final ModConfigSpec.DoubleValue LEVEL_3;
    private static final ModConfigSpec.DoubleValue MP3_OUT_LOUD_RADIUS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Values pushed under amplifier live in that section of the config file until pop.
        builder.comment("Amplifier enchantment levels. 1.0 keeps NetMusic's default 64 block range.")
                .push("amplifier");
        LEVEL_1 = builder.comment("Range multiplier for Amplifier I (default 200%, i.e. 128 blocks).")
                .defineInRange("level_1_multiplier", 2.0D, 1.0D, 64.0D);
        LEVEL_2 = builder.comment("Range multiplier for Amplifier II (default 300%, i.e. 192 blocks).")
                .defineInRange("level_2_multiplier", 3.0D, 1.0D, 64.0D);
        LEVEL_3 = builder.comment("Range multiplier for Amplifier III (default 400%, i.e. 256 blocks).")
                .defineInRange("level_3_multiplier", 4.0D, 1.0D, 64.0D);
        builder.pop();

        builder.comment("MP3 player.")
                .push("mp3");
        MP3_OUT_LOUD_RADIUS = builder.comment(
                "Range in blocks when the MP3 player plays out loud (before the amplifier multiplier).",
                "NetMusic's music player and the vanilla jukebox use 64.")
                .defineInRange("out_loud_radius", 64.0D, 1.0D, 1024.0D);
        builder.pop();
        SPEC = builder.build();
    }

    private NetMusicPlusConfig() {
    }

    /**
     * Levels other than 1 to 3 get 1.0. Example: level 2 with defaults gives 3.0.
     */
    public static float multiplier(int level) {
        // While SPEC is unloaded, this switch repeats the defaults given to defineInRange above.
        if (!SPEC.isLoaded()) {
            return switch (level) {
                case 1 -> 2.0F;
                case 2 -> 3.0F;
                case 3 -> 4.0F;
                default -> 1.0F;
            };
        }
        double value = switch (level) {
            case 1 -> LEVEL_1.get();
            case 2 -> LEVEL_2.get();
            case 3 -> LEVEL_3.get();
            default -> 1.0D;
        };
        return (float) value;
    }

    public static float outLoudRadius() {
        // Returns 64 when unloaded, matching the default. A loaded value lies between 1 and 1024.
        return SPEC.isLoaded() ? MP3_OUT_LOUD_RADIUS.get().floatValue() : 64.0F;
    }
}
