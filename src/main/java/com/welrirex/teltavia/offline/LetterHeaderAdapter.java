/*
 * Groups list items under sticky letter headers taken from the first character of each item's sort
 * key, and exposes those letters as sections for fast scrolling. setData copies the given items
 * into the adapter's own list, and parseData then builds two parallel arrays: each distinct first
 * character, in order of first appearance, and the position where it first appears.
 * getSectionForPosition searches those start positions. getHeaderId and getHeaderView use it to
 * map a row to its letter, so rows sharing a first character share one header. Every sort key
 * needs at least one character, and rows with the same first character must be adjacent, as in a
 * list sorted by sort key, for rows to map to the right letter.
 */
package com.welrirex.teltavia.offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.offline.Model.PinyinSortInfo;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LetterHeaderAdapter<T extends PinyinSortInfo>
        extends BaseAdapter
        implements StickyListHeadersAdapter, SectionIndexer{


    private final Context mContext;
    private LayoutInflater mInflater;

    private String TAG = "LetterHeaderAdapter";

    /**
     * The adapter's own copy of the items; null until the first setData, which getCount reports as
     * 0.
     */
    private List<T> data;

    public LetterHeaderAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    public View getView(PinyinSortInfo info) {
        View view =  getView(-1, null, null);
        ViewHolder holder = (ViewHolder) view.getTag();
        LogUtil.logd(TAG,"getView :: info.getIndexName() = " + info.getIndexName() + ", getVisibility = " + holder.text.getVisibility());
        holder.text.setText(info.getIndexName());

        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            view = mInflater.inflate(R.layout.pinyin_search_header_layout, parent, false);
            holder.text = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
            view = convertView;
        }

        // A negative position, as passed by getHeaderView(String), skips the section lookup so the
        // caller can set the text itself.
        if(position >= 0){
            int section = getSectionForPosition(position);
            Character headerChar = mSectionLetters[section];
            holder.text.setText(("" + headerChar).toUpperCase());
        }
        return view;
    }

    public View getHeaderView(String indexName) {
        // Builds a detached header with no parent and no recycled view, then labels it with the
        // given name.
        View view = getHeaderView(-1, null, null);
        HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
        holder.text.setText(indexName);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Before the first setData the section arrays are null, so every row reports header id 0.
        if(mSectionLetters == null){
            return 0;
        }

        int section = getSectionForPosition(position);
        Character headerChar = mSectionLetters[section];
        // The id is the letter's char code, so every row in one section gets the same id; for
        // example, 'B' gives 66.
        return headerChar.charValue();
    }

    @Override
    public int getPositionForSection(int section) {
        // The section number is compared as a char code, so '#' (35) always maps to the top of the
        // list.
        if('#' == section){
            return 0;
        }
        int count = getCount();
        LogUtil.logi(TAG,"getPositionForSection :: count = " + count);
        for (int i = 0; i < count; i++) {
            // Linear scan that returns the first item whose sort key starts with the section
            // character, or -1 if there is none.
            if(getItem(i).getSortKey().charAt(0) == section){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section start past the position and steps back one; with starts [0,3,7],
        // position 5 gives 1 and position 8 falls through to 2.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    public void clear() {
        clearData();
        mSectionIndices = new int[0];
        mSectionLetters = new Character[0];
        notifyDataSetChanged();
    }

    public void setData(List<T> data){
        // Empties the old list in place instead of replacing it, so a later setData reuses the
        // same list object.
        clearData();

        if(data == null){
            return;
        }
        if(this.data == null){
            this.data = new ArrayList<T>();
        }
        // Items go through a fresh array into the adapter's own list, so later edits to the
        // caller's list do not change the adapter.
        for(Object object : data.toArray()){
            this.data.add((T)object);
        }
        parseData(this.data);
    }

    public void clearData(){
        if(data != null){
            data.clear();
        }
    }



    private void parseData(List<T> data){
        LogUtil.logd(TAG,"parseData data.size = " + data.size());

        ArrayList<Character> sectionLetters = new ArrayList<Character>();
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

        // one section per distinct first sort-key character, starting at its first position
        for (int i = 0; i < data.size(); i++) {
            char firstChar = data.get(i).getSortKey().charAt(0);
            // A letter seen earlier is skipped, so each section keeps only the position where its
            // letter first appears.
            if (!sectionLetters.contains(firstChar)) {
                sectionIndices.add(i);
                sectionLetters.add(firstChar);
            }
        }

        mSectionLetters = new Character[sectionLetters.size()];
        mSectionIndices = new int[sectionIndices.size()];
        for (int i = 0; i < sectionLetters.size(); i++) {
            mSectionLetters[i] = sectionLetters.get(i);
            mSectionIndices[i] = sectionIndices.get(i);
        }

    }

    /**
     * Parallel arrays of equal length: index i holds a section's letter and its starting position.
     */
    private Character[] mSectionLetters;
    private int[] mSectionIndices;

    class ViewHolder {
        TextView text;
    }

    class HeaderViewHolder {
        TextView text;
    }
}
