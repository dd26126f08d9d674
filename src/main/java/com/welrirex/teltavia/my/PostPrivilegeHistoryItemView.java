/*
 * Row view for one score record. bind colours the change amount by record type and fills in the
 * amount, reason and time text from the UserScore. The text views are set by
 * PostPrivilegeHistoryItemView_ after inflation, so bind needs an instance created through that
 * class's build methods.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.UserScore;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.postprivilege_history_item)
public class PostPrivilegeHistoryItemView extends RelativeLayout implements ItemView<UserScore> {

    @ViewById
    TextView tvScoreChange;

    @ViewById
    TextView tvScoreReason;

    @ViewById
    TextView tvTime;

    public PostPrivilegeHistoryItemView(Context context) {
        super(context);
    }

    public PostPrivilegeHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostPrivilegeHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    void init() {
    }

    @Override
    public void bind(UserScore item, int position) {

        // Type "2" gets main_green, and every other value, null included, gets main_orange.
        // Calling equals on the literal means a null type needs no separate check.
        if ("2".equals(item.type)) {
            tvScoreChange.setTextColor(this.getResources().getColor(R.color.main_green));
        } else {
            tvScoreChange.setTextColor(this.getResources().getColor(R.color.main_orange));
        }
        tvScoreChange.setText(item.jf);
        tvScoreReason.setText(item.reason);
        tvTime.setText(item.time);
    }
}
