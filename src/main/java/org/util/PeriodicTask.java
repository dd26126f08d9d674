package org.util;

/**
 * A job a RequestQueue runs again and again, periodMillis apart. name and tag only identify it,
 * for example in logs.
 */
public class PeriodicTask implements Runnable {

    private final Runnable job;
    private final String name;
    private final Object tag;
    private final long periodMillis;

    public PeriodicTask(Runnable job, String name, Object tag, long periodMillis) {
        this.job = job;
        this.name = name;
        this.tag = tag;
        this.periodMillis = periodMillis;
    }

    public String getName() {
        return name;
    }

    public Object getTag() {
        return tag;
    }

    public long getPeriodMillis() {
        return periodMillis;
    }

    /**
     * Runs the job once. A failure is printed and does not stop later runs.
     */
    @Override
    public void run() {
        try {
            job.run();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
