/*
 * Wraps a list of TimerInfo time segments for the home banner. initIndex should run once data is
 * in, so that each segment's end and gap flag are filled in. getCurTimerInfo then picks the
 * segment that applies at a given time.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.main.Model.TimerInfo;
import com.welrirex.teltavia.util.LogUtil;

import java.util.List;

public class HomeBannerSeckillResponse extends GeneralResponse {

    private List<TimerInfo> data;

    public List<TimerInfo> getData() {
        return data;
    }

    //通过当前时间获取第一个未结束的timerinfo, 都已结束时取最后一个; 无数据时返回null
    public TimerInfo getCurTimerInfo(long curTime) {
        if (data == null || data.isEmpty()) return null;
        for (TimerInfo info: data) {
            LogUtil.logi("Robin", "[HomeBannerSeckillResponse]  getCurTimerInfo  curTime:" + curTime + ", info.getEndTime():" + info.getEndTime());
            // Takes the first segment in list order whose end lies after curTime. For example,
            // with ends 10, 20 and 30, a curTime of 15 gives the second segment, and a curTime of
            // 35 falls through to the last.
            if (curTime < info.getEndTime()) return info;
        }

        return data.get(data.size() - 1);
    }

    @Override
    public String toString() {
        return super.toString() + (", data:" + data);
    }

    //初始化时候,设置每段的end及与下一段之间是否有间隔
    public void initIndex() {
        if(data == null) return;
        TimerInfo lastTimerInfo = null;
        for (TimerInfo timerInfo: data) {
            if (lastTimerInfo != null) {
                // If the next segment starts after this one ends, a gap is flagged. Otherwise this
                // segment's end is taken from the next segment's start, so the two join with no
                // hole. The final segment is never updated here, because no segment follows it.
                if(lastTimerInfo.getEndTime() < timerInfo.getStartTime()){//结束时间 是否小于 开始时间
                    lastTimerInfo.setHasGapAfterEnd(true);
                }else{
                    lastTimerInfo.setHasGapAfterEnd(false);
                    lastTimerInfo.setEnd(timerInfo.getStart());
                }
            }
            lastTimerInfo = timerInfo;
        }
    }

}
