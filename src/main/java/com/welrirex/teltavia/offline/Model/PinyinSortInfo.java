/*
 * Base for items that are sorted and searched by name. Subclasses supply getIndexName; callers
 * store a sort key, for example one built by parseSortKey, and mAscComparator orders items by that
 * key with the Chinese-locale collator. Each instance also keeps a pinyin-unit list and a
 * match-keyword buffer that callers fill and clear in place.
 */
package com.welrirex.teltavia.offline.Model;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class PinyinSortInfo {
    private static Comparator<Object> mChineseComparator = Collator.getInstance(Locale.CHINA);
    private List<PinyinUnit> mNamePinyinUnits = new ArrayList<>();
    private StringBuffer mMatchKeywords = new StringBuffer();
    private String mSortKey;

    public PinyinSortInfo() {
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    public List<PinyinUnit> getNamePinyinUnits() {
        return mNamePinyinUnits;
    }

    public void setSortKey(String sortKey) {
        mSortKey = sortKey;
    }

    public String getSortKey() {
        return mSortKey;
    }

    public abstract String getIndexName();

    /**
     * Empties the buffer before appending, so it holds only the new text; a null argument stores
     * the four characters "null", as StringBuffer.append does.
     */
    public void setMatchKeywords(String matchKeywords) {
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMatchKeywords.append(matchKeywords);
    }

    /**
     * Returns the live buffer, so any edit by the caller changes this object's keywords.
     */
    public StringBuffer getMatchKeywords() {
        return mMatchKeywords;
    }

    public void clearMatchKeywords() {
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    /**
     * Set sort keys on all items before sorting, since each key is passed straight to the
     * collator.
     */
    public static Comparator<PinyinSortInfo> mAscComparator = new Comparator<PinyinSortInfo>() {
        @Override public int compare(PinyinSortInfo lhs, PinyinSortInfo rhs) {
            return mChineseComparator.compare(lhs.mSortKey, rhs.mSortKey);
        }
    };

    /**
     * Null or empty input gives null. A first character that is an ASCII letter keeps the text as
     * is; anything else gets a "#" prefix. For example, "apple" stays "apple" and "9lives" becomes
     * "#9lives".
     */
    public static String parseSortKey(String content) {
        if (content == null || content.length() <= 0) {
            return null;
        }
        if ((content.charAt(0) >= 'a' && content.charAt(0) <= 'z') || (content.charAt(0) >= 'A'
            && content.charAt(0) <= 'Z')) {
            return content;
        } else {
            return "#" + content;
        }
    }

}
