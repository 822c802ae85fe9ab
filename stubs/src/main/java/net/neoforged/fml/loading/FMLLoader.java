// Stand-in for FML's mod loading: finds the mods by META-INF/neoforge.mods.toml, constructs them and runs the
// loading steps in NeoForge's order (registries, data-pack enchantments and curio slots, configs, registration events, creative tabs).
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.github.tartaricacid.netmusic.NetMusic;
import com.google.gson.*;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.objectweb.asm.*;
import snownee.jade.Jade;
import snownee.jade.api.IWailaPlugin;
import top.theillusivec4.curios.api.CuriosApi;

public final class FMLLoader {
    /** The mods loaded from a neoforge.mods.toml. */
    public static final List<ModContainer> MODS = new ArrayList<>();
    private static boolean loaded;

    private FMLLoader() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        List.of("minecraft", "neoforge", "netmusic", "curios", "jade").forEach(ModList.get()::add);
        NetMusic.register();
        List<String> mods = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        List<String> jadePlugins = new ArrayList<>();
        try {
            for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
                String modId;
                try (InputStream in = toml.openStream()) {
                    List<Config> entries = new TomlParser().parse(in).get("mods");
                    // Only the first [[mods]] entry is read, whereas FML loads every mod that a
                    // neoforge.mods.toml lists.
                    modId = entries.get(0).get("modId");
                }
                ModList.get().add(modId);
                String root = toml.toString().substring(0, toml.toString().length() - "META-INF/neoforge.mods.toml".length());
                for (String name : entries(root)) {
                    if (name.endsWith(".class")) {
                        scan(root, name, mods, subscribers, jadePlugins);
                    }
                }
            }
            for (String name : mods) {
                IEventBus modBus = BusBuilder.builder().build();
                Class<?> type = Class.forName(name);
                ModContainer container = new ModContainer(type.getAnnotation(net.neoforged.fml.common.Mod.class).value(), modBus);
                MODS.add(container);
                // The mod class needs a public (IEventBus, ModContainer) constructor here, whereas
                // FML also accepts other combinations of those and the Dist, or none.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
            for (String name : subscribers) {
                // Every subscriber goes on the game bus with its bus and Dist settings ignored,
                // whereas NeoForge can send a class to the mod bus or skip it on the wrong side.
                NeoForge.EVENT_BUS.register(Class.forName(name));
            }
            DeferredRegister.REGISTERED.forEach(DeferredRegister::bindAll);
            loadEnchantments();
            loadCurios();
            for (ModContainer mod : MODS) {
                // Only COMMON configs are read here, whereas FML also loads CLIENT configs at
                // startup and SERVER configs for each world.
                if (mod.getConfigs().containsKey(ModConfig.Type.COMMON)) {
                    mod.getConfigs().get(ModConfig.Type.COMMON).load(FMLPaths.CONFIGDIR.get().resolve(mod.getModId() + "-common.toml"));
                }
            }
            for (ModContainer mod : MODS) {
                mod.getEventBus().post(new RegisterPayloadHandlersEvent());
                mod.getEventBus().post(new RegisterKeyMappingsEvent());
                mod.getEventBus().post(new RegisterMenuScreensEvent());
                mod.getEventBus().post(new RegisterGuiLayersEvent(Minecraft.LAYERS));
            }
            for (String name : jadePlugins) {
                Jade.load((IWailaPlugin) Class.forName(name).getConstructor().newInstance());
            }
            // The tabs are filled once during loading, whereas NeoForge posts this event each time
            // a tab's contents are rebuilt.
            for (Holder.Reference<CreativeModeTab> tab : Registry.of(Registries.CREATIVE_MODE_TAB).holders()) {
                for (ModContainer mod : MODS) {
                    mod.getEventBus().post(new BuildCreativeModeTabContentsEvent(tab.key(),
                            new CreativeModeTab.ItemDisplayParameters(RegistryAccess.GAME), tab.value().getDisplayItems()));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot load the mods", exception);
        }
    }

    private static void loadEnchantments() throws IOException {
        for (String name : findResources("data/[^/]+/enchantment/[^/]+\\.json")) {
            String[] parts = name.split("/");
            JsonObject json = readJson(name);
            List<ResourceLocation> items = new ArrayList<>();
            // supported_items has to be a JSON array of ids here, whereas Minecraft also takes a
            // single id or a #tag.
            json.getAsJsonArray("supported_items").forEach(item -> items.add(ResourceLocation.parse(item.getAsString())));
            Registry.register(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].replace(".json", "")),
                    new Enchantment(Component.translatable(json.getAsJsonObject("description").get("translate").getAsString()),
                            json.get("max_level").getAsInt(), items));
        }
    }

    /** Curios' data: the slots that data/<ns>/curios/entities gives to players, and each slot's item tag. */
    private static void loadCurios() throws IOException {
        for (String name : findResources("data/[^/]+/curios/entities/[^/]+\\.json")) {
            JsonObject json = readJson(name);
            if (json.getAsJsonArray("entities").contains(new JsonPrimitive("player"))) {
                json.getAsJsonArray("slots").forEach(slot -> CuriosApi.PLAYER_SLOTS.add(slot.getAsString()));
            }
        }
        for (String name : findResources("data/curios/tags/item/[^/]+\\.json")) {
            Set<ResourceLocation> items = CuriosApi.SLOT_TAGS.computeIfAbsent(name.split("/")[4].replace(".json", ""), slot -> new HashSet<>());
            readJson(name).getAsJsonArray("values").forEach(item -> items.add(ResourceLocation.parse(item.getAsString())));
        }
    }

    private static JsonObject readJson(String name) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Reads a class's annotations with ASM, without loading it. */
    private static void scan(String root, String name, List<String> mods, List<String> subscribers, List<String> jadePlugins) throws IOException {
        String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
        try (InputStream in = new URL(root + name).openStream()) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    switch (descriptor) {
                        case "Lnet/neoforged/fml/common/Mod;" -> mods.add(className);
                        case "Lnet/neoforged/fml/common/EventBusSubscriber;" -> subscribers.add(className);
                        case "Lsnownee/jade/api/WailaPlugin;" -> jadePlugins.add(className);
                        default -> {
                        }
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
    }

    /** Names of the classpath's resources whose path matches the pattern. */
    public static List<String> findResources(String regex) {
        Pattern pattern = Pattern.compile(regex);
        List<String> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path path = Path.of(entry);
            if (Files.isDirectory(path) || Files.isRegularFile(path)) {
                entries(path.toUri().toString()).stream().filter(name -> pattern.matcher(name).matches()).forEach(found::add);
            }
        }
        return found;
    }

    /** The resource names under a classpath root (a folder or a jar), with / separators. */
    private static List<String> entries(String root) {
        try {
            if (root.startsWith("jar:") || root.endsWith(".jar")) {
                String file = root.startsWith("jar:") ? root.substring(4, root.indexOf("!/")) : root;
                try (JarFile jar = new JarFile(Path.of(java.net.URI.create(file)).toFile())) {
                    return jar.stream().map(java.util.zip.ZipEntry::getName).filter(name -> !name.endsWith("/")).toList();
                }
            }
            Path base = Path.of(java.net.URI.create(root));
            try (Stream<Path> files = Files.walk(base)) {
                return files.filter(Files::isRegularFile).map(file -> base.relativize(file).toString().replace('\\', '/')).toList();
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
