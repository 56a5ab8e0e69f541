/*
 * Throttles work onto one scheduled background thread. submit stores the latest task and, if none
 * was waiting, schedules runPending for when the interval since the last run ends. runPending
 * takes and clears the task under the lock, stamps the run time, then runs the task outside the
 * lock, so submit is never blocked by a running task.
 */
package com.pelbevik.common.util;

import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs submitted tasks on its own thread at most once per interval. Tasks submitted while one is
 * waiting replace it, so only the latest runs.
 */
public class ThrottledRunner {
    private final long intervalMillis;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private Runnable pending;
    /**
     * Half of Long.MIN_VALUE keeps lastRunTime + intervalMillis from overflowing, so the first
     * delay works out to 0.
     */
    private long lastRunTime = Long.MIN_VALUE / 2;

    /**
     * @param intervalSeconds 两次执行的最小间隔（秒）
     */
    public ThrottledRunner(float intervalSeconds) {
        intervalMillis = (long) (intervalSeconds * 1000);
    }

    public synchronized void submit(Runnable task) {
        // A non-null pending means a run is already scheduled, so the new task only replaces it.
        boolean waiting = pending != null;
        pending = task;
        if (!waiting) {
            // Example: 1.5 s gives 1500 ms; with the last run at 10000 and a submit at 10400 the
            // delay is 1100 ms, and a negative result means the interval has passed and is clamped
            // to 0.
            long delay = Math.max(0, lastRunTime + intervalMillis - SystemClock.uptimeMillis());
            executor.schedule(this::runPending, delay, TimeUnit.MILLISECONDS);
        }
    }

    private void runPending() {
        Runnable task;
        synchronized (this) {
            task = pending;
            pending = null;
            lastRunTime = SystemClock.uptimeMillis();
        }
        task.run();
    }

    /**
     * Drops the waiting task and ends the thread; the runner takes no tasks after this.
     */
    public void stop() {
        executor.shutdownNow();
    }
}
