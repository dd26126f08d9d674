/*
 * Card in the home list that shows one product's photo with all corners rounded and passes taps to
 * an optional listener. The corner radius is worked out once per view in init. bind then loads the
 * image and replaces the click handler for each new product.
 */
package com.welrirex.teltavia.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_banner_card)
public class HomeListBannerCardView extends RelativeLayout implements ItemView<Product> {


    @ViewById
    ImageView ivBackground;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Corner radius handed to the round-image loader, computed once from 12 in init.
     */
    private int radius;

    public HomeListBannerCardView(Context context) {
        super(context);
        init(context);
    }

    public HomeListBannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeListBannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeListBannerCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        radius = Tool.dip2px(context,12);
    }

    @Override
    public void bind(final Product item, int position) {
        // A null item leaves the previous image and click handler in place.
        if(item == null){
            return;
        }
        LogUtil.logi("Robin","HomeListBannerCardView  bind  item.getBackground():"+item.getPhoto());
        ImageLoaderAdapter.displayRoundImage(getContext(),item.getPhoto(),ivBackground, DisplayImageOptionsConfig.none, MyRoundedCornersTransformation.CornerType.ALL,radius);

        // The lambda captures this bind's item, so a reused card reports the product it now shows.
        // The listener field is read at click time, so a listener set after bind still works.
        setOnClickListener(v -> {
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(item);
            }
        });
    }

    public interface OnItemClickListener{
        void onItemClick(Product item);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
