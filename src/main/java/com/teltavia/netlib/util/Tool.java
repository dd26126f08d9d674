/*
 * Static helpers: validity checks that return false for null or empty-like strings and lists,
 * finishing activities and detached fragments, and a JSON builder that serializes a parameter map
 * with Gson and then inlines marked values as raw JSON.
 */
package com.teltavia.netlib.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tool {
	/**
	 * 判断是否有效
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEffective(String str) {
		boolean isE = true;
		// Only null, the empty string, exactly one space and the literal text null count as
		// invalid, so two spaces or a tab still pass.
		if (str == null || "".equals(str) || " ".equals(str)
				|| "null".equals(str)) {
			isE = false;
		}
		return isE;
	}

	/**
	 * 判断Activity是否可用
	 * Activity.isFinished() 表示activity是否调用finish()
	 * @param activity
	 * @return
	 */
	public static boolean isEffective(Activity activity) {
		boolean isE = true;
		if (activity == null || activity.isFinishing()) {//竟然可能为空
			isE = false;
		}
		return isE;
	}

	/**
	 * Fragment 可能从Activity中remove，触发该方法
	 *
	 * @param fragment
	 * @see Fragment#isDetached()
	 * @return
	 */
	public static boolean isEffective(Fragment fragment){
		boolean isE = true;
		if(fragment == null || fragment.isDetached()){
			isE = false;
		}
		return isE;
	}

	/**
	 * 判断list是否为空
	 * 
	 * @param list
	 * @return
	 */
	public static boolean isEffective(List<?> list) {
		boolean isE = true;
		if (list == null || list.size() <= 0) {
			isE = false;
		}
		return isE;
	}

	/**
	 * 格式化数据
	 * @param data
	 * @return
     */
	public static String formatData(String data){
		// Undoes one level of JSON string escaping on text cut from Gson output, so an escaped
		// quote becomes a plain quote and a doubled backslash becomes a single one.
		String formatData = data.replaceAll("\\\\\"","\"")
				.replaceAll("\\\\\\\\","\\\\")
				.replaceAll("\\\\\\t","\\t")
				.replaceAll("\\\\\b","\b")
				.replaceAll("\\\\\\n","\\n")
				.replaceAll("\\\\\\r","\\r")
				.replaceAll("\\\\\\f","\\f")
				;
		return  formatData;
	}

	/**
	 * 根据请求的参数请求组装成的Map，获取转化成带json的参数
	 * @param map
	 * @return
     */
	public static String getStringFromRequest(Map<String,String> map){
		Gson gson = new Gson();
		String jsonData = gson.toJson(map);
		// Matches a marker whose surrounding quotes Gson escaped with backslashes, capturing
		// lazily up to the first closing marker.
		Pattern p = Pattern.compile("\\\\\"\\^\\^obj\\^\\^(.*?)\\^\\^obj\\^\\^\\\\\"");
		String result = jsonData;
		Matcher m = p.matcher(result);
		final Map<String, String> patternMap = new HashMap<>();
		while (m.find()) {
			String patternKey = m.group(0);
			String pattern = m.group(1);
			String value = formatData(pattern);
			patternMap.put(patternKey, value);
		}

		for (Map.Entry<String, String> entry : patternMap.entrySet()) {
			// Replaces the match plus the JSON quotes around it with the unescaped inner text. For
			// example, a map value "^^obj^^{"a":1}^^obj^^" whose quotes are part of the string
			// ends up in the output as the bare object {"a":1}. Pattern.quote and
			// Matcher.quoteReplacement keep regex, backslash and dollar characters literal.
			result = result.replaceAll("\"" + Pattern.quote(entry.getKey()) +"\"", Matcher.quoteReplacement(entry.getValue()));
		}

		return result;
	}
}
