/*
 * Text-only store row with the same name, distance, address and self-pickup handling as
 * StoreItemView but no photo. StoreSimpleItemView_ fills the fields after it inflates
 * store_simple_item, and each bind replaces the click listener so clicks report the store last
 * bound.
 */
package com.welrirex.teltavia.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.model.Store;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.store_simple_item)
public class StoreSimpleItemView extends LinearLayout implements ItemView<Store> {
    @ViewById
    TextView tvName,tvDistance,tvAddress,tvSelfPick;

    private StoreSimpleItemView.OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(Store item);
    }

    void init(Context context) {
    }

    /**
     * Convenience overload; bind ignores the position, so -1 is passed.
     */
    public void bind(Store item) {
        this.bind(item,-1);
    }

    public StoreSimpleItemView(Context context) {
        super(context);
        init(context);
    }

    public StoreSimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public StoreSimpleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    public void bind(final Store item , int position) {
        tvName.setText(item.getName());
        String distance=item.getDistance();
        // Hidden whenever Tool.isEffective rejects the text, which clears any distance left from
        // an earlier binding of a reused row.
        if (Tool.isEffective(distance)){
            tvDistance.setText(distance);
            tvDistance.setVisibility(VISIBLE);
        }else {
            tvDistance.setVisibility(GONE);
        }
        tvAddress.setText(item.getAddress());
        // self_pick must be exactly "1" for the badge to show.
        if(item.canSelfPick()){
            tvSelfPick.setVisibility(VISIBLE);
        }else{
            tvSelfPick.setVisibility(GONE);
        }
        setOnClickListener(view -> {
                // The field is read into a local at click time, so a listener set or cleared after
                // bind takes effect.
                OnItemClickListener listener = mOnItemClickListener;
                if (listener != null) {
                    listener.onItemClick(item);
                }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
