// Stand-in for Minecraft's Util: the millisecond clock and the background executor.
package net.minecraft;

import java.util.concurrent.*;
import java.util.function.LongSupplier;

public final class Util {
    public static LongSupplier timeSource = System::nanoTime;
    /**
     * Unbounded pool of daemon threads, where Minecraft's worker pool caps its parallelism.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Worker");
        thread.setDaemon(true);
        return thread;
    });

    private Util() {
    }

    public static long getMillis() {
        return timeSource.getAsLong() / 1000000L;
    }

    public static ExecutorService backgroundExecutor() {
        return BACKGROUND;
    }
}
