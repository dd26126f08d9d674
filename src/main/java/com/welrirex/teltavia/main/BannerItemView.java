/*
 * A LinearLayout row that shows a banner's photo and title; its two views are filled through
 * @ViewById injection, and bind writes a Banner into them.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.service.models.Banner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.banner_item_view)
public class BannerItemView extends LinearLayout {

    @ViewById
    ImageView ivImage;

    @ViewById
    TextView tvTitle;
    
    public BannerItemView(Context context)
    {
        super(context);
    }

    /**
     * Requires ivImage and tvTitle to be filled first, which BannerItemView_ does after it
     * inflates the layout; the photo loads through ImageLoaderAdapter with the banner display
     * options.
     */
    public void bind(Banner banner)

    {
        ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), ivImage, DisplayImageOptionsConfig.banner);
        tvTitle.setText(banner.getTitle());
    }
}
