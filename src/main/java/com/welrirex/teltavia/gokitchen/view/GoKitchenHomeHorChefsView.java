/*
 * Horizontal scrolling strip of chef cards that fills itself from the chef group of a home-list
 * item. The constructors set up an adapter whose getView builds one fixed-width card per position,
 * a horizontal linear layout manager, a white background and 5dp padding. bind hands the item's
 * chef list to that adapter, and a tap on any card goes to the listener set through
 * setOnItemClickListener.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRecyclerView;
import com.welrirex.teltavia.gokitchen.model.Chef;
import com.welrirex.teltavia.gokitchen.model.ChefHomeResponse;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

/**
 * 水平列表的厨师集合
 */

public class GoKitchenHomeHorChefsView extends MyRecyclerView implements ItemView<ChefHomeResponse.ItemDataAdapter> {
    private final String TAG = "GoKitchenHomeHorChefsView";
    private MyRecyclerAdapter<Chef, GoKitchenHomeChefItemView> mRecyclerAdapter;
    private ChefHomeResponse.ItemDataAdapter mItemDataAdapter;

    public GoKitchenHomeHorChefsView(Context context) {
        super(context);
        init(context);
    }

    public GoKitchenHomeHorChefsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // Each card is created, sized and wired here; the data reaches the card through
        // MyRecyclerAdapter.
        mRecyclerAdapter = new MyRecyclerAdapter<Chef, GoKitchenHomeChefItemView>(getContext()) {
            @Override
            public GoKitchenHomeChefItemView getView(int position) {
                GoKitchenHomeChefItemView view = GoKitchenHomeChefItemView_.build(GoKitchenHomeHorChefsView.this.getContext());
                // Cards are a fixed 220dp wide and wrap their content in height; with the 5dp
                // margins set below, each card takes 220 + 5 + 5 = 230dp of the row.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(Tool.dip2px(context, 220), RecyclerView.LayoutParams.WRAP_CONTENT);
                int dip2px = Tool.dip2px(GoKitchenHomeHorChefsView.this.getContext(), 5);
                layoutParams.setMargins(dip2px, dip2px, dip2px, dip2px);
                view.setLayoutParams(layoutParams);
                // mOnItemClickListener is read at tap time, not when the card is built, so a
                // listener set after the cards exist still gets clicks; with none set, taps do
                // nothing.
                view.setOnItemClickLinstener(new GoKitchenHomeChefItemView.OnItemClickLinstener() {
                    @Override
                    public void onItemClick(Chef chef) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(chef);
                        }
                    }
                });
                return view;
            }

        };


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        int padding = Tool.dip2px(context, 5);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white));
        setPadding(padding, padding, padding, padding);
        // Turning off child and padding clipping lets cards scroll through the 5dp padding area
        // and draw past the strip's edges instead of being cut off at the padding line.
        setClipChildren(false);
        setClipToPadding(false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        setAdapter(mRecyclerAdapter);
    }

    @Override
    public void bind(ChefHomeResponse.ItemDataAdapter itemDataAdapter, int position) {
        // The item is kept in mItemDataAdapter, and each bind replaces the whole card list with
        // that item's chef group.
        this.mItemDataAdapter = itemDataAdapter;
        List<Chef> chefGroup = itemDataAdapter.getChefGroup();
        mRecyclerAdapter.updateList(chefGroup);

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Chef chef);
    }

    /**
     * Creates the view with the one-argument constructor and calls onFinishInflate by hand, as the
     * build factories of the other home views do; nothing is inflated here.
     */
    public static GoKitchenHomeHorChefsView build(Context context) {
        GoKitchenHomeHorChefsView instance = new GoKitchenHomeHorChefsView(context);
        instance.onFinishInflate();
        return instance;
    }
}
