/*
 * Holds a status, start and end instants kept as strings of epoch seconds, and a list of Banner
 * entries. The getters convert the instants to milliseconds and add one more banner to the list
 * they return.
 */
package com.welrirex.teltavia.main.Model;

import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选果日出现漂浮图
 */
public class TimerInfo {
    private boolean hasGapAfterEnd = true; // 用于选果日起始时间各相差一天的情况；如周一周二左右有倒计时，那周三和周日中间就不需要倒计时了.
    private String status;
    private String start; // 时间格式化秒部分的值
    private String end;  // 时间格式化秒部分的值
    private List<Banner> content;

    public List<Banner> getContent() {
        // When Tool.isEffective accepts the list, the getter returns a new copy with
        // Banner.makeMore of the first entry appended, so the stored list is never changed.
        // Otherwise it returns the field itself, which may be null.
        if(Tool.isEffective(content)) {
            List<Banner> tempContent = new ArrayList<>(content);
            tempContent.add(Banner.makeMore(content.get(0)));
            return tempContent;
        } else {
            return content;
        }
    }

    public String getStatus() {
        return status;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return super.toString() + ", hasGapAfterEnd:" + hasGapAfterEnd + ", status:" + status + ", start:" + start + ", end:" + end + ", content:" + content;
    }

    public long getStartTime() {
        // Converts seconds to milliseconds through Tool.parseLong; for example, "90" gives 90000.
        return Tool.parseLong(start) * 1000;
    }

    public long getEndTime() {
        return Tool.parseLong(end) * 1000;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * Setting this to false marks that no gap follows this entry's end.
     */
    public void setHasGapAfterEnd(boolean hasGapAfterEnd) {
        this.hasGapAfterEnd = hasGapAfterEnd;
    }

    public boolean isHasGapAfterEnd() {
        return hasGapAfterEnd;
    }
}
