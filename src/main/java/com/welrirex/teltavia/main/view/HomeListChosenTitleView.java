/*
 * Title row for the home list that shows a banner's title. Both ItemDataAdapter overloads reduce
 * to bind(Banner), and setTvTitle sets text directly. Both return silently while tvTitle is still
 * null, which holds until the generated subclass has inflated the layout.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_chosen_title_item_view)
public class HomeListChosenTitleView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    @ViewById
    TextView tvTitle;

    public HomeListChosenTitleView(Context context) {
        super(context);
    }

    public HomeListChosenTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    private OnBannerClickListener mOnImageClickListener;

    public void bind(HomeListCommonItemView.ItemDataAdapter item) {
        // -1 fills the position slot, since the two-argument bind does not read it.
        bind (item, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter item, int position) {
        Banner banner = item.getBanner();
        bind (banner);
    }

    public void bind(Banner banner) {
        // tvTitle is assigned in the generated subclass's onViewChanged, so a bind before
        // inflation is skipped rather than failing.
        if (tvTitle == null) {
            return;
        }

        tvTitle.setText(banner.getTitle());
    }

    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    public void setTvTitle(String tvTitle) {
        if (this.tvTitle != null) {
            this.tvTitle.setText(tvTitle);
        }
    }
}
