/*
 * Shows one banner image with rounded top corners over a container whose background color comes
 * from the set, defaulting to the white resource. The corner radius is computed from 8 dp whenever
 * a view is constructed. It is passed to ImageLoaderAdapter.displayRoundImage with the TOP corner
 * type. A missing banner clears the image instead, and the whole view forwards clicks to the
 * listener set through setOnBannerClickListener.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 顶部圆角的大图banner，容器背景色可配置，默认为白色
 */
@EViewGroup(R.layout.home_list_big_image_top_view)
public class HomeListBigImageTopView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    @ViewById View item_root;
    @ViewById ImageView imageView;
    /**
     * Static, so all instances share it, and each constructor overwrites it with the value
     * computed from its own context.
     */
    private static int radius; // 图片圆角半径
    private OnBannerClickListener mOnImageClickListener;

    public HomeListBigImageTopView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        radius = Tool.dip2px(context, 8.0F);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind(itemDataAdapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {
        // Assumes a non-null set. The position argument is not read.
        BannerSet bannerSet = itemDataAdapter.getBannerSet();
        final Banner banner = bannerSet.getBanner();

        if (banner != null) {
            ImageLoaderAdapter.displayRoundImage(getContext(), banner.getPhoto(), imageView,
                    DisplayImageOptionsConfig.colorBgHome,
                    MyRoundedCornersTransformation.CornerType.TOP, radius);
        } else {
            imageView.setImageResource(0);
        }

        String bgColor = bannerSet.getBgColor();
        // Strings that Tool.isEffective rejects, and strings that Color.parseColor cannot read and
        // throws on, both fall back to the white resource.
        if (Tool.isEffective(bgColor)){
            try {
                int bg = Color.parseColor(bgColor);
                item_root.setBackgroundColor(bg);
            } catch (Exception e){
                item_root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white));
            }
        } else {
            item_root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white));
        }

        // Replaced on each bind. The captured banner may be null and is passed to the listener
        // unchanged.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.mOnImageClickListener = listener;
    }


    public interface OnBannerClickListener{
        void onClick(Banner banner);
    }

}
