/*
 * Lays out a list of keyword strings as chips that wrap into rows, inside the injected llHistroy
 * container under a groupLLTitle header. makeHistoryKeyItems drives each rebuild: makeKeyItems
 * clears the container and calls addKeysARow repeatedly, and each call inflates and measures
 * chips, fills one horizontal row up to the available width and returns the index where the next
 * row starts. After building, the header's title and clear-all button are set by whether the list
 * is empty. Taps report the keyword to a listener; long presses either report it or remove it from
 * the list and rebuild.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 显示关键字的碎片，左右换行显示碎片
 * 例如显示：水果 1号店 古道 包邮区 现摘 图片等
 * 一行行显示，若一行显示未完全，则跳到下一行，有长按删除事件
 *
 */
@EViewGroup(R.layout.keyword_frag_layout)
public class KeyWordFragLayout extends LinearLayout {
    private String TAG = "KeyWordFragLayout";
    @ViewById
    GroupLinearLayout groupLLTitle;
    // 历史关键字容器
    @ViewById
    LinearLayout llHistroy;
    // 评论关键字集合
    private List<String> keyWords;
    // pading空间大小
    private int paddingLeftOrRight;
    /**
     * Gaps in px between rows and between chips; init sets these and the side padding to 10 dp
     * each through Tool.dip2px.
     */
    private int marginVerRow;
    private int horSize;
    /**
     * Header title for a non-empty list; mNoteNone is the empty-list title and is shown only if
     * Tool.isEffective accepts it.
     */
    private String mNoteHas = "热门搜索词";
    private String mNoteNone = "";
    /**
     * Visibility given to the clear-all button when the list is non-empty; the default GONE keeps
     * the button hidden unless setRightButtonVisable changes it.
     */
    private int rightButtonVisable = View.GONE;

    /**
     * Read while chips are built, so a change affects only the chips made by the next rebuild.
     */
    private boolean needLongClickDel = true;
    private onFragLongClickListener longClickListener;
    private onFragClickListener clicklistener;

    public KeyWordFragLayout(Context context) {
        super(context);
        init(context);

    }

    public KeyWordFragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyWordFragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paddingLeftOrRight = Tool.dip2px(context, 10);
        marginVerRow = Tool.dip2px(context, 10);
        horSize = Tool.dip2px(context, 10);

