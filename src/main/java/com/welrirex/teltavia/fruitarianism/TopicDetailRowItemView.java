/*
 * Lays out up to three image tiles in one row and passes a tap on any tile to an
 * OnImageClickListener, along with that tile's item. bind hides all three cells, then binds and
 * shows one cell per list entry in order. The three child fields must already be assigned with
 * TopicDetailItemView instances before bind runs.
 */
package com.welrirex.teltavia.fruitarianism;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.topic_rowitem_view)
public class TopicDetailRowItemView extends LinearLayout implements ItemView<List<FruitArianismAble>> {

    @ViewById
    TopicDetailItemView rowItemView1;
    @ViewById
    TopicDetailItemView rowItemView2;
    @ViewById
    TopicDetailItemView rowItemView3;

    public TopicDetailRowItemView(Context context) {
        super(context);
    }

    public TopicDetailRowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailRowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TopicDetailRowItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Read when a tile is clicked rather than when bind runs, so a listener set after binding
     * still receives clicks. Clicks are dropped while it is null.
     */
    OnImageClickListener onImageClickListener;

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public void bind(List<FruitArianismAble> item, int position) {
        // INVISIBLE, not GONE, keeps each empty cell's space, so a short last row keeps its tiles
        // in the same columns as full rows. For a two-item list, the third cell stays blank but
        // still takes its slot.
        rowItemView1.setVisibility(INVISIBLE);
        rowItemView2.setVisibility(INVISIBLE);
        rowItemView3.setVisibility(INVISIBLE);
        // Only indexes 0 to 2 have a cell, so entries after the third are skipped. An empty list
        // leaves all three cells invisible.
        for (int i = 0; i < item.size(); i++) {
            if (i == 0) {
                final FruitArianismAble fruitArianism = item.get(0);
                rowItemView1.bind(fruitArianism);
                rowItemView1.setVisibility(VISIBLE);
                // The handler captures this bind's item and replaces any handler left from an
                // earlier bind of the same cell.
                rowItemView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null) {
                            onImageClickListener.onImageClick(fruitArianism);
                        }
                    }
                });
            } else if (i == 1) {
                final FruitArianismAble fruitArianism = item.get(1);
                rowItemView2.bind(fruitArianism);
                rowItemView2.setVisibility(VISIBLE);
                rowItemView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null) {
                            onImageClickListener.onImageClick(fruitArianism);
                        }
                    }
                });
            } else if (i == 2) {
                final FruitArianismAble fruitArianism = item.get(2);
                rowItemView3.bind(fruitArianism);
                rowItemView3.setVisibility(VISIBLE);
                rowItemView3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null) {
                            onImageClickListener.onImageClick(fruitArianism);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the FruitArianismAble shown in the tapped tile.
     */
    public interface OnImageClickListener {
        void onImageClick(FruitArianismAble item);
    }
}
