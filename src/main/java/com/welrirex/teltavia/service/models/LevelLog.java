/*
 * Holds the current rank and a list of rank change entries, all as strings, so callers compare or
 * parse type and rank values themselves.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

/**
 * 会员等级变动记录
 */
public class LevelLog {

    /**
     * nowRank : 当前等级 "1"~"6"
     */
    private String nowRank;
    private List<Log> logs;

    public String getNowRank() {
        return nowRank;
    }

    public List<Log> getLogs() {
        return logs;
    }

    /**
     * 一条等级变动; type 1 降级(扣分) 2 升级(加分), toRank 为变动后的等级
     */
    public static class Log {
        /**
         * Kept as a string, so checks against 1 or 2 must be string comparisons.
         */
        private String type;
        private String toRank;
        private String reason;
        private String time;

        public String getType() {
            return type;
        }

        public String getToRank() {
            return toRank;
        }

        public String getReason() {
            return reason;
        }

        public String getTime() {
            return time;
        }
    }
}
