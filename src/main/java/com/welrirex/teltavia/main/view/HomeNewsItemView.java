/*
 * Row that shows a news banner's title in tvTitle. bind stores the banner and sets the text, and
 * setOnBannerClickListener stores a click listener.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_news_item_view)
public class HomeNewsItemView extends LinearLayout implements ItemView<Banner> {
    public HomeNewsItemView(Context context) {
        super(context);
    }

    public HomeNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final String TAG = "HomeNewsItemView";
    private Banner mBanner;

    public void bind(Banner banner) {
        // Binds with position -1, which the two-argument bind ignores.
        bind(banner, -1);
    }

    @Override
    public void bind(Banner banner, int position) {

        // The banner is stored before the null check, so a null banner clears mBanner but leaves
        // the previous title on screen.
        mBanner = banner;
        if (banner == null) return;

        tvTitle.setText(banner.getTitle());
    }
    @ViewById
    TextView tvTitle;


    private OnBannerClickListener mOnBannerClickListener;

    public interface OnBannerClickListener {
        void onBannerClick(Banner banner);
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener){
        mOnBannerClickListener = onBannerClickListener;
    }
}
