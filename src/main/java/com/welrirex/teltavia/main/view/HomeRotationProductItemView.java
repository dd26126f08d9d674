/*
 * Shows one banner as a rounded image with a title and reports clicks on the whole view to an
 * OnBannerClickListener. bind loads the photo through ImageLoaderAdapter.displayRoundImage and
 * sets the title, or clears the image and hides the title when the banner is null.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.Banner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页上带标题的圆角商品图片item
 */
@EViewGroup(R.layout.home_rotation_product_item_view)
public class HomeRotationProductItemView extends RelativeLayout implements ItemView<Banner>{

    /**
     * AndroidAnnotations fills this and tvTitle from the layout after inflation. Both are null
     * until then, and bind uses both.
     */
    @ViewById
    ImageView imageView;
    @ViewById
    MyThickableTextView tvTitle;

    public HomeRotationProductItemView(Context context) {
        super(context);
    }

    public HomeRotationProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRotationProductItemView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    public void bind(final Banner banner) {
        bind(banner, -1);
    }

    @Override
    public void bind(final Banner banner, int position) {
        if(banner!=null){
            ImageLoaderAdapter.displayRoundImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
            tvTitle.setThickText(banner.getTitle());
            tvTitle.setVisibility(VISIBLE);
        }else {
            // Resource 0 clears the image, and INVISIBLE hides the title while keeping its space,
            // so the item keeps its size.
            imageView.setImageResource(0);
            tvTitle.setVisibility(INVISIBLE);
        }
        // Replaced on every bind. For a null banner the callback still fires, and it passes null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after bind still receives the
                // click.
                if(mOnImageClickListener!=null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    private OnBannerClickListener mOnImageClickListener;

    public void setOnBannerClickListener(OnBannerClickListener mOnImageClickListener) {
        this.mOnImageClickListener = mOnImageClickListener;
    }

    public interface OnBannerClickListener{
        void onClick(Banner banner);
    }
}
