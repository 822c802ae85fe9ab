// Stand-in for FML's FMLPaths: folders under the game folder (system property game.dir, else the working folder).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(System.getProperty("game.dir", ".")).resolve(relative).toAbsolutePath();
    }
}
