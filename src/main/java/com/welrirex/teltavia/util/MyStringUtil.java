/*
 * String helpers for building request URLs from saved preferences, trimming and formatting
 * numbers, reading an asset file as UTF-8 text and stripping the scheme and host from a URL.
 */
package com.welrirex.teltavia.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class MyStringUtil {

	/**
	 * Gives address/connectId/regionId, or address/regionId when connectId is empty; with no
	 * connectId and regionId 5 the result is address + "/5".
	 */
	public static String makeUrlWithConnectIdRegionId(String address, MyPref_ myPref) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(address);
		if (!TextUtils.isEmpty(myPref.connectId().get())) {
			buffer.append("/").append(myPref.connectId().get());
		}
		buffer.append("/").append(myPref.regionId().get());
		return buffer.toString();
	}

	public static String getPriceNoZero(double p)
	{
		String price1 = "" + p;
		return removeZeroAndDot(price1);
	}

	/**
	 * Only strings with a dot after the first character are changed: trailing zeros go, then a
	 * trailing dot, so "12.50" becomes "12.5" and "3.0" becomes "3", while "100" keeps its zeros.
	 */
	public static String removeZeroAndDot(String strDate) {
		if (strDate == null) {
			return "";
		}
		if (strDate.indexOf(".") > 0) {
			strDate = strDate.replaceAll("0*$", "");
			strDate = strDate.replaceAll("[.]*$", "");
		}
		return strDate;
	}

	public static String GetDouble1(double d)
	{
		DecimalFormat f = new DecimalFormat("0.0");
		return f.format(d);
	}

	public static String GetDouble2(double d)
	{
		DecimalFormat f = new DecimalFormat("0.00");
		return f.format(d);
	}

	public static String getJsonStr(Context context, String file)
	{
		// Stays null if opening or reading the asset throws IOException, so callers get null on
		// failure.
		String result = null;
		try {
			InputStream in = context.getAssets().open(file);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			result = new String(buffer, "utf-8");
		} catch (IOException e)
		{
			LogUtil.loge("Carl", "getJsonStr :: IOException: " + e.toString());
		}

		return result;
	}

	public static String getUrlNoDomain(String url)
	{
		if (url == null)
			return null;
		String stripped = url.replaceFirst("://", "");
		if (stripped.contains("/"))
		{
			return stripped.substring(stripped.indexOf("/"));
		}
		return url;
	}

	public static String getDistanceStr(int distance)
	{
		// Above 1000 metres, integer division truncates to tenths of a km: 1234 gives 12 / 10.0 =
		// 1.2, so "1.2km", and 2000 gives "2km".
		if (distance > 1000)
			return removeZeroAndDot("" + (distance / 100) / 10.0) + "km";
		else
			return distance + "m";
	}

}
