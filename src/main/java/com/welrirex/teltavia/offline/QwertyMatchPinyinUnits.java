package com.welrirex.teltavia.offline;

import com.welrirex.teltavia.offline.Model.PinyinBaseUnit;
import com.welrirex.teltavia.offline.Model.PinyinUnit;

import java.util.List;
import java.util.Locale;

/**
 * Matches keyboard (qwerty) input against a name and its pinyin units.
 */
public class QwertyMatchPinyinUnits {

    /**
     * True when search matches baseData. The name matches when it contains the search text
     * (ignoring case), or when a run of consecutive units spells the search, each Chinese character
     * giving its full pinyin or any leading part of one of its readings ("zs", "zhangs" and
     * "zhangsan" all match 张三); a run of other characters must be typed whole unless it is the
     * last one. On a match the matched part of the name is appended to chineseKeyWord.
     */
    public static boolean matchPinyinUnits(List<PinyinUnit> pinyinUnits, String baseData, String search,
                                           StringBuffer chineseKeyWord) {
        if (baseData == null || search == null || search.length() <= 0) {
            return false;
        }
        String input = search.toLowerCase(Locale.ENGLISH);

        int index = baseData.toLowerCase(Locale.ENGLISH).indexOf(input);
        if (index >= 0) {
            if (chineseKeyWord != null) {
                chineseKeyWord.append(baseData.substring(index, index + input.length()));
            }
            return true;
        }

        if (pinyinUnits == null || pinyinUnits.isEmpty()) {
            return false;
        }
        StringBuilder matched = new StringBuilder();
        for (int start = 0; start < pinyinUnits.size(); start++) {
            matched.delete(0, matched.length());
            if (matchFrom(pinyinUnits, start, input, 0, matched)) {
                if (chineseKeyWord != null) {
                    chineseKeyWord.append(matched);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tries to consume input from inputPos on with the units from unitIndex on. The original text
     * of the units used is appended to matched.
     */
    private static boolean matchFrom(List<PinyinUnit> pinyinUnits, int unitIndex, String input, int inputPos,
                                     StringBuilder matched) {
        if (inputPos >= input.length()) {
            return true;
        }
        if (unitIndex >= pinyinUnits.size()) {
            return false;
        }
        PinyinUnit unit = pinyinUnits.get(unitIndex);
        int mark = matched.length();
        for (PinyinBaseUnit baseUnit : unit.getPinyinBaseUnitIndex()) {
            String pinyin = baseUnit.getPinyin();
            if (pinyin == null || pinyin.length() <= 0) {
                continue;
            }
            int common = commonPrefixLength(pinyin, input, inputPos);
            if (common <= 0) {
                continue;
            }
            if (unit.isPinyin()) {
                // Longest reading first, so "zhangsan" prefers "zhang" over "z".
                for (int len = common; len >= 1; len--) {
                    matched.append(baseUnit.getOriginalString());
                    if (matchFrom(pinyinUnits, unitIndex + 1, input, inputPos + len, matched)) {
                        return true;
                    }
                    matched.setLength(mark);
                }
            } else {
                String original = baseUnit.getOriginalString();
                if (common == pinyin.length()) {
                    matched.append(original);
                    if (matchFrom(pinyinUnits, unitIndex + 1, input, inputPos + common, matched)) {
                        return true;
                    }
                    matched.setLength(mark);
                } else if (inputPos + common == input.length()) {
                    // The input ends inside this run.
                    matched.append(original, 0, Math.min(common, original.length()));
                    return true;
                }
            }
        }
        return false;
    }

    private static int commonPrefixLength(String pinyin, String input, int inputPos) {
        int n = 0;
        while (n < pinyin.length() && inputPos + n < input.length()
                && pinyin.charAt(n) == input.charAt(inputPos + n)) {
            n++;
        }
        return n;
    }
}
