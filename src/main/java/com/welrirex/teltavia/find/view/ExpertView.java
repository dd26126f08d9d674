/*
 * Shows one expert as an avatar, a name and a rank badge bound from a FocusFindFansInfo. A tap
 * anywhere on the view is reported, with the bound item, to an optional listener.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meg7.widget.SvgImageView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.find.model.FocusFindFansInfo;
import com.welrirex.teltavia.fruitarianism.Util;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 达人布局
 */
@EViewGroup(R.layout.expert_view)
public class ExpertView extends LinearLayout implements ItemView<FocusFindFansInfo> {

    @ViewById
    SvgImageView civHead;
    @ViewById
    TextView tvName;
    @ViewById
    ImageView ivRank;

    private final String TAG = "ExpertView";
    /**
     * The item from the last non-null bind, or null before any bind.
     */
    private FocusFindFansInfo mExpert;
    private OnItemClickListener onItemClickListener;

    public ExpertView(Context context) {
        super(context);
    }

    public ExpertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(FocusFindFansInfo item) {
        bind(item, -1);
    }

    @Override
    public void bind(final FocusFindFansInfo item, int position) {
        LogUtil.logi(TAG, "bind :: item = " + item);
        // A null item leaves the previous contents and click listener untouched.
        if (item == null) return;
        mExpert = item;
        // A usable avatar URL loads with the medium find-icon options. Otherwise the default
        // medium head drawable is set, so a recycled view drops the old avatar.
        if (Tool.isEffective(item.getUserface()))
            ImageLoaderAdapter.displayImage(getContext(), item.getUserface(), civHead, DisplayImageOptionsConfig.find_icon_m);
        else {
            civHead.setImageResource(R.drawable.discovery_head_m);
        }
        ivRank.setImageResource(Util.getNewDrawableIdByRank(item.getUser_rank()));
        tvName.setText(item.getUsername());

        // Replaced on every bind. The listener field is read at tap time, so it may be set before
        // or after binding.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, ExpertView.this);
                }
            }
        });

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(FocusFindFansInfo articleModel, ExpertView expertView);
    }

    /**
     * Nothing to configure here, but it is still called once the views are looked up.
     */
    @AfterViews
    void afterViews() {
    }
}
