package com.welrirex.teltavia.offline.Model;

/**
 * One reading of a piece of a name: the original text, its pinyin (lower case, no tone; for text
 * that is not Chinese, the text itself in lower case) and the keys of that pinyin on a phone
 * keypad, e.g. "张" / "zhang" / "94264".
 */
public class PinyinBaseUnit {
    private String mOriginalString;
    private String mPinyin;
    private String mNumber;

    public PinyinBaseUnit(String originalString, String pinyin, String number) {
        mOriginalString = originalString;
        mPinyin = pinyin;
        mNumber = number;
    }

    public String getOriginalString() {
        return mOriginalString;
    }

    public String getPinyin() {
        return mPinyin;
    }

    public String getNumber() {
        return mNumber;
    }
}
