/*
 * Turns server emoji codes in a message into the Chinese names in Filestool.emojiChinese, through
 * one shared instance from getInstance. The mapping is the same as Filestool.replaceChar with
 * toChinese true, but HTML line breaks and entities are left untouched.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.text.TextUtils;

import com.welrirex.teltavia.chat.chatview.Filestool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把消息里服务器写法的表情 {53b#N#} 换成中文名（如 "[微笑]"），供 ParseEmojiMsgUtil 显示成图片。
 */
public class EmojiParser {

    private static final Pattern SERVER_EMOJI = Pattern.compile("\\{53b#(\\d{1,2})#\\}");

    private static EmojiParser instance;

    private EmojiParser(Context context) {
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser(context);
        }
        return instance;
    }

    /**
     * @return 换好的文本，text 为 null 时返回 ""
     */
    public String parseEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = SERVER_EMOJI.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Codes are 1-based, so "{53b#1#}" becomes emojiChinese[0], while "{53b#0#}" or
            // "{53b#99#}" fall outside the array and are written back unchanged.
            int index = Integer.parseInt(matcher.group(1)) - 1;
            String replacement = index >= 0 && index < Filestool.emojiChinese.length
                    ? Filestool.emojiChinese[index] : matcher.group();
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
