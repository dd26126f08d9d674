/*
 * Shows one banner image as a home-list row. Both ItemDataAdapter overloads reduce to
 * bind(Banner), which loads the banner photo through ImageLoaderAdapter with the home background
 * options, or clears the image when the item carries no banner. imageView is assigned by the
 * generated subclass after inflation, so binding needs an instance made by HomeListBrandItemView_.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_brand_item_view)
public class HomeListBrandItemView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    @ViewById
    ImageView imageView;

    public HomeListBrandItemView(Context context) {
        super(context);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter item) {
        // The two-argument bind does not read the position, so -1 only fills the slot.
        bind(item, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter item, int position) {
        Banner banner = item.getBanner();
        bind(banner);
    }

    public void bind(Banner banner) {
        if (banner != null) {
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView
                    , DisplayImageOptionsConfig.colorBgHome);
        } else {
            // for recycle invalid data
            imageView.setImageResource(0);
        }
    }
}
