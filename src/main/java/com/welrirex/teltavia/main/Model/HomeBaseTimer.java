/*
 * Counts down in whole seconds through up to three phases in sequence: until a start instant,
 * until an end instant, and until a third instant. It reports the remaining hours, minutes and
 * seconds to a listener once a second. The constructors turn millisecond instants into seconds,
 * and initLeftTime turns those into a remaining duration per phase. start runs one update and then
 * schedules a java.util.Timer whose ticks call updateState. Each tick decrements only the earliest
 * phase that is still above zero; once all phases are done, the listeners get onCancel and
 * onTimeUp runs. resume re-reads the clock and rebuilds the durations. format shares one Vector
 * across threads and is synchronized for that reason.
 */
package com.welrirex.teltavia.main.Model;

import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.ServerTimeManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * @Description 首頁計時類的基類
 */
public class HomeBaseTimer {
    private String TAG = "HomeBaseTimer";
    /**
     * These constants are in seconds, the same unit as currentTime and the phase instants.
     */
    private final long oneDay = 1L * 24 * 60 * 60;
    private final long oneHour = 1L * 60 * 60;
    private final long oneMin = 1L * 60;


    public interface State {
        int End = 4; // 未開顯示結束, 已開始, 已結束
        int WaitingFirstEnd = 1; // 未開顯示距離開始
        int WaitingSecondEnd = 2; // 已開顯示距離結束
        int WaitingThirdEnd = 3; // 未開顯示距離第二天開始
    }

    /**
     * Keeps start from scheduling a second timer while one is already ticking; cancel resets it.
     */
    private boolean isRunning = false;

    /**
     * This is the shared buffer that format overwrites on every call, so any caller that keeps the
     * values must copy them.
     */
    protected Vector<Long> vector = new Vector<>();

    /**
     * Picks the clock that resume and isAlive read: true means the device clock, false means
     * ServerTimeManager. Only the four-argument constructor sets it to false.
     */
    private boolean isLocalTime = true;
    protected long currentTime; // 單位：秒
    protected long firstTime; // 第一階段計時結束時間
    protected long secondTime; // 第二階段計時結束時間
    protected long thirdTime; // 第三階段計時結束時間
    /**
     * Starts at the supplied current time and grows by one on each tick of the second phase. With
     * the other constructors it starts from zero.
     */
    protected long activityProgressTime;//活動進度時間

    /**
     * initLeftTime clamps the first two phases at zero. thirdUpLeftTime can be negative when its
     * instant is zero or already past, and updateState then treats it as finished.
     */
    private long firstUpLeftTime; // 顯示開始剩餘時間
    private long secondUpLeftTime; // 顯示結束剩餘時間
    private long thirdUpLeftTime; // 第三階段剩餘時間

    private Timer mTimer;
    private TimeChangeListener listener;
    private TimeChangeListenerLong listenerLong;

    /**
     * Holds the last formatted remaining time for getLeftTime. After the end it points at the
     * shared vector, which cancel then empties.
     */
    private Vector<Long> leftTime;

    /**
     * Callbacks normally run on the Timer thread, but the update made directly inside start runs
     * on the thread that calls start.
     */
    public interface TimeChangeListener {
        void onWaitFirstEnd(Vector<Long> vector); // 用於由未開始到開始正在搶購

        void onWaitSecondEnd(Vector<Long> vector); // 用於由正在搶購到結束

        void onWaitThirdEnd(Vector<Long> vector); // 用於由日期切換後的準備時間到開始時間

        void onCancel();
    }

    /**
     * Gets only the second phase, and only when no TimeChangeListener is set.
     */
    public interface TimeChangeListenerLong {
        // 用於板块进度
        void onWaitSecondEndLong(Vector<Long> vector,long progressTime);

        void onCancel();
    }

    /**
     * All arguments are epoch milliseconds and are divided down to seconds; the current time comes
     * from the device clock.
     */
    public HomeBaseTimer(long st, long et, long vt) {
        LogUtil.logi(TAG, "HomeBaseTimer :: first:" + st + ", second:" + et + ", third:" + vt);
        this.currentTime = System.currentTimeMillis() / 1000;
        this.firstTime = st / 1000;
        this.secondTime = et / 1000;
        this.thirdTime = vt / 1000;
        initLeftTime();
    }
    /**
     * Takes the current time from the caller instead of the device, and it marks later refreshes
     * to read ServerTimeManager.
     */
    public HomeBaseTimer(long systemTime,long st, long et, long vt) {
        LogUtil.logi(TAG, "HomeBaseTimer :: currentTime:" + systemTime + ", first:" + st + ", second:" + et + ", third:" + vt);
        this.isLocalTime = false;
        this.currentTime = systemTime / 1000;
        this.activityProgressTime=currentTime;
        this.firstTime = st / 1000;
        this.secondTime = et / 1000;
        this.thirdTime = vt / 1000;
        initLeftTime();
    }
    public HomeBaseTimer(long st, long et) {
        this(st, et, 0);
        LogUtil.logi(TAG, "HomeBaseTimer :: first:" + st + ", second:" + et + " end");
    }

