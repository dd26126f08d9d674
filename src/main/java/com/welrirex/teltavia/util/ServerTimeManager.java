/*
 * Keeps a process-wide server clock in seconds. initTime stores a time from the server and
 * restarts a Timer that adds one to it every second. getServerTime reads the value, falling back
 * to the device clock until a non-zero time has been set. Reads, writes and the timer task all
 * lock on the single instance.
 */
package com.welrirex.teltavia.util;

import java.util.Timer;
import java.util.TimerTask;

public class ServerTimeManager {
    private static volatile ServerTimeManager instance;

    private long serverTime;

    /**
     * Creates the instance lazily with double-checked locking, and the volatile field stops other
     * threads from seeing a half-built instance.
     */
    public static ServerTimeManager getInstance() {
        if (instance == null) {
            synchronized (HardWare.class) {
                if (instance == null) {
                    instance = new ServerTimeManager();
                }
            }
        }
        return instance;
    }

    public synchronized void initTime(long time) {
        serverTime = time;
        startTimer();
    }

    public synchronized long getServerTime() {
        // Zero means no time has been set yet, so the device time is returned in whole seconds;
        // for example, 123,456 ms becomes 123.
        if (serverTime == 0) {
            long ms = System.currentTimeMillis();
            return ms / 1000;
        } else {
            return serverTime;
        }
    }


    private Timer mTimer;

    /**
     * 启动计时器，每秒将服务器时间加一
     */
    private void startTimer() {
        // Any earlier timer is cancelled first, so two tasks never both add a second. The first
        // tick runs with no delay, and later ticks follow with a one-second fixed delay between
        // runs.
        cancelTimer();
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        synchronized (ServerTimeManager.this) {
                            // A run that gets the lock after cancelTimer has cleared mTimer leaves
                            // the counter unchanged.
                            if (mTimer == null) {
                                return;
                            }
                            serverTime += 1;
                        }
                    } catch (Exception e) {
                    }
                }
            }, 0, 1000);
        }
    }



    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
