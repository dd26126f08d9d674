/*
 * A single row of a logistics timeline. For each item, bind shows or hides the connector lines
 * above and below the dot, picks the current or past dot image, sets the status colour and
 * divider, and then fills in the status and time text. The annotated view fields are assigned by
 * LogisticsDetailItemView_ after it inflates logistics_detail_item, so they must be set before
 * bind is called.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.logistics_detail_item)
public class LogisticsDetailItemView
        extends LinearLayout
        implements ItemView<LogisticsDetailItemView.LogisticsItemInfo> {

    @ViewById
    View viewTop;
    @ViewById
    View viewBottom;
    @ViewById
    ImageView imgNow;
    @ViewById
    ImageView imgGone;
    @ViewById
    TextView tvStatus;
    @ViewById
    TextView tvTime;
    @ViewById
    View divider;

    /**
     * Plain data holder for one row; its constructor is package-private, so only code in this
     * package creates items.
     */
    public static class LogisticsItemInfo {
        public String status;
        public String time;
        public Type type;

        LogisticsItemInfo(String status, String time, Type type) {
            this.status = status;
            this.time = time;
            this.type = type;
        }
    }

    /**
     * Where the row sits in the timeline, which decides its connector, dot and colour styling in
     * bind.
     */
    public enum Type {
        START,
        MIDWAY,
        END
    }

    public LogisticsDetailItemView(Context context) {
        super(context);
    }

    /**
     * Passes -1 as the position; the two-argument bind never reads the position, so the value has
     * no effect.
     */
    public void bind(LogisticsItemInfo item) {
        bind(item, -1);
    }

    @Override
    public void bind(LogisticsItemInfo item, int position) {
        Type type = item.type;
        // A null type makes this switch throw NullPointerException before any view is touched.
        switch (type) {
            // START keeps the top connector and hides the bottom one as INVISIBLE rather than
            // GONE, so the row keeps its layout space; it uses the past dot and grey text, and
            // removes the divider.
            case START:
                viewTop.setVisibility(VISIBLE);
                viewBottom.setVisibility(INVISIBLE);

                imgNow.setVisibility(INVISIBLE);
                imgGone.setVisibility(VISIBLE);

                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));

                divider.setVisibility(GONE);
                break;

            case MIDWAY:
                viewTop.setVisibility(VISIBLE);
                viewBottom.setVisibility(VISIBLE);

                imgNow.setVisibility(INVISIBLE);
                imgGone.setVisibility(VISIBLE);

                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));

                divider.setVisibility(VISIBLE);
                break;

            // END is the only case that shows imgNow instead of imgGone and uses black13 text;
            // only its bottom connector is visible.
            case END:
                viewTop.setVisibility(INVISIBLE);
                viewBottom.setVisibility(VISIBLE);

                imgNow.setVisibility(VISIBLE);
                imgGone.setVisibility(INVISIBLE);

                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));

                divider.setVisibility(VISIBLE);
                break;
        }
        // Text is set after the switch, so every type gets the same status and time binding.
        tvStatus.setText(item.status);
        tvTime.setText(item.time);
    }

}
