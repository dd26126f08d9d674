/*
 * A RelativeLayout list item that shows one Banner image and reports taps on it. bind loads the
 * image through ImageLoaderAdapter with a listener that rounds bitmap results and plays the
 * image_in animation. Taps go to the BannerSwitcherListener. my_image comes from @ViewById
 * injection before bind is called. setOnBannerSwitcherListener must be called before the image can
 * be tapped, because the click handler calls the listener without a null check.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pay_after_item)
public class OrderAfterPayItemView extends RelativeLayout implements ItemView<Banner> {

    @ViewById
    ImageView my_image;

    /**
     * Set only through setOnBannerSwitcherListener and null until then.
     */
    BannerSwitcherListener bannerSwitcherListener;

    public OrderAfterPayItemView(Context context) {
        super(context);
    }

    public OrderAfterPayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderAfterPayItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call replaces the image's click handler, so a reused view reports the item bound most
     * recently. postion is not used.
     */
    @Override
    public void bind(final Banner item, int postion) {
        ImageLoaderAdapter.displayImage(getContext(), item.getImage(), my_image, DisplayImageOptionsConfig.product_small_in_three, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false leaves the failure to the loader's default handling.
                return false;
            }
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Only BitmapDrawable results are rounded, with a radius of Tool.dip2px(context,
                // 2). Returning true tells Glide the image was set here, so the target does not
                // set it again. Other drawable types return false and are shown by Glide as they
                // are.
                if (resource instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    Bitmap proper_bitmap = Tool.toRoundCorner(bitmapDrawable.getBitmap(),
                            Tool.dip2px(getContext(),2));
                    my_image.setImageBitmap(proper_bitmap);
                    if(getContext() !=null && my_image != null){
                        // The animation is set and started only while a context and the view are
                        // present.
                        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.image_in);
                        my_image.setAnimation(hyperspaceJumpAnimation);
                        hyperspaceJumpAnimation.start();
                    }
                    return true;
                }
                return false;
            }
        });
        my_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerSwitcherListener.bannerClick(item);
            }
        });
    }

    public void setOnBannerSwitcherListener(BannerSwitcherListener bannerSwitcherListener) {
        this.bannerSwitcherListener = bannerSwitcherListener;
    }

    public interface BannerSwitcherListener {
        public void bannerClick(Banner banner);
    }

}
