// Stand-in for FML's Mixin launch: a -javaagent that boots Mixin and applies the mods' mixin configs at class load.
package net.neoforged.fml.loading;

import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.regex.*;

import org.objectweb.asm.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final Pattern CONFIG = Pattern.compile("^config\\s*=\\s*\"([^\"]+)\"");
    private static final String[] SKIPPED = {"java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/",
            "com/google/", "net/neoforged/fml/loading/"};

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinEnvironment.CompatibilityLevel.MAX_SUPPORTED = MixinEnvironment.CompatibilityLevel.JAVA_17;
        MixinBootstrap.init();
        if (System.getProperty("mixin.debug.verbose") == null) { // log "Selecting config", "Mixing X into Y" at INFO
            MixinEnvironment.getCurrentEnvironment().setOption(MixinEnvironment.Option.DEBUG_VERBOSE, true);
            MixinEnvironment.getDefaultEnvironment().setOption(MixinEnvironment.Option.DEBUG_VERBOSE, true);
        }
        if (!(MixinService.getService() instanceof AgentMixinService service)) {
            throw new IllegalStateException("Mixin picked the wrong service: " + MixinService.getService().getName());
        }
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            for (String config : mixinConfigs(tomls.nextElement())) {
                Mixins.addConfiguration(config);
            }
        }
        // The side is always CLIENT here, whereas FML sets it from the running Dist, so a
        // dedicated server would select server-side mixins.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.transformerFactory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || skipped(name)) {
                    return null;
                }
                String className = name.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(className, className, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM ignores exceptions thrown here, so log them and refuse to define the class instead.
                    service.getLogger("mixin").fatal("Mixin failed to transform " + className + "; it will not load", t);
                    ClassWriter broken = new ClassWriter(0); // a class of the wrong name: NoClassDefFoundError at first use
                    broken.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "MIXIN_APPLY_FAILED_see_log", null, "java/lang/Object", null);
                    return broken.toByteArray();
                }
            }
        });
    }

    /** Every {@code config="..."} of a {@code [[mixins]]} table in one neoforge.mods.toml. */
    private static java.util.List<String> mixinConfigs(URL toml) throws Exception {
        java.util.List<String> configs = new java.util.ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            boolean inMixins = false;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.strip();
                if (line.startsWith("[")) {
                    inMixins = line.replace(" ", "").equals("[[mixins]]");
                } else if (inMixins) {
                    // Only a double-quoted config = "..." at the start of a line inside [[mixins]]
                    // is found, whereas FML parses the file as full TOML.
                    Matcher m = CONFIG.matcher(line);
                    if (m.find()) configs.add(m.group(1));
                }
            }
        }
        return configs;
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }
}
