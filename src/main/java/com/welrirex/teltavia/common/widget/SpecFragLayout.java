/*
 * Lays out a list of Spec items as chips in llHistroy, one horizontal LinearLayout per row,
 * filling each row until the measured width runs out. Rows are built from onMeasure once a width
 * is known. isMakeKeyItems then makes later measure passes return early, and setSpecs, open and
 * close clear the flag to rebuild. Each chip shows the spec volume and shrinks its text from the
 * maximum size toward the minimum until it fits. A single selected chip gets an orange shadow, and
 * clicks and long clicks are reported through the two listener interfaces. Rows can be
 * right-aligned, centred or left-aligned, and one-line mode stops after the first row.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.Spec;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.spec_frag_layout)
public class SpecFragLayout extends LinearLayout {

    private String TAG = "KeyWordFragLayout";
    public interface onSpecClickListener {
        void onSpecClick(Spec spec);
    }
    public interface onFragLongClickListener {
        void onFragLongClick(Spec spec);
    }


    /**
     * Receives every row plus the vertical spacer views between rows.
     */
    @ViewById
    LinearLayout llHistroy;

    private List<Spec> specs;
    private onSpecClickListener clicklistener;
    private onFragLongClickListener longClickListener;
    private boolean specClickAble = true;
    /**
     * Right puts a weighted Space at the start of each row to push chips right. Center centres
     * each row and adds spacers only between rows and between chips. Left adds no filler.
     */
    private Gravity mGravity = Gravity.Right;
    private int itemLayout = R.layout.spec_item;
    /**
     * Sizes in sp. A chip starts at the maximum and loses 1 sp at a time while it is wider than
     * the row, stopping at the minimum.
     */
    private int maxTextSizeSp = 17, minTextSizeSp = 11;
    private int marginHorSize;
    private int marginVerRow;
    /**
     * The one chip currently drawn as selected; clicking it again does nothing.
     */
    private View viewSelected;
    /**
     * A value of -1 keeps the item layout's own vertical padding.
     */
    private int paddingTopBottom = -1;
    /**
     * Set once rows exist, so that the many onMeasure calls do not rebuild and duplicate them.
     */
    private boolean isMakeKeyItems = false;
    /**
     * When true, only the first row is built.
     */
    private boolean isOneLine = false;


    public SpecFragLayout(Context context) {
        super(context);
        init(context);
    }
    public SpecFragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public SpecFragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        // Default gaps of 10 dp between rows and between chips, converted to pixels.
        marginVerRow = Tool.dip2px(context, 10);
        marginHorSize = Tool.dip2px(context, 10);

        LogUtil.logi(TAG, "init :: llHistroy = " + llHistroy);
    }

    /**
     *
     * @param specs 一列数据
     * @param parent 父布局
     * @param start specs中的起始位置
     * @param width 行宽
     * @return specs中可以放下的item的结束索引（不包含）
     */
    private int addKeysARow(List<Spec> specs, ViewGroup parent, int start, int width){
        // Each chip is inflated and measured on its own, and the row length adds the chip width
        // plus one marginHorSize after each chip. Example with width 300 and 10-pixel gaps: chips
        // of 120 and 140 bring the length to 130 and then 280. A third chip of 50 fails the check
        // 280 + 50 > 300, so its index is returned and it starts the next row.
        int count = specs.size();
        int rowlength = 0;
        int iv = start, i=0;

        for (; iv < count; iv++){
            i = iv;
            Spec spec = specs.get(i);

            int maxtextsize = maxTextSizeSp;
            int mintextsize = minTextSizeSp;
            View itemView = makeKeyItemView(spec, parent, maxtextsize);
            itemView.setTag(spec);
            int iviewWidth = ViewUtil.getViewWidth(itemView);

            // A chip wider than the whole row ends the row unless it comes first, so an oversized
            // chip always gets a fresh row in which to shrink.
            if ( iviewWidth > width && rowlength > 0){
                break;
            }
            // Shrinks the text 1 sp per pass and remeasures until the chip fits or the minimum is
            // reached. With 17 and 11 it tries 16, then 15, and so on, stopping at 11 even if the
            // chip is still too wide.
            while (true){
                if ( iviewWidth > width && maxtextsize > mintextsize) {
                    maxtextsize --;
                    TextView tvKeyName = itemView.findViewById(R.id.tvKeyName);
                    tvKeyName.setTextSize(maxtextsize);
                    iviewWidth = ViewUtil.getViewWidth(itemView);
                    if (maxtextsize <= mintextsize){
                        break;
                    }
                    continue;
                }
                break;
            }
            // Only chips after the first are rejected for overflow, so the first chip is placed
            // even when it stays wider than the row.
            if (rowlength > 0){
                if (rowlength + iviewWidth  > width){
                    return iv;
                }
            }
            rowlength += iviewWidth;
            // In centred rows a gap goes only between chips. Otherwise every chip, the first one
            // included, gets a leading gap.
            if (mGravity == Gravity.Center){
                if (iv > start) {
                    parent.addView(getHorMarginView(marginHorSize));
                }
            }else {
                parent.addView(getHorMarginView(marginHorSize));
            }

            parent.addView(itemView);
            if (specClickAble) {
                // A click on another chip deselects the old one and restores its black shadow,
                // selects this one with an orange shadow, and reports its Spec.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewSelected == v) {
                            return;
                        } else {
                            if (viewSelected!=null){
                                viewSelected.setSelected(false);
                                if (viewSelected instanceof ShadowLayout){
                                    ((ShadowLayout) viewSelected)
                                        .setShadowColor(
                                                ContextCompat.getColor(getContext(),
                                        R.color.card_shadow_color_black_10p));
                                }
                            }
                            viewSelected = v;
                            viewSelected.setSelected(true);
                            if (viewSelected instanceof ShadowLayout){
                                ((ShadowLayout) viewSelected)
                                    .setShadowColor(
                                        ContextCompat.getColor(getContext(),
                                                R.color.card_shadow_color_orange));
                            }
                        }
                        if (clicklistener != null) {
                            clicklistener.onSpecClick((Spec) v.getTag());
                        }
                    }
                });
                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onFragLongClick((Spec) v.getTag());
                        }
                        // Returning false leaves the long press unconsumed, so a click can still
                        // follow on release.
                        return false;
                    }
                });
            }

            // 默认选中已勾选的规格
            if (spec.isChecked){
                // This runs even when specClickAble is false, and it calls the click listener
                // while rows are being built. If several specs are checked, viewSelected ends on
                // the last one built.
                viewSelected = itemView;
                viewSelected.setSelected(true);
                if (viewSelected instanceof ShadowLayout){
                    ((ShadowLayout) viewSelected)
                        .setShadowColor(
                                ContextCompat.getColor(getContext(),
                                        R.color.card_shadow_color_orange));
                }
                if (clicklistener != null) {
                    clicklistener.onSpecClick(
                        (Spec) itemView.getTag());
                }
            }

            // After the trailing gap is added, an overflow ends the row right after this chip, so
            // the next row starts at iv + 1.
            rowlength += marginHorSize;
            if (rowlength > width){
                return iv + 1;
            }
        }
        return iv;
    }

    /**
     * Inflates a fresh chip from itemLayout and fills in its name and, if present, its
     * delivery-type label.
     */
    private View makeKeyItemView(Spec spec, ViewGroup parent, int textSize){
        View v = inflate(getContext(), itemLayout, null);

        // 设置名称
        MyThickableTextView tvKeyName = (MyThickableTextView) v.findViewById(R.id.tvKeyName);
        if (spec != null) {
            LogUtil.logi(TAG, "makeKeyItemView :: spec.getVolume():" + spec.getVolume());
            String volume = spec.getVolume();
            // A volume "A|B" becomes "A B", with B drawn at 66% size from just after "A ". Any
            // parts after the second are dropped.
            if (volume.contains("|")) {
                String arr[] = spec.getVolume().split("\\|", -1);
                String volumNew = arr[0] + " " + arr[1];
                LogUtil.logi(TAG, "makeKeyItemView :: volumeNew:" + volumNew);
                SpannableString ss = new SpannableString(volumNew);
                ss.setSpan(new RelativeSizeSpan(0.66f), (arr[0] + " ").length(), volumNew.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvKeyName.setThickText(ss);
            } else {
                tvKeyName.setThickText(spec.getVolume());
            }
            // Zero or negative sizes keep the size from the item layout.
            if (textSize > 0) {
                tvKeyName.setTextSize(textSize);
            }
            if (paddingTopBottom != -1){
                tvKeyName.setPadding(tvKeyName.getPaddingLeft(), paddingTopBottom,
                        tvKeyName.getPaddingRight(), paddingTopBottom);
            }
        }else {
            tvKeyName.setVisibility(GONE);
        }

        // 配送方式
        TextView tvKeyDeliveryType = v.findViewById(R.id.tvKeyDeliveryType);
        // Item layouts without tvKeyDeliveryType skip this step; the label shows only when
        // Tool.isEffective accepts the text.
        if (tvKeyDeliveryType != null && spec != null) {

            String deliveryText = Tool.getDeliverType(getContext(), spec.getDeliverType());
            if (Tool.isEffective(deliveryText)) {
                tvKeyDeliveryType.setText(deliveryText);
                tvKeyDeliveryType.setVisibility(VISIBLE);
            } else {
                tvKeyDeliveryType.setVisibility(GONE);
            }
        }
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are built during measure because packing them needs the measured width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
        makeSpecItems();
    }

    void makeSpecItems() {
        makeKeyItems(llHistroy, specs);
    }

    /**
     * making key items
     */
    void makeKeyItems(LinearLayout layout, List<Spec> keys){

        if (isMakeKeyItems){
            return;
        }

        // Old rows are cleared before the checks below, so a null or empty list leaves the
        // container empty.
        layout.removeAllViews();
        if (keys == null || keys.isEmpty()) {
            return;
        }

        if (getContext() == null){
            return;
        }

        if (mGravity != Gravity.Center) {
            layout.addView(getVerMarginView(marginVerRow));
        }

        // A width of zero means measurement has not happened yet. The flag stays unset, so the
        // next onMeasure tries again.
        int layoutWidth = getMeasuredWidth();
        if (layoutWidth <= 0){
            return;
        }

        if (isMakeKeyItems){
            return;
        }

        isMakeKeyItems = true;
        int size = keys.size();
        int start = 0;
        // Each pass builds one row from start and continues from the returned end. For example,
        // seven specs split 3, 2, 2 take three passes.
        while (start < size){
            LogUtil.logi(TAG, "makeKeyItems  start:" + start + ", size:" + size );

            LinearLayout llRow = new LinearLayout(getContext());
            llRow.setOrientation(LinearLayout.HORIZONTAL);
            if (mGravity == Gravity.Center){
                llRow.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                if (layout.getChildCount() > 0){
                    layout.addView(getVerMarginView(marginVerRow));
                }
            }else if (mGravity == Gravity.Right){
                // A zero-size Space with weight 1 takes all the free width, pushing the chips to
                // the right edge.
                Space space = new Space(getContext());
                LinearLayout.LayoutParams  lp =
                        new LinearLayout.LayoutParams(0, 0);
                lp.weight = 1;
                llRow.addView(space, lp);
            }else if (mGravity == Gravity.Left){

            }
            layout.addView(llRow);
            if (mGravity != Gravity.Center) {
                layout.addView(getVerMarginView(marginVerRow));
            }
            int end = addKeysARow(keys, llRow, start, layoutWidth);
            LogUtil.logi(TAG, "makeKeyItems  newStart:" + end );
            // Stops the loop if a row placed nothing, so start always moves forward.
            if (end <= start){
                break;
            }
            if (isOneLine){
                break;
            }
            start = end;
        }
    }

    /**
     * Zero-height spacer of the given width, used between chips.
     */
    private View getHorMarginView(int wz){
        View v = new View(getContext());
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(wz, 0);
        v.setLayoutParams(params);
        return v;
    }

    /**
     * Zero-width spacer of the given height, used between rows.
     */
    private View getVerMarginView(int wz){
        View v = new View(getContext());
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(0, wz);
        v.setLayoutParams(params);
        return v;
    }


    public List<Spec> getSpecs() {
        return specs;
    }

    /**
     * Clears the built flag and rebuilds at once. If there is no width yet, the rows appear on the
     * next onMeasure.
     */
    public void setSpecs(List<Spec> specs) {
        this.specs = specs;
        LogUtil.logi(TAG, "setKeyWords :: llHistroy = " + llHistroy);
        isMakeKeyItems = false;
        makeSpecItems();
    }

    public void setOnSpecClickListener(onSpecClickListener onSpecClickListener) {
        this.clicklistener = onSpecClickListener;
    }
    public void setOnSpecLongClickListener(onFragLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setSpecClickAble(boolean specClickAble) {
        this.specClickAble = specClickAble;
    }

    public enum Gravity{
        Right,
        Center,
        Left;
    }
    /**
     * Like the other layout setters, this takes effect only on the next rebuild through setSpecs,
     * open or close.
     */
    public void setGravity(Gravity gravity){
        this.mGravity = gravity;
    }
    public void setMarginHorSize(int value){
        this.marginHorSize = value;
    }
    public void setMaxTextSize(int textSize){
        maxTextSizeSp = textSize;
    }
    public void setMinTextSize(int textSize){
        minTextSizeSp = textSize;
    }
    /**
     * Equal maximum and minimum sizes turn off shrinking, so oversized chips keep this size.
     */
    public void setTextSize(int textSize){
        maxTextSizeSp = textSize;
        minTextSizeSp = maxTextSizeSp;
    }
    public void setItemLayout(int layout){
        itemLayout = layout;
    }
    public void setPaddingTopBottom(int value){
        paddingTopBottom = value;
    }
    public void setOneLine(boolean oneLine) {
        isOneLine = oneLine;
    }
    /**
     * Rebuilds every row; close rebuilds only the first row.
     */
    public void open() {
        isOneLine = false;
        refresh();
    }
    public void close() {
        isOneLine = true;
        refresh();
    }
    private void refresh() {
        isMakeKeyItems = false;
        makeSpecItems();
    }

    public void setMarginVerRow(int marginVerRow) {
        this.marginVerRow = marginVerRow;
    }
}