    public HomeBaseTimer(long st) {
        this(st, 0, 0);
        LogUtil.logi(TAG, "HomeBaseTimer :: first:" + st + " end");
    }
    /**
     * Leaves every instant at zero so that a subclass can fill them in and then call initLeftTime
     * itself.
     */
    public  HomeBaseTimer(){
        LogUtil.logi(TAG, "HomeBaseTimer :: ");
    }

    /**
     * Example: with current 1000, first 1600, second 4600 and third 5000, the phases get 600, 3000
     * and 400 seconds. With current 2000 they get 0, 2600 and 400. With current 5000 they get 0, 0
     * and 0.
     */
    public void initLeftTime() {
        long tempFirstUp = firstTime - currentTime;

        LogUtil.logi(TAG, "initLeftTime :: currentTime = " + currentTime + ", firstTime = " + firstTime + ", secondTime = " + secondTime + ", thirdTime = " + thirdTime);
        LogUtil.logi(TAG, "initLeftTime :: currentDate = " + DateUtil.dateYMD_HMS(currentTime * 1000));
        LogUtil.logi(TAG, "initLeftTime :: firstDate = " + DateUtil.dateYMD_HMS(firstTime * 1000));
        LogUtil.logi(TAG, "initLeftTime :: secondDate = " + DateUtil.dateYMD_HMS(secondTime * 1000));
        this.firstUpLeftTime = tempFirstUp <= 0 ? 0 : tempFirstUp; // 未开始
        // If the first phase is still pending, the second phase lasts its full span after the
        // first instant; otherwise it lasts only until the end instant, counted from now.
        this.secondUpLeftTime = firstUpLeftTime <= 0 ? secondTime - currentTime : secondTime - firstTime; // 已开始

        LogUtil.logi(TAG, "initLeftTime :: 1 secondUpLeftTime = " + secondUpLeftTime);
        this.secondUpLeftTime = secondUpLeftTime <= 0 ? 0 : secondUpLeftTime; // 已结束
        LogUtil.logi(TAG, "initLeftTime :: 2 secondUpLeftTime = " + secondUpLeftTime);

        // Once the second phase is over, the third is measured from now; otherwise it is the full
        // span after the second instant.
        this.thirdUpLeftTime = secondUpLeftTime <= 0 ? thirdTime - currentTime : thirdTime - secondTime; // 临界点即24：00：00
        this.secondUpLeftTime = secondUpLeftTime <= 0 ? 0 : secondUpLeftTime;
    }

    /*==============================================================================================
     |                                            Body
     |---------------------------------------------------------------------------------------------
     */
    public void start() {
        LogUtil.logi(TAG, "start :: isRunning = " + isRunning);
        // When there is nothing to count, the listeners are told to cancel and are dropped, and no
        // timer is created. A negative third phase does not count as zero here.
        if(firstUpLeftTime == 0 && secondUpLeftTime == 0 && thirdUpLeftTime == 0){
            if(listener != null){
                listener.onCancel();
                listener = null;
            }
            if(listenerLong != null){
                listenerLong.onCancel();
                listenerLong = null;
            }
            return;
        }
        // Updates at once so the listener is current without waiting for a tick. This runs even
        // when a timer is already running.
        updateState();
        if (isRunning) return;
        isRunning = true;
        startTimer();
    }


    public void cancel() {
        LogUtil.loge(TAG, "cancel :: ");
        isRunning = false;
        vector.clear();
        cancelTimer();
    }

    /**
     * Runs on the tick that finds every phase over. It stops the timer.
     */
    protected void onTimeUp() {
        cancel();
    }

    /**
     * 回復計時
     */
    public void resume() {
        // Recomputes every phase from the absolute instants, so time spent paused is skipped
        // rather than counted down. start then schedules the timer again if cancel had stopped it.
        LogUtil.loge(TAG, "resume :: isLocalTime:" + isLocalTime);
        if (isLocalTime) {
            currentTime = System.currentTimeMillis() / 1000L;
        } else {
            currentTime = ServerTimeManager.getInstance().getServerTime();
        }
        initLeftTime();
        start();
    }

