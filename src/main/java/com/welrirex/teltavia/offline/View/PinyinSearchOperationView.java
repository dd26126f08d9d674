/*
 * A FrameLayout that shows PinyinSortInfo items sorted by pinyin sort key under sticky letter
 * headers, with a QuickAlphabeticBar for jumping between letters and filtering by typed input.
 * setData stores the list, fills each item's pinyin units and sort key, and sorts the list.
 * showSearchResult then filters it into mResultInfos through QwertyMatchPinyinUnits and hands that
 * list to the adapter. Inputs that produced no match are cached, so longer inputs containing them
 * skip the search. Fixed item groups can be shown above the list in a removable header, and clicks
 * on list rows and on header rows both go to one OnItemClickListener.
 */
package com.welrirex.teltavia.offline.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.offline.LetterHeaderAdapter;
import com.welrirex.teltavia.offline.Model.PinyinBaseUnit;
import com.welrirex.teltavia.offline.Model.PinyinSortInfo;
import com.welrirex.teltavia.offline.Model.PinyinUnit;
import com.welrirex.teltavia.offline.PinyinUtil;
import com.welrirex.teltavia.offline.QwertyMatchPinyinUnits;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PinyinSearchOperationView<T extends PinyinSortInfo> extends FrameLayout {
    private static final String TAG = "PinyinSearchOperationView";
    /**
     * The full data set. setData replaces it by reference, and parseBaseInfos sorts it in place,
     * so the caller's own list is reordered.
     */
    private List<T> mBaseInfos = new ArrayList<T>();
    /**
     * The filtered rows. The adapter receives this same list object, and list click positions,
     * once the header count is subtracted, index into it.
     */
    private List<T> mResultInfos = new ArrayList<T>();
    private StickyListHeadersListView mStickyList;
    private LetterHeaderAdapter<T> mAdapter;
    private QuickAlphabeticBar mQuickAlphabeticBar;
    private TextView mSelectCharTv;

    private LinearLayout mHeardView;
    private Context mContext;
    // Holds the shortest input that produced no results, so longer inputs containing it can skip searching
    private StringBuffer mFirstNoSearchResultInput = new StringBuffer();
    private View mNoSearchResult;

    /**
     * The order matters: initListener uses mAdapter, which initData creates, and initData uses
     * mStickyList, which initView finds.
     */
    public PinyinSearchOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(infService);
        View view = inflater.inflate(R.layout.pinyin_search_operationview, this);
        mStickyList = (StickyListHeadersListView) view.findViewById(R.id.stickyList);
        mStickyList.setDrawingListUnderStickyHeader(true);
        mStickyList.setAreHeadersSticky(true);
        // The header container starts empty; addHeaderItemGroup fills it with groups.
        mHeardView = getHeaderView();

        mStickyList.addHeaderView(mHeardView);

        mQuickAlphabeticBar = (QuickAlphabeticBar) view.findViewById(R.id.quick_alphabetic_bar);
        mSelectCharTv = (TextView) view.findViewById(R.id.select_char_text_view);

        mNoSearchResult = view.findViewById(R.id.llNoSearchResult);
    }

    private void initData() {
        mAdapter = new LetterHeaderAdapter<T>(mContext);
        mStickyList.setAdapter(mAdapter);
    }

    private void initListener() {

        mStickyList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                LogUtil.logi(TAG, "firstVisibleItem=[" + firstVisibleItem
                        + "], visibleItemCount=[" + visibleItemCount + "], totalItemCount=["
                        + totalItemCount + "]");
                Adapter adapter = mStickyList.getAdapter();
                if (adapter != null && adapter.getCount() > 0) {
                    // firstVisibleItem counts header views, so the header count is subtracted to
                    // get an adapter index. With one header, firstVisibleItem 3 gives item 2,
                    // while firstVisibleItem 0 gives -1, yielding null and leaving the bar
                    // unchanged.
                    int position = firstVisibleItem - mStickyList.getHeaderViewsCount();
                    Object indexItem = (position >= 0 && position < adapter.getCount())
                            ? adapter.getItem(position) : null;

                    if (indexItem instanceof PinyinSortInfo) {
                        String sortKey = ((PinyinSortInfo) indexItem).getSortKey();

                        // This relies on each item's sort key having at least one character;
                        // parseBaseInfos sets the key for every item in setData.
                        char first = sortKey.charAt(0);
                        mQuickAlphabeticBar.setCurrentSelectChar(first);
                    }

                } else {
                    // With no rows, the bar's selected letter is reset to a blank.
                    mQuickAlphabeticBar.setCurrentSelectChar(' ');
                }
            }
        });

        mStickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logd(
                        TAG,
                        "onItemClick :: position = " + position + ", parent = " + parent
                        + ", getHeaderViewsCount() = " + mStickyList.getHeaderViewsCount());
                // Positions below the header count belong to header groups, which are handled by
                // their own click listeners. With one header, position 1 maps to
                // mResultInfos.get(0).
                if (mListener != null && position >= mStickyList.getHeaderViewsCount()) {
                    mListener.onItemClick(mResultInfos.get(position - mStickyList.getHeaderViewsCount()));
                }
            }
        });

        mStickyList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

            public boolean onHeaderLongClick(StickyListHeadersListView l, View header,
                    int itemPosition, long headerId, boolean currentlySticky) {
                return false;
            }

            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
                    long headerId, boolean currentlySticky) {
                LogUtil.logd(TAG, "onHeaderClick :: itemPosition = " + itemPosition);

            }
        });

        mStickyList.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {

            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
                    int itemPosition, long headerId) {
                LogUtil.logd(TAG, "onStickyHeaderChanged :: itemPosition = " + itemPosition);

            }
        });

        mStickyList.setOnStickyHeaderOffsetChangedListener(new StickyListHeadersListView.OnStickyHeaderOffsetChangedListener() {

            @Override
            public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header,
                    int offset) {

                LogUtil.logd(TAG, "onStickyHeaderOffsetChanged :: offset = " + offset);

            }
        });

        // The adapter acts as the section indexer, so the bar can map a touched letter to a list
        // position and scroll the wrapped inner list; the selected letter is shown in
        // mSelectCharTv.
        mQuickAlphabeticBar.setSectionIndexer(mAdapter);
        mQuickAlphabeticBar.setQuickAlphabeticLv(mStickyList.getWrappedList());
        mQuickAlphabeticBar.setSelectCharTv(mSelectCharTv);
    }

    private LinearLayout getHeaderView() {
        LinearLayout headerView = new LinearLayout(getContext());
        headerView.setOrientation(LinearLayout.VERTICAL);
        return headerView;
    }

    /**
     * A null list is ignored and the previous data kept. The no-result cache is cleared because it
     * described the old data. Nothing refreshes the adapter here, so showSearchResult must be
     * called to display the new items.
     */
    public void setData(List<T> data) {
        if (data == null) {
            return;
        }
        LogUtil.logd(TAG, "setData :: data.size = " + data.size());
        mBaseInfos = data;
        mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        parseBaseInfos();
    }

    private void parseBaseInfos() {
        for (T info : mBaseInfos) {
            // Fills the item's own pinyin unit list in place from its index name; the loops below
            // only log those units.
            PinyinUtil.chineseStringToPinyinUnit(info.getIndexName(), info.getNamePinyinUnits());

            LogUtil.logi(TAG, "parseBaseInfos :: info.getIndexName() = " + info.getIndexName());

            List<PinyinUnit> pyUnits = info.getNamePinyinUnits();
            int pyUnitNum = pyUnits.size();
            PinyinUnit pyUnit = null;

            for (int j = 0; j < pyUnitNum; ++j) {
                pyUnit = pyUnits.get(j);
                LogUtil.logi(TAG, "j=" + j + ",isPinyin[" + pyUnit.isPinyin() + "],startPosition=["
                        + pyUnit.getStartPosition() + "]");
                List<PinyinBaseUnit> pinyinBaseUnits = pyUnit.getPinyinBaseUnitIndex();
                int pinyinBaseUnitNum = pinyinBaseUnits.size();
                for (int k = 0; k < pinyinBaseUnitNum; ++k) {
                    LogUtil.logi(TAG, "k=" + k + "["
                            + pinyinBaseUnits.get(k).getOriginalString() + "]"
                            + "[" + pinyinBaseUnits.get(k).getPinyin() + "]+["
                            + pinyinBaseUnits.get(k).getNumber() + "]");
                }
            }

            // The sort key comes from the pinyin units, upper-cased and passed through
            // parseSortKey. mAscComparator then orders the list by it, which is what the sticky
            // letter headers and the alphabetic bar follow.
            String firstPinyin = PinyinUtil.getSortKey(info.getNamePinyinUnits()).toUpperCase();
            info.setSortKey(PinyinSortInfo.parseSortKey(firstPinyin));
        }
        Collections.sort(mBaseInfos, PinyinSortInfo.mAscComparator);
    }

    private void parseSearchResults(String search) {
        LogUtil.logd(TAG, "parseQwertyInputSearchContacts :: search = " + search);

        // A null search means no filter: every base item is listed with its match keywords
        // cleared, and the no-result cache is reset.
        if (null == search) {
            if (mResultInfos != null) {
                mResultInfos.clear();
            } else {
                mResultInfos = new ArrayList<T>();
            }

            for (T p : mBaseInfos) {
                p.clearMatchKeywords();
                mResultInfos.add(p);
            }
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
            LogUtil.logi(TAG, "null==search" + ",mFirstNoSearchResultInput.length()="
                    + mFirstNoSearchResultInput.length());
            return;
        }
        if (mFirstNoSearchResultInput.length() > 0) {
            // An input that contains an earlier failing input is taken to fail too. The method
            // returns with mResultInfos untouched, still empty from that failed search. For
            // example, if "zx" matched nothing, "zxy" is skipped. Otherwise the cache is dropped,
            // for example after deleting back to "z".
            if (search.contains(mFirstNoSearchResultInput.toString())) {
                LogUtil.logi(TAG, "no need  to search" + "," + "null!=search,mFirstNoSearchResultInput.length()="
                        + mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString()
                        + "];searchlen=" + search.length() + "[" + search + "]");
                return;
            }

            LogUtil.logi(TAG, "delete  mFirstNoSearchResultInput" + "," + "null!=search,mFirstNoSearchResultInput.length()="
                    + mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString()
                    + "];searchlen=" + search.length() + "[" + search + "]");
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }

        if (mResultInfos != null) {
            mResultInfos.clear();
        } else {
            mResultInfos = new ArrayList<T>();
        }
        // One buffer is reused for all items and emptied before each match, so it holds only the
        // current item's matched keyword.
        StringBuffer chineseKeyword = new StringBuffer();
        for (int i = 0, size = mBaseInfos.size(); i < size; ++i) {
            PinyinSortInfo p = mBaseInfos.get(i);
            List<PinyinUnit> pyUnits = p.getNamePinyinUnits();

            chineseKeyword.delete(0, chineseKeyword.length());
            // On a match, matchPinyinUnits writes the matched text into chineseKeyword, which is
            // then stored on the item through setMatchKeywords.
            if (true == QwertyMatchPinyinUnits.matchPinyinUnits(pyUnits,
                    mBaseInfos.get(i).getIndexName(), search, chineseKeyword)) {
                LogUtil.logd(TAG, "parseQwertyInputSearchContacts :: chineseKeyWord = "
                + chineseKeyword.toString());
                p.setMatchKeywords(chineseKeyword.toString());
                mResultInfos.add(mBaseInfos.get(i));
            }
        }
        // Only the first failing input is recorded, so the shortest prefix typed so far that
        // matched nothing is what later inputs are checked against.
        if (mResultInfos.size() <= 0) {
            if (mFirstNoSearchResultInput.length() <= 0) {
                mFirstNoSearchResultInput.append(search);
                LogUtil.logi(TAG, "no search result" + "," + "null!=search,mFirstNoSearchResultInput.length()="
                        + mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString()
                        + "];searchlen=" + search.length() + "[" + search + "]");
            }
        }
    }

    /**
     * The adapter receives the same mResultInfos object each time, and notifyDataSetChanged
     * redraws the rows and sticky headers.
     */
    public void showSearchResult(String search) {
        LogUtil.logd(TAG, "showResult :: search = " + search);
        parseSearchResults(search);

        mAdapter.setData(mResultInfos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a vertical group to the header container: a title header from the adapter, then one
     * adapter row per item, with a divider copied from the list between rows, so three items get
     * two dividers. Each call adds another group. Row clicks pass the item itself to the listener,
     * independent of mResultInfos.
     */
    public void addHeaderItemGroup(String title, List<T> data) {
        LinearLayout headerItemGroup = new LinearLayout(getContext());
        headerItemGroup.setOrientation(LinearLayout.VERTICAL);
        headerItemGroup.addView(mAdapter.getHeaderView(title));
        final int size = data.size();
        for (int i = 0; i < size; i++) {
            final PinyinSortInfo info = data.get(i);
            View view = mAdapter.getView(info);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(info);
                    }
                }
            });
            headerItemGroup.addView(view);
            if (i != size - 1) {
                Drawable divider = mStickyList.getDivider();
                LogUtil.logd(TAG, "addHeaderItemGroup :: divider = " + divider);
                if (divider != null) {
                    int dividerHeight = mStickyList.getDividerHeight();
                    View dividerView = new View(getContext());
                    // setBackground exists from API 16; older versions need setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        dividerView.setBackground(divider);
                    } else {
                        dividerView.setBackgroundDrawable(divider);
                    }
                    LogUtil.logd(TAG, "addHeaderItemGroup :: dividerHeight = " + dividerHeight);
                    headerItemGroup.addView(dividerView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
                }
            }
        }
        mHeardView.addView(headerItemGroup);
    }

    /**
     * Removes the whole header container from the list; its groups remain inside mHeardView, so
     * showHeaderGroups can bring them back.
     */
    public void hideHeaderGroups() {
        LogUtil.logd(TAG, "hideHeaderGroups :: mStickyList.getHeaderViewsCount() = "
                + mStickyList.getHeaderViewsCount());
        mStickyList.removeHeaderView(mHeardView);

    }

    public void showHeaderGroups() {
        LogUtil.logd(TAG, "showHeaderGroups :: mStickyList.getHeaderViewsCount() = "
                + mStickyList.getHeaderViewsCount());
        // Removing first keeps the container from being added twice when it is already shown.
        mStickyList.removeHeaderView(mHeardView);
        mStickyList.addHeaderView(mHeardView);

    }

    /**
     * Shared by list rows and header group rows; it may be null, and both click paths check before
     * calling it.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(PinyinSortInfo info);
    }

    /**
     * The list shows the llNoSearchResult view whenever its adapter has no rows, for example after
     * a search with no match.
     */
    public void setDefaultEmptyView() {
        mStickyList.setEmptyView(mNoSearchResult);

    }

}
