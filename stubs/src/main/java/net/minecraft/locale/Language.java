// Stand-in for Minecraft's Language: en_us.json of every mod on the classpath.
package net.minecraft.locale;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import net.neoforged.fml.loading.FMLLoader;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (String name : FMLLoader.findResources("assets/[^/]+/lang/en_us\\.json")) {
            try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(name), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
            } catch (Exception exception) {
                // Any unreadable file aborts loading here, where Minecraft logs the error and goes
                // on.
                throw new IllegalStateException("Cannot read " + name, exception);
            }
        }
    }

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
