/*
 * Row view for one Store showing name, address, optional distance text, a self-pickup badge and a
 * photo with rounded top corners. StoreItemView_ fills the child fields after inflation, so bind
 * must only run on an inflated instance. Each bind rewrites every child and replaces the click
 * listener so that it reports the store just bound.
 */
package com.welrirex.teltavia.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.model.Store;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.store_item)
public class StoreItemView extends LinearLayout implements ItemView<Store> {
    @ViewById
    TextView tvName,tvDistance,tvAddress,tvSelfPick;
    @ViewById
    ImageView ivPhoto;

    /**
     * Read at click time, so a listener set after bind still receives clicks.
     */
    private StoreItemView.OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(Store item);
    }
    /**
     * Static, so it is shared by every instance and reset by each constructor through init; it is
     * the photo's corner radius.
     */
    private static int radius;
    void init(Context context) {
        radius= Tool.dip2px(context,4f);
    }

    public void bind(Store item) {
        // Passes -1 as the position, which bind ignores.
        this.bind(item,-1);
    }


    public StoreItemView(Context context) {
        super(context);
        init(context);
    }

    public StoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public StoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    public void bind(final Store item ,int position) {
        tvName.setText(item.getName());
        String distance=item.getDistance();
        // When Tool.isEffective rejects the distance the view is hidden, so a reused row doesn't
        // keep an earlier store's text.
        if (Tool.isEffective(distance)){
            tvDistance.setText(distance);
            tvDistance.setVisibility(VISIBLE);
        }else {
            tvDistance.setVisibility(GONE);
        }
        tvAddress.setText(item.getAddress());
        if(item.canSelfPick()){
            tvSelfPick.setVisibility(VISIBLE);
        }else{
            tvSelfPick.setVisibility(GONE);
        }

        ImageLoaderAdapter.displayRoundImage(getContext(),item.getPhoto(),ivPhoto, DisplayImageOptionsConfig.colorBgHome, MyRoundedCornersTransformation.CornerType.TOP,radius);

        // A new listener is set on every bind and captures this item, so a reused row reports the
        // store it currently shows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
