package com.welrirex.teltavia.offline.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of a name: either a single Chinese character with one base unit per reading
 * (polyphones have several), or a run of other characters kept as one base unit.
 * startPosition is the index of the piece in the name.
 */
public class PinyinUnit {
    private boolean mPinyin;
    private int mStartPosition;
    private List<PinyinBaseUnit> mPinyinBaseUnitIndex = new ArrayList<PinyinBaseUnit>();

    public PinyinUnit(boolean pinyin, int startPosition) {
        mPinyin = pinyin;
        mStartPosition = startPosition;
    }

    /**
     * True for a Chinese character, false for a run of other characters.
     */
    public boolean isPinyin() {
        return mPinyin;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public List<PinyinBaseUnit> getPinyinBaseUnitIndex() {
        return mPinyinBaseUnitIndex;
    }
}
