/*
 * Shows one Privilege as a tappable banner row and passes taps to an optional listener. Each call
 * to bind installs a new click listener that captures the item being bound, so a reused row always
 * reports its latest item. The listener field is read when the tap happens, so
 * setOnSelectedListener may be called before or after bind.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.service.models.Privilege;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.privilege_item)
public class PrivilegeItemView extends LinearLayout implements ItemView<Privilege> {

    @ViewById
    ResizableImageView ivImage;

    private OnSelectedListener mOnSelectedListener;

    public PrivilegeItemView(Context context) {
        super(context);
    }

    public PrivilegeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivilegeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(final Privilege item, int position) {
        // The click listener is replaced on every bind; without that, a row reused for another
        // position would still report the item it showed first.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before a listener is set are dropped silently.
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(item);
                }
            }
        });
        // ivImage is only looked up when the row layout is inflated, so bind must run after
        // inflation or the banner has no target view.
        ImageLoaderAdapter.displayImage(getContext(), item.active_banner, ivImage, DisplayImageOptionsConfig.banner);
    }

    public void setOnSelectedListener(OnSelectedListener mOnSelectedListener) {
        this.mOnSelectedListener = mOnSelectedListener;
    }

    public static interface OnSelectedListener {
        public void onSelected(Privilege item);
    }

}
