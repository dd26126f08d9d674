/*
 * Serializable promotion settings for one product, all kept as strings: start and end times,
 * seckill price, tag, stock and per-user limits, and a countdown flag. isEffective requires start,
 * end and qty_limit. isStart and isSecKill compare the times against the clock, and getTitleTail
 * builds a purchase-limit suffix for titles.
 */
package com.welrirex.teltavia.product.Models;

import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

public class ProductAct implements Serializable
{
    String start;
    String end;
    String secKillPrice;
    String promotion_tag;
    String qty_limit;
    String time;
    String user_qty_limit;
    String cart_min_qty;
    String countdown;

    /**
     * 是否拥有该属性,效验
     */
    public boolean isEffective() {

        return start != null && end != null && qty_limit != null;
    }


    public String getStartTime()
    {
        return start;
    }

    public String getEndTime()
    {
        return end;
    }

    public String getStock()
    {
        return qty_limit;
    }

    public String getSecKillPrice()
    {
        return secKillPrice;
    }

    public String getCurrentTime() {
        return time;
    }

    public String getPromotionTag()
    {
        return promotion_tag;
    }


    public String getUserQtyLimit()
    {
        return user_qty_limit;
    }

    /**
     * 是否显示倒计时
     */
    public boolean isShowCountDown()
    {
        // Only the exact string "true" enables the countdown; null or any other value gives false.
        return "true".equals(countdown);
    }

    /**
     * 是否开始了
     */
    public boolean isStart()
    {
        if (start == null)
            return false;
        // The start is read as seconds; a parsed value of 0 makes the code read the string as a
        // date instead, dividing its milliseconds by 1000. The event counts as started when
        // DateUtil.isTimeAlive is false for that value.
        long start = Tool.parseLong(getStartTime());
        if (start == 0)
        {
            start = DateUtil.parseDateLong(getStartTime()) / 1000;
        }
        return !DateUtil.isTimeAlive(start);

    }

    /**
     * 获取尾缀
     */
    public String getTitleTail()
    {
        // A positive per-user limit wins over a minimum cart quantity; when neither is positive
        // the tail is empty.
        if (Tool.parseInt(user_qty_limit) > 0)
            return "【限购" + user_qty_limit + "份】";
        if (Tool.parseInt(cart_min_qty) > 0)
            return "【" + cart_min_qty + "份起购】";

        return "";
    }

    public boolean isSecKill()
    {
        long nowTimeMills = System.currentTimeMillis() / 1000;
        // The current time in seconds must lie strictly between start and end: with start 100 and
        // end 200, now 150 gives true and now 200 gives false. Only numeric second strings are
        // parsed here.
        return nowTimeMills > Tool.parseLong(start) && nowTimeMills < Tool.parseLong(end);
    }

}
