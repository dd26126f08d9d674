/*
 * Sets up the base countdown for a day split at 08, 14, 20 and 24 o'clock, using the device's
 * current hour. The next boundary becomes the first-phase instant and the boundary after it
 * becomes the second, with a state recording which boundary was chosen. When a countdown finishes,
 * onTimeUp rebuilds the window from the clock and starts again.
 */
package com.welrirex.teltavia.main.Model;

import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

/**
 * @Description 首頁早夜市特價區的計時
 */
public class HomeMorningNightMarketTimer extends HomeBaseTimer {
    private String TAG = "HomeMorningNightMarketTimer";

    public interface State {
        int BeforeMorning = 0; // 早八點之前
        int InMorning = 1; // 早八點到下午二点之间
        int BeforeNight = 2; // 早晚不在市場時間顯示下一批晚市的倒數計時
        int InNight = 3; // 晚市商品正在市場中倒數計時
    }

    private int state;

    public HomeMorningNightMarketTimer() {
        super();
        init();
    }

    private void init() {

        long now = System.currentTimeMillis();
        // Always reads the device clock, even where the base class would use server time.
        currentTime = System.currentTimeMillis() / 1000;
        String date = Tool.getTime(now, "yyyy-MM-dd");
        String time = Tool.getTime(now, "HH");
        LogUtil.logi(TAG, "init date:" + date + ", time:" + time);
        long startTime = 0;
        long endTime = 0;
        String str = null;
        // Example: at 15:30, t is 15, so the third branch is taken; the countdown starts today at
        // 20:00 and ends at 24:00, and the state is BeforeNight.
        int t = Tool.parseInt(time);
        if (t < 8) {
            str = date + " 08:00:00";
            startTime = DateUtil.parseDateLong(str);
            endTime = DateUtil.parseDateLong(date + " 14:00:00");
            LogUtil.logi(TAG, "init startTime:" + date + " 08:00:00" + ", endTime:" + date + " 14:00:00");
        } else if (t < 14) {
            str = date + " 14:00:00";
            startTime = DateUtil.parseDateLong(str);
            endTime = DateUtil.parseDateLong(date + " 20:00:00");
        } else if (t < 20) {
            str = date + " 20:00:00";
            startTime = DateUtil.parseDateLong(str);
            endTime = DateUtil.parseDateLong(date + " 24:00:00");
        } else if (t < 24) {
            str = date + " 24:00:00";
            startTime = DateUtil.parseDateLong(str);
            endTime = DateUtil.parseDateLong(date + " 08:00:00");
        }

        // The state is derived from the boundary string chosen above.
        if (str.contains("08:00:00")) {
            state = State.BeforeMorning;
        } else if (str.contains("14:00:00")) {
            state = State.InMorning;
        } else if (str.contains("20:00:00")) {
            state = State.BeforeNight;
        } else if (str.contains("24:00:00")) {
            state = State.InNight;
        }

        // Converts to seconds. thirdTime stays zero, so no third phase counts down.
        firstTime = startTime / 1000;
        secondTime = endTime / 1000;
        initLeftTime();
    }

    /**
     * A window that has run out is followed by the next one, while cancel stops the countdown.
     */
    @Override
    protected void onTimeUp() {
        // The superclass call cancels the timer and clears isRunning, so the start inside resume
        // schedules a new timer. This runs on the Timer thread.
        super.onTimeUp();
        resume();
    }

    public int getState() {
        return state;
    }

    @Override
    public void resume() {
        // Rebuilds the window from the device clock instead of the base class's clock choice.
        init();
        start();
    }
}
