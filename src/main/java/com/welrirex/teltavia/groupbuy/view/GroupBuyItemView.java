/*
 * Shows one group-buy entry as an image and reports taps on it to an optional listener. ivImage is
 * filled in by the generated GroupBuyItemView_ once its layout is inflated, so usable instances
 * come from that subclass. bind loads the item's photo with the banner display options and, when a
 * listener has been set, makes the whole row clickable so a tap hands the bound item back.
 */
package com.welrirex.teltavia.groupbuy.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.groupbuy.model.GroupBuyInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.group_buy_item_view)
public class GroupBuyItemView extends LinearLayout implements ItemView<GroupBuyInfo> {

    /**
     * bind passes this to the image loader, so the layout must already be inflated and this field
     * bound.
     */
    @ViewById
    ImageView ivImage;

    private OnItemClickListener mOnItemClickListener;

    public GroupBuyItemView(Context context) {
        super(context);
    }

    public GroupBuyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupBuyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GroupBuyItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Passes -1 as the index for callers that have no list position; the two-argument bind never
     * reads the index.
     */
    public void bind(GroupBuyInfo item) {
        bind(item, -1);
    }

    /**
     * The click handler is attached only when a listener was set before this call, and it captures
     * the item, so a tap reports the item from the most recent bind.
     */
    @Override
    public void bind(final GroupBuyInfo item, int itemIndex) {
        // 显示图片
        ImageLoaderAdapter.displayImage(getContext(),item.getPhoto(),ivImage, DisplayImageOptionsConfig.banner);
        // item的点击事件
        if(null != mOnItemClickListener)setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(item);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){

        this.mOnItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {

        void onItemClick(GroupBuyInfo item);
    }
}
