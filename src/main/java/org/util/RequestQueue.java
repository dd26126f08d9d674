package org.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs its PeriodicTasks on one background thread, each every period of its own, the first time
 * one period after start (or after add, for a task added while running).
 */
public class RequestQueue {

    private final List<PeriodicTask> tasks = new ArrayList<>();
    private ScheduledExecutorService executor;

    public synchronized void add(PeriodicTask task) {
        tasks.add(task);
        if (isRunning()) {
            schedule(task);
        }
    }

    public synchronized boolean isRunning() {
        return executor != null && !executor.isShutdown();
    }

    public synchronized void start() {
        if (isRunning()) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        for (PeriodicTask task : tasks) {
            schedule(task);
        }
    }

    /**
     * Stops the thread; the tasks stay in the queue and run again after start.
     */
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void schedule(PeriodicTask task) {
        long period = Math.max(1, task.getPeriodMillis());
        executor.scheduleWithFixedDelay(task, period, period, TimeUnit.MILLISECONDS);
    }
}
