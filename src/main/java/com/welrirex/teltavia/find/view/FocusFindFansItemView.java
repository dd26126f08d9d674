/*
 * Row view for one user entry. bind fills the avatar, name, fans and follow counts, and the
 * FocusButtonView state from a FocusFindFansInfo. It also routes clicks on the button and on the
 * top area to a FocusFindFansListner. The listener is read when a click happens, not when bind
 * runs, so setListener must have been called before the user taps. The child fields are injected
 * once the view is inflated through FocusFindFansItemView_.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.model.FocusFindFansInfo;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.focus_find_fans_item)
public class FocusFindFansItemView extends RelativeLayout implements ItemView<FocusFindFansInfo> {

    @ViewById
    MyThickableTextView tv_fans;
    @ViewById
    MyThickableTextView tv_title;
    @ViewById
    MyThickableTextView tv_focus;
    @ViewById
    MyRoundedImageView civSmileface;
    @ViewById
    FocusButtonView focusButtonView;
    @ViewById
    View rl_top;

    public FocusFindFansItemView(Context context) {
        super(context);
    }

    public FocusFindFansItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusFindFansItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    int type;
    FocusFindFansListner focusFindFansListner;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void bind(final FocusFindFansInfo item, int position) {
        LogUtil.logi("Robin", "[FocusFindFansItemView]  bind  item.getUserface():" + item.getUserface());

        // Tool.isEffective decides whether the avatar URL is usable; if it is not, a bundled
        // default head image is set. Either branch overwrites whatever image an earlier bind left
        // in civSmileface.
        if (Tool.isEffective(item.getUserface())) {
            ImageLoaderAdapter.displayImage(getContext(), item.getUserface(), civSmileface,
                    DisplayImageOptionsConfig.find_icon_m);
        } else {
            civSmileface.setImageResource(R.drawable.discovery_head_m);
        }
        focusButtonView.switchSubscribe(item.is_subscribed());

        // Each count is concatenated ahead of a fixed label, so a fans total of 12 shows as 12, a
        // space, then the label.
        tv_fans.setThickText(item.getFans_total() + " 粉丝");
        tv_title.setThickText(item.getUsername());
        tv_focus.setThickText(item.getStars_total() + " 关注");
        // New click listeners are made on every bind and capture the final item parameter, so a
        // reused row reports the item it currently shows.
        focusButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusFindFansListner.onSubscribeUse(item);
            }
        });
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusFindFansListner.onToUserDetail(item);
            }
        });
    }

    public void setListener(FocusFindFansListner participateclick) {
        focusFindFansListner = participateclick;
    }

    /**
     * Callbacks for a row: one for a tap on the follow button and one for a tap on the top area,
     * each given the row's bound item.
     */
    public interface FocusFindFansListner {
        void onSubscribeUse(FocusFindFansInfo feedsTopicItem);

        void onToUserDetail(FocusFindFansInfo feedsTopicItem);
    }

}
