// Stand-in for NeoForge's ModConfigSpec: ranged double values in TOML tables, read and written with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.*;
import java.util.*;

public final class ModConfigSpec {
    private final List<DoubleValue> values;
    private final Map<List<String>, String> comments;
    private boolean loaded;

    private ModConfigSpec(List<DoubleValue> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reads the file (writing defaults when it is missing); out-of-range or non-number values revert to the default. */
    public void load(Path file) {
        boolean exists = Files.exists(file);
        try {
            Files.createDirectories(file.getParent());
        } catch (java.io.IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build()) {
            if (exists) {
                config.load();
            }
            boolean changed = !exists;
            for (DoubleValue value : values) {
                Object raw = config.get(value.path);
                double number = raw instanceof Number n ? n.doubleValue() : Double.NaN;
                boolean valid = number >= value.min && number <= value.max;
                // An out-of-range number falls back to the default here, whereas NeoForge clamps
                // it to the nearer bound.
                value.value = valid ? number : value.defaultValue;
                if (!valid) {
                    config.set(value.path, value.defaultValue);
                    changed = true;
                }
            }
            if (changed) {
                comments.forEach(config::setComment);
                config.save();
            }
        }
        loaded = true;
    }

    public static final class DoubleValue {
        private final List<String> path;
        private final double defaultValue;
        private final double min;
        private final double max;
        private double value;

        private DoubleValue(List<String> path, double defaultValue, double min, double max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public Double get() {
            // Before load this gives the default, whereas NeoForge's get throws when the config is
            // not yet loaded.
            return value;
        }
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<DoubleValue> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            takeComment(List.copyOf(path));
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            List<String> at = new ArrayList<>(path);
            at.add(name);
            DoubleValue value = new DoubleValue(List.copyOf(at), defaultValue, min, max);
            values.add(value);
            comment = (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
            takeComment(value.path);
            return value;
        }

        private void takeComment(List<String> at) {
            if (comment != null) {
                comments.put(at, comment);
            }
            comment = null;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), Map.copyOf(comments));
        }
    }
}
