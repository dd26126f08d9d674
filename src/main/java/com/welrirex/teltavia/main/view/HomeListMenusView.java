/*
 * Fills a row of up to five menu slots and a background image from a BannerSet. bind gives list
 * entry i to slot i through bindMenu and hides the slots the list does not reach. bindMenu loads
 * the icon, plays a rebound animation once it is ready, sets the title and routes taps to the menu
 * listener, which is read at tap time.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ReboundAnimation;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_menus_item_view)
public class HomeListMenusView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {


    /**
     * The slots are matched by number: llMenuN, imgMenuN and tvMenuN together form slot N.
     */
    @ViewById
    LinearLayout llMenu1;
    @ViewById
    LinearLayout llMenu2;
    @ViewById
    LinearLayout llMenu3;
    @ViewById
    LinearLayout llMenu4;
    @ViewById
    LinearLayout llMenu5;

    @ViewById
    ImageView imgMenu1;
    @ViewById
    ImageView imgMenu2;
    @ViewById
    ImageView imgMenu3;
    @ViewById
    ImageView imgMenu4;
    @ViewById
    ImageView imgMenu5;

    @ViewById
    ImageView ivBackground;

    @ViewById
    TextView tvMenu1;
    @ViewById
    TextView tvMenu2;
    @ViewById
    TextView tvMenu3;
    @ViewById
    TextView tvMenu4;
    @ViewById
    TextView tvMenu5;

    private OnMenuClickListener mOnMenuClickListener;
    private BannerSet mBannerSet;


    public HomeListMenusView(Context context) {
        super(context);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter data) {
        bind(data, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter data, int position) {
        mBannerSet = data.getBannerSet();
        // A null set or null content returns before any slot or the background is touched, so the
        // row keeps whatever an earlier bind showed.
        if (mBannerSet == null) return;
        List<Banner> bannerList = mBannerSet.getContent();
        if (bannerList == null) return;
        // Slots past the list's size are hidden; for example a list of three binds slots 1 to 3
        // and sets slots 4 and 5 to GONE, and any entries past the fifth are ignored.
        int size = bannerList.size();
        if (size > 0) {
            bindMenu(bannerList.get(0), llMenu1, tvMenu1, imgMenu1);
        } else {
            llMenu1.setVisibility(GONE);
        }
        if (size > 1) {
            bindMenu(bannerList.get(1), llMenu2, tvMenu2, imgMenu2);
        } else {
            llMenu2.setVisibility(GONE);
        }
        if (size > 2) {
            bindMenu(bannerList.get(2), llMenu3, tvMenu3, imgMenu3);
        } else {
            llMenu3.setVisibility(GONE);
        }
        if (size > 3) {
            bindMenu(bannerList.get(3), llMenu4, tvMenu4, imgMenu4);
        } else {
            llMenu4.setVisibility(GONE);
        }
        if (size > 4) {
            bindMenu(bannerList.get(4), llMenu5, tvMenu5, imgMenu5);
        } else {
            llMenu5.setVisibility(GONE);
        }
        // The background loads whenever the content list exists, even when it is empty and every
        // slot is hidden.
        String background = mBannerSet.getBackground();
        ImageLoaderAdapter.displayImage(getContext(), background, ivBackground,
                DisplayImageOptionsConfig.colorBgHome);
    }

    /**
     * A null banner returns at once, so its slot keeps the visibility and click handler from an
     * earlier bind instead of being hidden.
     */
    private void bindMenu(final Banner banner, View root, TextView textView, final ImageView imgMenu) {
        if (banner == null) return;
        ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imgMenu,
                DisplayImageOptionsConfig.none, new RequestListener<Drawable>() {
                    // Both callbacks return false, leaving Glide to handle the failure or set the
                    // drawable on the target as usual.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Starts the rebound on the icon only after its image has loaded; on a
                        // failed load no animation runs.
                        new ReboundAnimation(getContext(), 0, null, imgMenu)
                                .startReboundAnimation(R.anim.image_in_rebound, new int[]{0, 300, 0});
                        return false;
                    }
                });
        // A missing title view is skipped, while the icon and click handling are still set.
        if (textView != null) {
            textView.setText(banner.getTitle());
        }
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onClick(banner);
                }
            }
        });
        // Shown again here because an earlier bind with a shorter list may have set this slot to
        // GONE.
        root.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mOnMenuClickListener = listener;
    }

    public interface OnMenuClickListener {
        void onClick(Banner banner);
    }
}
