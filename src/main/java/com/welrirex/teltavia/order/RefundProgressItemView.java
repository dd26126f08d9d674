/*
 * One row of the refund progress timeline, inflated from refund_progress_item. The generated
 * RefundProgressItemView_ fills the view fields and then calls init. bind writes an entry's log,
 * time and handler name to the three text views, then styles the row by position: Type.Now gets
 * the highlighted look, every other position the past look.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.RefundProgress;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.refund_progress_item)
public class RefundProgressItemView extends LinearLayout implements ItemView<RefundProgress> {
    /**
     * Filled by the generated subclass; they stay null until its inflation, so bind must not run
     * before that.
     */
    @ViewById
    TextView tvItemSpec, tvOrderTitle, tvitemNum;
    @ViewById
    ImageView imgLast, imgNow;
    @ViewById
    View viewTop;

    /**
     * Positions compared in bind; only Now is tested, so 1, -1 or any larger position is styled as
     * past.
     */
    public interface Type {
        int Now = 0;
        int Past = 1;
    }

    public RefundProgressItemView(Context context) {
        super(context);
    }

    public RefundProgressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefundProgressItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(RefundProgress data) {
        // -1 never equals Type.Now, so this overload always draws the past style.
        this.bind(data, -1);
    }

    @Override
    public void bind(RefundProgress data, int position) {
        // data must not be null; a null act_user shows as "null" through string concatenation.
        tvOrderTitle.setText(data.log);// 设置内容
        tvItemSpec.setText(data.time);
        tvitemNum.setText("经办: " + data.act_user);
        // Example: the first item, position 0, gets a black title, shows imgNow and hides imgLast
        // and viewTop; position 3 takes the else branch.
        if (position == Type.Now) {// 最新动态
            tvOrderTitle.setTextColor(getResources().getColor(R.color.black));
            tvItemSpec.setTextColor(getResources().getColor(R.color.gray_text4));
            tvitemNum.setTextColor(getResources().getColor(R.color.gray_text4));
            imgNow.setVisibility(View.VISIBLE);
            imgLast.setVisibility(View.INVISIBLE);
            viewTop.setVisibility(View.INVISIBLE);
        } else {// 过去
            tvOrderTitle.setTextColor(getResources().getColor(R.color.gray_text4));
            tvItemSpec.setTextColor(getResources().getColor(R.color.gray_text4));
            tvitemNum.setTextColor(getResources().getColor(R.color.gray_text4));
            // GONE frees imgNow's space, while the Now branch uses INVISIBLE, which keeps the
            // space of the hidden views.
            imgNow.setVisibility(View.GONE);
            imgLast.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty hook, called by the generated subclass after the views are bound.
     */
    @AfterViews
    void init() {
    }
}
