/*
 * Turns emoticon tokens in text into image spans. The two get methods compile the caller's regex
 * case-insensitively, wrap the text in a SpannableString and call the matching deal method,
 * logging any exception instead of throwing it. Each deal method takes the first match at or after
 * start, finds a drawable named "b" plus a number by reflection on R.drawable, spans the match,
 * then recurses from the match end. The plain path caches bitmaps in the shared static imgMap,
 * keyed by drawable name.
 */
package com.welrirex.teltavia.chat.chatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.welrirex.teltavia.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情使用
 * 
 */
public class ExpressionUtil {

	/**
	 * Shared by all calls and never cleared, so it holds one bitmap for each distinct emoticon
	 * name that has been decoded.
	 */
	public static HashMap<String, Bitmap> imgMap = new HashMap<String, Bitmap>();

	/**
	 * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
	 * 
	 * @param context
	 * @param spannableString
	 * @param patten
	 * @param start
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group(0);
			// Each recursive call matches again from index 0, so matches before start, which were
			// already spanned by earlier calls, are skipped here.
			if (matcher.start() < start) {
				continue;
			}
			// A key not found in Filestool.emojiChinese leaves no valid field name, so the match
			// is skipped. Index 0 maps to "b1".
			String name="";
			for (int i=0; i<Filestool.emojiChinese.length; i++) {
				if (key.equals(Filestool.emojiChinese[i])) {
					name = "b"+(i+1);
					break;
				}
			}
			if (name.length() == 0) {
				continue;
			}

			Bitmap value = imgMap.get(name);

			// On a cache miss the resource id is read by field name. A name with no R.drawable
			// field throws NoSuchFieldException, which stops processing of the whole string.
			if (null == value) {
				Field field = R.drawable.class.getDeclaredField(name);
				int resId = Integer.parseInt(field.get(null).toString());
				if (resId != 0) {
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
					imgMap.put(name, bitmap);
				}
			}
			ImageSpan span = new ImageSpan(context, imgMap.get(name));
			// The span covers exactly the matched text, from its start to start plus key length.
			int end = matcher.start() + key.length();
			spannableString.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// Recursion handles the rest of the text, and the break stops this loop, so each level
			// of recursion spans exactly one match.
			if (end < spannableString.length()) {
				dealExpression(context, spannableString, patten, end);
			}
			break;
		}
	}
	/**
	 * 
	 * @Description html提取正则
	 * @return void
	 */
	public static void dealExpressionHtml(Context context, SpannableString spannableString, Pattern patten, int start) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String text = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			// 从形如 53b_01.gif 的图片名中取出表情编号
			String result = text.substring(text.indexOf("53b_") + 4, text.lastIndexOf(".gif")).replaceFirst("^0+(?!$)", "");
			Field field = R.drawable.class.getDeclaredField("b" + result);
			
			int resId = Integer.parseInt(field.get(null).toString());
			// A resource id of zero skips this match and moves on to the next one.
			if (resId == 0) {
				continue;
			}
			// This path does not use imgMap, so the bitmap is decoded again every time.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			ImageSpan span = new ImageSpan(context, bitmap);
			int end = matcher.start() + text.length();
			spannableString.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			if (end < spannableString.length()) {
				dealExpressionHtml(context, spannableString, patten, end);
			}
			break;
		}

	}

	/**
	 * 用来进行分析string生成指定的表情
	 * 
	 * @param context
	 * @param str
	 * @return
	 */
	public static SpannableString getExpressionString(Context context, String str, String zhengze) {
		SpannableString spannableString = new SpannableString(str);
		Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE); // 通过传入的正则表达式来生成一个pattern
		try {
			dealExpression(context, spannableString, sinaPatten, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.toString());
		}
		return spannableString;
	}
	
	public static SpannableString getExpressionStringHtml(Context context, String str, String zhengze) {
		SpannableString spannableString = new SpannableString(str);
		Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE); // 通过传入的正则表达式来生成一个pattern
		try {
			dealExpressionHtml(context, spannableString, sinaPatten, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.toString());
		}
		return spannableString;
	}
}
