/*
 * replaceChar converts emoji in either direction and uses indexOfEmoji for the step from name to
 * number. The array position ties a name to its code number and its image. mkTempfile and Dip2Px
 * are separate helpers for temporary files and pixel sizes.
 */
package com.welrirex.teltavia.chat.chatview;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天用的文件和文本工具。
 * <p>
 * 表情在服务器消息里写作 {53b#N#}（N 从 1 开始），在本地显示前换成 emojiChinese[N-1] 这样的
 * 中文名（如 "[微笑]"），再由 ExpressionUtil 按名字找到图片 bN。
 */
public class Filestool {

    /**
     * 表情的中文名，下标 i 对应服务器表情编号 i+1 和图片 b(i+1)
     */
    public static final String[] emojiChinese = {
            "[微笑]", "[撇嘴]", "[色色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]", "[睡觉]", "[大哭]",
            "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[耍酷]", "[冷汗]", "[抓狂]", "[呕吐]",
            "[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困倦]", "[惊恐]", "[流汗]", "[憨笑]", "[悠闲]",
            "[奋斗]", "[咒骂]", "[疑问]", "[嘘声]", "[晕倒]", "[折磨]", "[倒霉]", "[骷髅]", "[敲打]", "[再见]",
            "[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大]", "[坏笑]", "[左哼]", "[右哼]", "[哈欠]", "[鄙视]", "[委屈]",
            "[快哭]", "[阴险]", "[亲亲]", "[吓人]", "[可怜]", "[菜刀]", "[西瓜]", "[啤酒]", "[篮球]", "[乒乓]",
            "[咖啡]", "[米饭]", "[猪头]", "[玫瑰]", "[凋谢]", "[示爱]", "[爱心]", "[心碎]", "[蛋糕]", "[闪电]",
            "[炸弹]", "[小刀]", "[足球]", "[瓢虫]", "[便便]", "[月亮]", "[太阳]", "[礼物]", "[拥抱]"
    };

    /**
     * N is one or two digits, so "{53b#1#}" through "{53b#99#}" match, and numbers beyond the 79
     * names stay as written.
     */
    private static final Pattern SERVER_EMOJI = Pattern.compile("\\{53b#(\\d{1,2})#\\}");
    /**
     * The pattern comes from Constants.Reg_chinese_emoji, and any match that is not in
     * emojiChinese is kept unchanged.
     */
    private static final Pattern CHINESE_EMOJI = Pattern.compile(Constants.Reg_chinese_emoji);

    /**
     * 转换消息里的表情写法。
     *
     * @param text      消息
     * @param toChinese true：服务器写法 {53b#N#} 换成中文名，并把 HTML 换行和转义字符还原成文本；
     *                  false：中文名换成服务器写法（发送前使用）
     * @return 转换后的文本，text 为 null 时返回 ""
     */
    public static String replaceChar(String text, boolean toChinese) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (toChinese) {
            Matcher matcher = SERVER_EMOJI.matcher(text);
            while (matcher.find()) {
                // For example, "{53b#2#}" gives index 1 and becomes "[撇嘴]".
                int index = Integer.parseInt(matcher.group(1)) - 1;
                String replacement = index >= 0 && index < emojiChinese.length ? emojiChinese[index] : matcher.group();
                matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
            }
            matcher.appendTail(sb);
            // <br>, <br/> and <BR /> all become newlines. &amp; is decoded last, so "&amp;lt;"
            // ends as the text "&lt;" rather than "<".
            return sb.toString()
                    .replaceAll("(?i)<br\\s*/?>", "\n")
                    .replace("&nbsp;", " ")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&amp;", "&");
        } else {
            Matcher matcher = CHINESE_EMOJI.matcher(text);
            while (matcher.find()) {
                int index = indexOfEmoji(matcher.group());
                // For example, "[微笑]" is at index 0 and becomes "{53b#1#}".
                String replacement = index >= 0 ? "{53b#" + (index + 1) + "#}" : matcher.group();
                matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
            }
            matcher.appendTail(sb);
            return sb.toString();
        }
    }

    /**
     * 中文名在 emojiChinese 中的下标，不是表情时为 -1
     */
    public static int indexOfEmoji(String name) {
        // A linear search over the names, where a null name matches nothing and gives -1.
        for (int i = 0; i < emojiChinese.length; i++) {
            if (emojiChinese[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 在外部存储的 dir 目录（相对路径，如 Constants.path_photoTemp）下创建临时文件
     *
     * @throws IOException 存储不可用或无法创建目录、文件
     */
    public static File mkTempfile(String prefix, String suffix, String dir) throws IOException {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new IOException("external storage not mounted");
        }
        // A null dir puts the file directly in the external storage root.
        File folder = new File(Environment.getExternalStorageDirectory(), dir == null ? "" : dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // createTempFile adds a generated part between prefix and suffix, so repeated calls give
        // distinct files.
        return File.createTempFile(prefix, suffix, folder);
    }

    /**
     * dp 转 px
     */
    public static int Dip2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, so 6dp at density 2.625 is 15.75 and
        // becomes 16px instead of 15.
        return (int) (dp * scale + 0.5f);
    }
}
