/*
 * Shows one Chef as a rounded, raised card with name, description and circular picture, and passes
 * taps on the card to an optional listener. Both constructors apply the card styling through init.
 * bind writes into tvName, tvDesc and civPic, so those fields must already be set by the subclass.
 * The click listener is read when a tap happens, so it can be set before or after bind.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.Chef;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页Item
 */
@EViewGroup(R.layout.go_kitchen_home_chef_item)
public class GoKitchenHomeChefItemView extends CardView implements ItemView<Chef> {
    private OnItemClickLinstener mOnItemClickLinstener;
    /**
     * These view fields stay null until the subclass looks them up after inflating the layout, so
     * calling bind earlier would throw.
     */
    @ViewById TextView tvName;
    @ViewById TextView tvDesc;
    @ViewById CircleImageView civPic;

    public GoKitchenHomeChefItemView(Context context) {
        super(context);
        init(context);
    }

    public GoKitchenHomeChefItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // setElevation exists only from API 21, so older devices skip the shadow and keep just the
        // rounded corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(Tool.dip2px(context, 4));
        }

        // setRadius takes pixels, so 8 is passed through Tool.dip2px with this context.
        setRadius(Tool.dip2px(context, 8));
    }

    @Override
    public void bind(final Chef item, int position) {
        tvName.setText(item.getName());
        tvDesc.setText(item.getDesc());

        ImageLoaderAdapter.displayImage(getContext(), item.getUser_pic(), civPic,
                DisplayImageOptionsConfig.colorBgHome);

        // Each bind replaces the previous listener, so a reused card reports the chef it was bound
        // to last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored when no listener has been set.
                if (mOnItemClickLinstener != null) {
                    mOnItemClickLinstener.onItemClick(item);
                }
            }
        });
    }

    public void setOnItemClickLinstener(OnItemClickLinstener linstener) {
        this.mOnItemClickLinstener = linstener;
    }

    public interface OnItemClickLinstener {
        void onItemClick(Chef item);
    }
}
