/*
 * Row view for a level-log list that fills three text views from a LevelLog.Log when bind is
 * called. The rank string picks a left drawable for tvScoreChange, the type picks an arrow glyph
 * and its colour, and reason and time are copied as plain text. The @ViewById fields are assigned
 * by LevelHistoryItemView_ once user_level_history_item is inflated, so bind must not run before
 * that.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.LevelLog;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_level_history_item)
public class LevelHistoryItemView extends RelativeLayout implements ItemView<LevelLog.Log> {

    /**
     * All three fields stay null until the layout is inflated and bound, and bind dereferences
     * each of them.
     */
    @ViewById
    TextView tvScoreChange;
    @ViewById
    TextView tvScoreReason;
    @ViewById
    TextView tvTime;


    public LevelHistoryItemView(Context context) {
        super(context);
    }


    public LevelHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void bind(LevelLog.Log item, int position) {

        // type 1扣分 2加分
        String _toRank = item.getToRank();
        // Rank strings "1" to "6" map to indices 0 to 5, and anything else maps to -1. A null rank
        // throws NullPointerException here, because a String switch calls hashCode on its value.
        int which;
        switch (_toRank) {
            case "1":
                which = 0;
                break;
            case "2":
                which = 1;
                break;
            case "3":
                which = 2;
                break;
            case "4":
                which = 3;
                break;
            case "5":
                which = 4;
                break;
            case "6":
                which = 5;
                break;
            default:
                which = -1;
        }

        // Each index sets its own v*_s_rect drawable on the left side. For example, rank "3" gives
        // index 2 and v2_s_rect, while -1 falls back to the drawable used for rank "1".
        switch (which) {
            case 0:
                tvScoreChange.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.v0_s_rect), null, null, null);
                break;
            case 1:
                tvScoreChange.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.v1_s_rect), null, null, null);
                break;
            case 2:
                tvScoreChange.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.v2_s_rect), null, null, null);
                break;
            case 3:
                tvScoreChange.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.v3_s_rect), null, null, null);
                break;
            case 4:
                tvScoreChange.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.v4_s_rect), null, null, null);
                break;
            case 5:
                tvScoreChange.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.v5_s_rect), null, null, null);
                break;
            default:
                tvScoreChange.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.v0_s_rect), null, null, null);
        }

        // Only type "1" gets the down arrow in main_green; any other value, null included, gets
        // the up arrow in alert_red, because equals is called on the literal.
        if ("1".equals(item.getType())) {
            tvScoreChange.setText("\u2B07");
            tvScoreChange.setTextColor(getContext().getResources().getColor(R.color.main_green));
        } else {
            tvScoreChange.setText("\u2B06");
            tvScoreChange.setTextColor(getContext().getResources().getColor(R.color.alert_red));

        }
        tvScoreReason.setText(item.getReason());
        tvTime.setText(item.getTime());


    }


}
