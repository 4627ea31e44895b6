/*
 * Holds one eagerly created, process-wide executor with a fixed thread count and an unbounded
 * queue; callers reach it through getInstance and submit work with addTask.
 */
package cn.ixsaren.learningplusnew.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for the app's background work (requests, database and file tasks).
 */
public class ThreadPoolManager {

    /**
     * At least 4 threads, otherwise twice the core count: 2 cores give 4, 8 cores give 16.
     */
    private static final int POOL_SIZE = Math.max(4, Runtime.getRuntime().availableProcessors() * 2);

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService pool;

    private ThreadPoolManager() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of adding threads or being rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "pool-task-" + count.incrementAndGet());
                        // Daemon threads do not keep the process's JVM alive on their own.
                        t.setDaemon(true);
                        return t;
                    }
                });
        // Idle threads, core ones included, end after 60 seconds; new ones are created on the next
        // task.
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the pool; a null task is ignored. */
    public void addTask(Runnable task) {
        if (task != null) {
            pool.execute(task);
        }
    }
}
