// Stand-in for NeoForge's ModConfig: only the config type the mod registers its spec under.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
