/*
 * Row view for one UserScore entry: the colored change amount, the reason, and the time followed
 * by a store label. The subclass inflates the layout and assigns the three text views before
 * init() runs, and bind fills them for each item.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.UserScore;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 用户积分子项布局
 */

@EViewGroup(R.layout.user_score_item)
public class UserScoreItemView extends FrameLayout implements ItemView<UserScore> {
    public UserScoreItemView(Context context) {
        super(context);
    }

    public UserScoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserScoreItemView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvScoreChange;
    @ViewById
    TextView tvScoreReason;

    /**
     * Called once the views have been bound; it currently does nothing.
     */
    @AfterViews
    void init() {

    }

    @Override
    public void bind(UserScore item, int position) {
        // type "2" is shown in green, everything else in orange
        if ("2".equals(item.type)){
            tvScoreChange.setTextColor(getResources().getColor(R.color.main_green));
        } else {
            tvScoreChange.setTextColor(getResources().getColor(R.color.main_orange));
        }
        tvScoreChange.setText(item.jf);
        tvScoreReason.setText(item.reason);
        // setText replaces the earlier time before append adds the label, so a reused row does not
        // pile up labels. For example, time "T" becomes "T" followed by four spaces and the label.
        tvTime.setText(item.time);
        // isCityShop decides which of the two fixed labels is appended.
        if(item.isCityShop()){
            tvTime.append("    城市超市");
        } else {
            tvTime.append("    示例商店");
        }
    }
}
