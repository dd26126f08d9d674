package org.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's worker threads. Tasks run in the order submitted on a fixed number of threads; the
 * pending count covers tasks waiting or running.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final int threadCount;
    private final AtomicInteger pending = new AtomicInteger(0);
    private ExecutorService executor;

    private TaskScheduler(int threadCount) {
        this.threadCount = Math.max(1, threadCount);
    }

    /**
     * Sets the number of threads. A scheduler already running keeps its threads; the new count
     * applies to a scheduler made after it was shut down.
     */
    public static synchronized void init(int threadCount) {
        if (instance == null || !instance.isRunning()) {
            instance = new TaskScheduler(threadCount);
        }
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler(1);
        }
        return instance;
    }

    public synchronized void start() {
        if (!isRunning()) {
            executor = Executors.newFixedThreadPool(threadCount);
        }
    }

    public synchronized boolean isRunning() {
        return executor != null && !executor.isShutdown();
    }

    /**
     * Queues task, starting the threads again if they were shut down.
     */
    public synchronized void submit(final Runnable task) {
        start();
        pending.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            }
        });
    }

    public int getPendingCount() {
        return pending.get();
    }

    /**
     * Stops the threads; queued tasks that have not started are dropped.
     */
    public synchronized void shutdown() {
        if (executor != null) {
            int dropped = executor.shutdownNow().size();
            pending.addAndGet(-dropped);
            executor = null;
        }
    }
}