    public void setListener(TimeChangeListener listener) {
        this.listener = listener;
    }

    public void setListener(TimeChangeListenerLong listenerLong) {
        this.listenerLong = listenerLong;
    }

    /*==============================================================================================
     |                                            Main Method
     |---------------------------------------------------------------------------------------------
     */
    protected synchronized Vector<Long> format(long time) {
        // Splits seconds into hours, minutes and seconds, with the hours not wrapped at 24; for
        // example, 3725 gives [1, 2, 5]. A negative input returns an empty vector.
        vector.clear();
        if (time < 0) {
            return vector;
        }
        long hour = time / oneHour;
        time %= oneHour;
        long min = time / oneMin;
        time %= oneMin;
        vector.add(hour);
        vector.add(min);
        vector.add(time);
        return vector;
    }

    private void updateState() {
        // Only the earliest phase that is still nonzero decrements, which is what makes the phases
        // run one after another.
        if (firstUpLeftTime > 0) {
            firstUpLeftTime -= 1;
            if(firstUpLeftTime >= 0){
                leftTime = format(firstUpLeftTime);
                if(listener != null){
                    // The listener gets a copy so that the values it holds are not overwritten by
                    // the next call to format.
                    Vector<Long> v = new Vector<>(leftTime);
                    listener.onWaitFirstEnd(v);
                }
            }
        } else if (secondUpLeftTime > 0) {
            activityProgressTime+=1;
            secondUpLeftTime -= 1;
            if(secondUpLeftTime >= 0){
                leftTime = format(secondUpLeftTime);
                if(listener != null){
                    Vector<Long> v = new Vector<>(leftTime);
                    listener.onWaitSecondEnd(v);
                }else if(listenerLong!=null){
                    Vector<Long> v = new Vector<>(leftTime);
                    listenerLong.onWaitSecondEndLong(v,activityProgressTime);
                }
            }
        } else if (thirdUpLeftTime > 0) {
            thirdUpLeftTime -= 1;
            if(thirdUpLeftTime >= 0){
                leftTime = format(thirdUpLeftTime);
                if(listener != null){
                    Vector<Long> v = new Vector<>(leftTime);
                    listener.onWaitThirdEnd(v);
                }
            }
        } else {
            // All phases are finished. leftTime now shares the vector that the cancel inside
            // onTimeUp clears.
            leftTime = vector;
            if (listener != null) {
                listener.onCancel();
            } else if(listenerLong != null){
                listenerLong.onCancel();
            }
            // HomeMorningNightMarketTimer overrides onTimeUp to start its next window.
            onTimeUp();
            LogUtil.loge(TAG, "mTimer is canceled.");
        }
    }

    public Vector<Long> getLeftTime() {
        return leftTime;
    }


    /*==============================================================================================
     |                                            Timer
     |---------------------------------------------------------------------------------------------
     */
    private void startTimer() {
        LogUtil.logd(TAG, "startTimerLoadAdBaidu :: mTimer = " + mTimer);
        // Stops any previous timer first, so at most one timer drives updateState. Because that
        // leaves mTimer null, a new timer is always created.
        cancelTimer();
        if (mTimer == null) {
            mTimer = new Timer();
            // The first tick runs immediately, and each later tick runs 1000 ms after the previous
            // one on the Timer's own thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Skips a tick that fires after cancelTimer has cleared the field.
                        // Exceptions are swallowed because an uncaught one would end the Timer
                        // thread.
                        if (mTimer == null) return;
                        updateState();
                    } catch (Exception ignored) {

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


    public boolean isAlive() {
        // Refreshes currentTime but leaves the remaining durations as they were.
        if (isLocalTime) {
            currentTime = System.currentTimeMillis() / 1000L;
        } else {
            currentTime = ServerTimeManager.getInstance().getServerTime();
        }
        // An instant that is still zero is ignored, so the timer counts as alive when any instant
        // that was set lies in the future.
        if (secondTime > 0 && currentTime < secondTime ||
                firstTime > 0 && currentTime < firstTime ||
                thirdTime > 0 && currentTime < thirdTime) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return super.toString() +
                ", firstTime:" + DateUtil.dateYMD_HMS(firstTime * 1000) +
                ", secondTime:" + DateUtil.dateYMD_HMS(secondTime * 1000);
    }
}
