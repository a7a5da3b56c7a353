package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One shared cached thread pool for short background jobs.
 */
public class ThreadPoolUtil {

    private static ExecutorService cachedPool;

    private static synchronized ExecutorService getCachedPool() {
        // Made on first use, and made again if found shut down. Cached threads have no upper limit
        // and end after 60 s idle.
        if (cachedPool == null || cachedPool.isShutdown()) {
            cachedPool = Executors.newCachedThreadPool();
        }
        return cachedPool;
    }

    /** Runs the task on the shared pool; an exception it throws is kept in the Future, not rethrown. */
    public static Future<?> executeCachedThread(Runnable runnable) {
        // The returned Future is the only way to see a failure or cancel the task.
        return getCachedPool().submit(runnable);
    }

    /** Cancels a task started here, interrupting it if it is running. */
    public static void releaseThreadPool(Future<?> future) {
        if (future != null && !future.isDone()) {
            // True interrupts a running task; a task that ignores interrupts keeps running.
            future.cancel(true);
        }
    }

    /** Shuts down an executor the caller owns, stopping its running and scheduled tasks. */
    public static void releaseThreadPool(ExecutorService service) {
        if (service != null && !service.isShutdown()) {
            // Interrupts running tasks and drops queued ones unrun.
            service.shutdownNow();
        }
    }
}
