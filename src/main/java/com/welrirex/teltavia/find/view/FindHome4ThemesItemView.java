/*
 * Tile that shows one Banner's getPhoto_new image in its imageView and reports taps on itself,
 * with that banner, through an OnItemClickLinstener.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 发现4组主题item表现
 */
@EViewGroup(R.layout.find_home_4_themes_item_view)
public class FindHome4ThemesItemView extends LinearLayout implements ItemView<Banner>{

    /**
     * Assigned by the subclass after find_home_4_themes_item_view is inflated; bind needs it
     * non-null.
     */
    @ViewById
    ImageView imageView;

    private OnItemClickLinstener mOnItemClickLinstener;

    public FindHome4ThemesItemView(Context context) {
        super(context);
    }

    public FindHome4ThemesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final Banner banner) {
        // Position is not used, so -1 only fills the argument.
        bind(banner, -1);
    }

    @Override
    public void bind(final Banner banner, int position) {
        String photoUrl = banner.getPhoto_new();
        ImageLoaderAdapter.displayImage(getContext(), photoUrl, imageView, DisplayImageOptionsConfig.none);
        // Each bind installs a new listener holding the current banner and replaces the previous
        // one, so a reused tile reports its latest banner. A container that calls
        // setOnClickListener on this tile afterwards replaces this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLinstener != null) {
                    mOnItemClickLinstener.onItemClick(banner);
                }
            }
        });
    }

    public interface OnItemClickLinstener{
        void onItemClick(Banner banner);
    }

    public void setOnItemClickLinstener(OnItemClickLinstener l){
        this.mOnItemClickLinstener = l;
    }
}