        LogUtil.logi(TAG, "init :: llHistroy = " + llHistroy);
    }

    @AfterViews
    void afterView() {
        // Starts hidden; makeHistoryKeyItems sets its visibility again on every rebuild.
        groupLLTitle.setRightButton("清除全部", View.GONE, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the same list instance given to setKeyWords, so the caller's list is
                // emptied too, then rebuilds into the empty-state header.
                keyWords.clear();
                makeHistoryKeyItems();
            }
        });
        groupLLTitle.setGroupTitle(mNoteNone);
    }

    public void setGroupTitle(String mNote) {
        mNoteHas = mNote;
        // Shown at once even if the list is empty; the next rebuild of an empty list replaces it
        // with the empty-state title or hides the header.
        groupLLTitle.setGroupTitle(mNoteHas);
    }

    public void setGroupTitleSize(float size) {
        groupLLTitle.setGroupTitleSize(size);
    }

    /**
     * 从一个位置开始，增加此行的关键字碎片，若超出容器长度，则返回下面一行的开始点，若到基本属性值集合结尾
     * 则返回集合大小值
     *
     * @param list  关键字集合
     * @param group 关键字碎片容器
     * @param start 开始
     * @return 完结位置或此行最后一个碎片后面一个碎片，注意，返回值指向的后面的碎片，尚未加入
     */
    private int addKeysARow(List<String> list, ViewGroup group, int start, int rowWidth) {
        int count = list.size();
        int size = 17;
        int width = 0;
        // 此行总共所占大小
        int sum = 0;
        // Each call adds at least the item at start, because a row's first chip is never pushed to
        // the next row; this is what lets the loop in makeKeyItems advance and end.
        for (int i = start; i < count; i++) {
            size = 17;
            String s = list.get(i);
            View v = makeKeyItemView(s, group, size);
            v.setTag(s);

            // 测量view的实际大小
            width = ViewUtil.getViewWidth(v);
            // 不是此行第一个且超出一行宽度，则放到下一行
            if (width > rowWidth && sum != 0) {
                return i;
            }
            // 压缩文字字体，看是否符合长度
            while (width > rowWidth) {
                // Only a row's first chip can get here. It is retried at 16, 15, 14, 13 and 12 sp
                // and stops once it fits; at 12 the loop stops even if the chip is still too wide,
                // and the chip is added anyway.
                size--;
                ((TextView) v.findViewById(R.id.tvKeyName)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                width = ViewUtil.getViewWidth(v);
                // 12 为最小字体，超出则显示不完全
                if (size <= 12) {
                    break;
                }
            }
            // Size is 12 only for a first chip that was shrunk, so such a chip is kept even past
            // rowWidth; any other overflowing chip starts the next row. Example with rowWidth 300
            // and horSize 30: widths 120, 100 and 90 give sums of 150 and 280 after their spacers,
            // then 280 + 90 = 370 > 300, so the third index is returned.
            int addsize = sum + width;
            // 判断是否超出范围
            if (addsize > rowWidth && size != 12) {
                return i;
            }

            group.addView(v);

            // The keyword is the tag set above, and both listeners read it back from the view they
            // get.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clicklistener != null) {
                        clicklistener.onFragClick((String) v.getTag());
                    }
                }
            });
            // 长按删除
            if (needLongClickDel) {
                v.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // With an external long-click listener only that listener runs and the
                        // press is reported as not consumed. Otherwise the keyword is removed from
                        // the list (List.remove drops only the first equal entry) and the rows are
                        // rebuilt.
                        if (longClickListener != null) {
                            longClickListener.onFragLongClick((String) v.getTag());
                        } else {
                            if (keyWords.remove(v.getTag())) {
                                makeHistoryKeyItems();
                                return true;
                            }
                        }
                        return false;
                    }
                });

            }

            // 这里判断加完这个是否满一行，或满一行加个space
            if (addsize + horSize > rowWidth) {
                // There is no room for a spacer after this chip, so the row ends without one and
                // the next call starts at the following item.
                return i + 1;
            }
            // 表示添加这个space后依然可以继同添加
            sum = addsize + horSize;
            // 设置间隔
            group.addView(getHorMarginView(horSize));
        }
        // Reached only when the list runs out within this row; returning count ends the loop in
        // makeKeyItems.
        return count;
    }

    /**
     * 创建item视图，用于进行文字测量
     *
     * @param text 显示的文字
     * @param root {@link ViewGroup}，未使用
     * @param size 文字大小sp
     * @return View
     */
    private View makeKeyItemView(String text, ViewGroup root, int size) {
        // 获取布局
        View v = inflate(getContext(), R.layout.search_key_item, null);
        // root is not used; the item is inflated without a parent and measured on its own.
        TextView tv = (TextView) v.findViewById(R.id.tvKeyName);
        if (text != null) {
            tv.setText(text);
            if (size > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        } else {
            // A null keyword yields an item with its text hidden.
            tv.setVisibility(GONE);
        }
        return v;
    }

    /**
     * 制作历史关键字view，并填充到历史容器里
     */
    void makeHistoryKeyItems() {
        makeKeyItems(llHistroy, keyWords);
        // An empty or null list hides the clear-all button, and the header either shows mNoteNone
        // or is hidden, depending on Tool.isEffective.
        if (keyWords == null || keyWords.isEmpty()) {
            groupLLTitle.setRightButtonVisibility(View.GONE);
            if (Tool.isEffective(mNoteNone)) {
                groupLLTitle.setGroupTitle(mNoteNone);
                groupLLTitle.setVisibility(View.VISIBLE);
            } else {
                groupLLTitle.setVisibility(View.GONE);
            }
        } else {
            groupLLTitle.setRightButtonVisibility(rightButtonVisable);
            groupLLTitle.setGroupTitle(mNoteHas);
            groupLLTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 制作关键字view，并填充到container里
     *
     * @param container ,必须是可见的
     * @param keys      关键字数据
     */
    void makeKeyItems(LinearLayout container, List<String> keys) {
        // Clearing first makes every call a full rebuild; on empty input the container is left
        // empty.
        container.removeAllViews();
        if (keys == null || keys.isEmpty() || getContext() == null) {
            return;
        }

        // 第一行前面的垂直间隔
        container.addView(getVerMarginView(marginVerRow));

        // 一行长度,水平方向左右各留10dp空间
        int screenWidth = HardWare.getScreenWidth(getContext()) - paddingLeftOrRight
                * 2;

        // Row width is the screen width minus the padding on both sides. Each row also begins with
        // a left-padding spacer of that size, which addKeysARow does not count.
        int sum = keys.size();
        // 新的一行开始位置
        int start = 0;
        while (start < sum) {
            // 一行的容器
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(HORIZONTAL);
            // 行起始有空间
            ll.addView(getHorMarginView(paddingLeftOrRight));
            // Each row is attached, with a gap below it, before it is filled.
            container.addView(ll);
            container.addView(getVerMarginView(marginVerRow));
            // 当前行顶上碎片，为行容器添加,顺便检查是否加满，下一次循环需要
            start = addKeysARow(keys, ll, start, screenWidth);

        }
    }

    /**
     * 用来作为水平方向空白view
     *
     * @param horSize 宽度px
     * @return View
     */
    private View getHorMarginView(int horSize) {
        View view = new View(getContext());
        // Zero height; only the width spaces the chips apart.
        view.setLayoutParams(new ViewGroup.LayoutParams(horSize, 0));
        return view;
    }

    /**
     * 垂直方向空白view
     *
     * @param verSize 高度px
     * @return View
     */
    private View getVerMarginView(int verSize) {
        View view = new View(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(0, verSize));
        return view;
    }

    public List<String> getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(List<String> keyWords) {
        // Kept by reference, not copied, so clear-all and long-press removals change the caller's
        // list. groupLLTitle and llHistroy must already be injected, since the rebuild below uses
        // them.
        this.keyWords = keyWords;
        LogUtil.logi(TAG, "setKeyWords :: llHistroy = " + llHistroy);
        makeHistoryKeyItems();
    }

    public void setNeedLongClickDel(boolean needLongClickDel) {
        this.needLongClickDel = needLongClickDel;
    }

    public void setRightButtonVisable(int visable) {
        rightButtonVisable = visable;
    }

    public interface onFragLongClickListener {
        public void onFragLongClick(String word);
    }

    public void setOnFragClickListener(onFragClickListener listener) {
        clicklistener = listener;
    }

    public interface onFragClickListener {
        public void onFragClick(String word);
    }

    public void setOnFragLongClickListener(onFragLongClickListener listener) {
        longClickListener = listener;
    }
}
