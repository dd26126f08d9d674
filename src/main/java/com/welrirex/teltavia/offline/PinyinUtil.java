package com.welrirex.teltavia.offline;

import com.welrirex.teltavia.offline.Model.PinyinBaseUnit;
import com.welrirex.teltavia.offline.Model.PinyinUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns names into pinyin units (pinyin4j) for sorting and for search by pinyin.
 */
public class PinyinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** Letters on the phone keypad keys 2 to 9. */
    private static final String[] KEYPAD = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};

    /**
     * Fills pinyinUnits (emptied first) with the units of chineseString: one unit per Chinese
     * character, holding each distinct reading, and one unit per run of other characters. Spaces
     * end a run and are left out. Example: "张san" gives [张: zhang] [san: san].
     */
    public static void chineseStringToPinyinUnit(String chineseString, List<PinyinUnit> pinyinUnits) {
        if (pinyinUnits == null) {
            return;
        }
        pinyinUnits.clear();
        if (chineseString == null || chineseString.length() <= 0) {
            return;
        }
        StringBuilder other = new StringBuilder();
        int otherStart = 0;
        for (int i = 0; i < chineseString.length(); i++) {
            char c = chineseString.charAt(i);
            List<String> readings = getPinyins(c);
            if (readings.isEmpty()) {
                if (c == ' ') {
                    addOtherUnit(other, otherStart, pinyinUnits);
                    continue;
                }
                if (other.length() == 0) {
                    otherStart = i;
                }
                other.append(c);
            } else {
                addOtherUnit(other, otherStart, pinyinUnits);
                PinyinUnit unit = new PinyinUnit(true, i);
                String original = String.valueOf(c);
                for (String pinyin : readings) {
                    unit.getPinyinBaseUnitIndex().add(new PinyinBaseUnit(original, pinyin, toKeypadNumber(pinyin)));
                }
                pinyinUnits.add(unit);
            }
        }
        addOtherUnit(other, otherStart, pinyinUnits);
    }

    /**
     * The sort key of a name: the first reading of each Chinese character and the other runs as
     * they are, joined by spaces. Example: [张: zhang] [san: san] gives "zhang san".
     */
    public static String getSortKey(List<PinyinUnit> pinyinUnits) {
        StringBuilder sortKey = new StringBuilder();
        if (pinyinUnits == null) {
            return sortKey.toString();
        }
        for (PinyinUnit unit : pinyinUnits) {
            List<PinyinBaseUnit> baseUnits = unit.getPinyinBaseUnitIndex();
            if (baseUnits.isEmpty()) {
                continue;
            }
            if (sortKey.length() > 0) {
                sortKey.append(' ');
            }
            if (unit.isPinyin()) {
                sortKey.append(baseUnits.get(0).getPinyin());
            } else {
                sortKey.append(baseUnits.get(0).getOriginalString());
            }
        }
        return sortKey.toString();
    }

    /**
     * Distinct readings of c without tone, in pinyin4j's order; empty when c is not a Chinese
     * character.
     */
    private static List<String> getPinyins(char c) {
        List<String> result = new ArrayList<String>();
        String[] readings = null;
        try {
            readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        if (readings == null) {
            return result;
        }
        for (String reading : readings) {
            if (reading != null && reading.length() > 0 && !result.contains(reading)) {
                result.add(reading);
            }
        }
        return result;
    }

    private static void addOtherUnit(StringBuilder other, int start, List<PinyinUnit> pinyinUnits) {
        if (other.length() <= 0) {
            return;
        }
        String original = other.toString();
        String pinyin = original.toLowerCase(Locale.ENGLISH);
        PinyinUnit unit = new PinyinUnit(false, start);
        unit.getPinyinBaseUnitIndex().add(new PinyinBaseUnit(original, pinyin, toKeypadNumber(pinyin)));
        pinyinUnits.add(unit);
        other.delete(0, other.length());
    }

    /**
     * Keypad keys of a lower-case string: letters become their key digit, digits stay, other
     * characters are kept as they are. Example: "zhang" gives "94264".
     */
    static String toKeypadNumber(String pinyin) {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < pinyin.length(); i++) {
            char c = pinyin.charAt(i);
            char key = c;
            for (int k = 0; k < KEYPAD.length; k++) {
                if (KEYPAD[k].indexOf(c) >= 0) {
                    key = (char) ('2' + k);
                    break;
                }
            }
            number.append(key);
        }
        return number.toString();
    }
}
