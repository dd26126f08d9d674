/*
 * Displays one banner's photo and forwards taps on the whole view, with that banner, to an
 * optional listener.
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

@EViewGroup(R.layout.find_home_3_themes_item_view)
public class FindHome3ThemesItemView extends LinearLayout implements ItemView<Banner> {

    @ViewById
    ImageView imageView;

    private OnItemClickLinstener mOnItemClickLinstener;

    public FindHome3ThemesItemView(Context context) {
        super(context);
    }

    public FindHome3ThemesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void bind(Banner banner) {
        bind(banner, -1);
    }

    @Override
    public void bind(final Banner banner, int position) {
        // The banner must be non-null, because its photo URL is read without a check. The image
        // loads with the plain display options.
        String url = banner.getPhoto_new();
        ImageLoaderAdapter.displayImage(getContext(), url, imageView, DisplayImageOptionsConfig.none);

        // Replaced on every bind so a tap reports the banner currently shown. The listener field
        // is read at tap time, so it may be set before or after binding.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLinstener != null) {
                    mOnItemClickLinstener.onItemClick(banner);
                }
            }
        });
    }


    public interface OnItemClickLinstener {
        void onItemClick(Banner banner);
    }

    public void setOnItemClickLinstener(OnItemClickLinstener onItemClickLinstener) {
        mOnItemClickLinstener = onItemClickLinstener;
    }

}
