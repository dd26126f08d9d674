/*
 * Displays one balance record as a row. bind shows the signed amount in a colour chosen by its
 * sign, along with the record's status text and time, and can wire a row click to a listener. The
 * view fields are assigned by ChargeHistoryItemView_ after it inflates charge_history_item into
 * this layout, so bind must only run on an instance built that way.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.ChargeHistory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.charge_history_item)
public class ChargeHistoryItemView extends RelativeLayout implements ItemView<ChargeHistory> {
    @ViewById(R.id.tvTime)
    TextView tvTime;

    @ViewById(R.id.tvScoreReason)
    MyThickableTextView tvScoreReason;

    @ViewById(R.id.tvScoreChange)
    MyThickableTextView tvScoreChange;

    private OnItemClickListener mOnItemClickListener;

    public ChargeHistoryItemView(Context context) {
        super(context);
    }

    public ChargeHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChargeHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(final ChargeHistory item, int position) {
        // Any minus sign marks a debit: "-12.50" shows as "- 12.50" in green, while "30" stays
        // "30" in orange. replace removes every '-' in the text, and a null amount shows empty
        // text.
        if (item.money != null) {
            if (item.money.contains("-")) {
                tvScoreChange.setThickText("- " + item.money.replace("-", ""));
                tvScoreChange.setTextColor(ContextCompat.getColor(getContext(), R.color.main_green6));
            } else {
                tvScoreChange.setThickText(item.money);
                tvScoreChange.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            }
        } else {
            tvScoreChange.setThickText("");
        }

        tvScoreReason.setThickText(item.status);
        tvTime.setText(item.time);

        // A click handler is attached only if a listener was set before bind; the inner check
        // keeps a listener cleared later from being called.
        if (mOnItemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Called by ChargeHistoryItemView_ after the fields are assigned; it does nothing here.
     */
    @AfterViews
    void init() {

    }

    public interface OnItemClickListener {
        void onItemClick(ChargeHistory item);
    }
}
