/*
 * Converts between what the chat input box holds and what is sent or shown. convertToMsg turns
 * image spans and emoji names into {53b#N#} codes via Filestool. getExpressionString turns emoji
 * names into image spans via ExpressionUtil.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.welrirex.teltavia.chat.chatview.Constants;
import com.welrirex.teltavia.chat.chatview.ExpressionUtil;
import com.welrirex.teltavia.chat.chatview.Filestool;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 输入框文本与消息之间的表情转换
 */
public class ParseEmojiMsgUtil {

    /**
     * 把输入框的内容（表情为带 ImageSpan 的中文名）转成要发送的消息：
     * ImageSpan 带有中文名来源的以来源为准，中文名再换成服务器写法 {53b#N#}。
     *
     * @return 消息文本，输入为空时返回 ""
     */
    public static String convertToMsg(CharSequence text, Context context) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The copy is edited while span positions are still read from the original text.
        StringBuilder sb = new StringBuilder(text);
        if (text instanceof Spanned) {
            final Spanned spanned = (Spanned) text;
            ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            // 从后往前替换，前面的位置不受影响
            Arrays.sort(spans, new Comparator<ImageSpan>() {
                @Override
                public int compare(ImageSpan a, ImageSpan b) {
                    return spanned.getSpanStart(b) - spanned.getSpanStart(a);
                }
            });
            for (ImageSpan span : spans) {
                String source = span.getSource();
                int start = spanned.getSpanStart(span);
                int end = spanned.getSpanEnd(span);
                // Only spans whose source is a known emoji name are swapped, and a range that no
                // longer fits the copy is skipped instead of throwing.
                if (!TextUtils.isEmpty(source) && Filestool.indexOfEmoji(source) >= 0
                        && start >= 0 && end <= sb.length() && start < end) {
                    sb.replace(start, end, source);
                }
            }
        }
        // Every emoji name, whether it came from a span or was typed, becomes its server code, so
        // "hi[微笑]" becomes "hi{53b#1#}".
        return Filestool.replaceChar(sb.toString(), false);
    }

    /**
     * 把文本中的表情中文名显示成表情图片
     */
    public static SpannableString getExpressionString(Context context, String text) {
        // A null text is treated as "" before matching.
        return ExpressionUtil.getExpressionString(context, text == null ? "" : text, Constants.Reg_chinese_emoji);
    }
}
