/*
 * Serializable countdown descriptor for a product: start, end and current times, a title, a type
 * and a stock limit, all as strings. The type drives classification: "limit" marks a limited-time
 * sale, "seconds" a seckill, and isEffective accepts only these two. isStart decides from the
 * start time whether the event has begun.
 */
package com.welrirex.teltavia.product.Models;

import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

public class ProductCountdown implements Serializable
{
	String start;
	String end;
	String time;
	String curr_time;
	String title;
	String type;
	String qty_limit;

	public void setQty_limit(String qty_limit) {
		this.qty_limit = qty_limit;
	}

	public String getStock()
	{
		return qty_limit;
	}

	public String getStartTime()
	{
		return start;
	}

	public String getEndTime()
	{
		return end;
	}

	public String getCurrentTime() {
		return curr_time;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	/**
	 * 是否开始了
	 */
	public boolean isStart()
	{
		if (start == null)
			return false;
		String startTimeString = getStartTime();
		// A parsed value of 0 makes the code read the string as a date, in milliseconds divided by
		// 1000, before asking DateUtil.isTimeAlive; the event counts as started when that returns
		// false.
		long start = Tool.parseLong(startTimeString);
		if (start == 0)
		{
			start = DateUtil.parseDateLong(startTimeString) / 1000;
		}
		return !DateUtil.isTimeAlive(start);

	}

	public boolean isLimitTimeBuy()
	{
		return "limit".equals(getType());
	}

	public boolean isSecKill()
	{
		return "seconds".equals(getType());
	}

	public boolean isEffective()
	{
		// A null type or any other value makes the countdown ineffective.
		return "seconds".equals(type) || "limit".equals(type);
	}

	@Override
	public String toString() {
		return "ProductCountdown{" +
				"start='" + start + '\'' +
				", end='" + end + '\'' +
				", time='" + time + '\'' +
				", curr_time='" + curr_time + '\'' +
				", title='" + title + '\'' +
				", type='" + type + '\'' +
				", qty_limit='" + qty_limit + '\'' +
				'}';
	}
}
