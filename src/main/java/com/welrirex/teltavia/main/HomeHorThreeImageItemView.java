/*
 * Fills a home-screen row of three images from a list of Banner objects. Each photo is loaded
 * through ImageLoaderAdapter, and a Glide RequestListener plays a ReboundAnimation on that image
 * view once its picture is ready. All three images get the same height, derived from the screen
 * width. The first banner's title is shown only when Tool.isEffective accepts it. A tap on an
 * image passes its banner to the registered OnImageClickListener. The generated
 * HomeHorThreeImageItemView_ fills the view fields, and that must happen before bind is called.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ReboundAnimation;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页中的水平三分图所对应的ItemView
 */
@EViewGroup(R.layout.home_hor_three_image_item_view)
public class HomeHorThreeImageItemView extends RelativeLayout implements ItemView<List> {

    @ViewById
    ImageView iv1;
    @ViewById
    ImageView iv2;
    @ViewById
    ImageView iv3;
    @ViewById
    TextView tvTitle;
    @ViewById
    LinearLayout llTitle;

    /**
     * Field initializers run after super(context), so getContext() is available here; e.g. a
     * screen width of 1080 with Tool.dip2px returning 30 gives (1080 - 30) / 2 = 525.
     */
    private int imgHeight = (HardWare.getScreenWidth(getContext()) - Tool.dip2px(getContext(), 10)) / 2;

    public HomeHorThreeImageItemView(Context context) {
        super(context);
    }

    /**
     * Delegates with position -1, since the position is not used by this view.
     */
    public void bind(List list) {
        bind(list, -1);
    }

    /**
     * Read at click time rather than at bind time, so a listener set after bind still receives
     * taps, and null makes taps do nothing.
     */
    OnImageClickListener mOnImageClickListener;

    @Override
    public void bind(List list, int position) {
        // A null or empty list leaves the views as they were, including images and click handlers
        // from an earlier bind.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Beyond the empty check, the list must hold at least three elements, and each must be a
        // Banner, because indices 0 to 2 are read and cast.
        final Banner b0 = (Banner) list.get(0);
        Banner b1 = (Banner) list.get(1);
        Banner b2 = (Banner) list.get(2);

        ImageLoaderAdapter.displayImage(getContext(), b0.getPhoto(), iv1, DisplayImageOptionsConfig.product_big_in_three, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false follows Glide's RequestListener contract of letting Glide handle
                // the failure itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // Animates only after the image is ready, using the same spring settings {60, 6}
                // and the image_in animation for all three views.
                new ReboundAnimation(getContext(), 1, new int[]{60, 6}, iv1).startReboundAnimation(R.anim.image_in, new int[]{1, 100});
                // Returning false lets Glide go on to set the loaded resource on the target.
                return false;
            }
        });
        ImageLoaderAdapter.displayImage(getContext(), b1.getPhoto(), iv2, DisplayImageOptionsConfig.product_big_in_three, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                new ReboundAnimation(getContext(), 1, new int[]{60, 6}, iv2).startReboundAnimation(R.anim.image_in, new int[]{1, 100});
                return false;
            }
        });
        ImageLoaderAdapter.displayImage(getContext(), b2.getPhoto(), iv3, DisplayImageOptionsConfig.product_big_in_three, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                new ReboundAnimation(getContext(), 1, new int[]{60, 6}, iv3).startReboundAnimation(R.anim.image_in, new int[]{1, 100});
                return false;
            }
        });
        // Writes imgHeight into each view's existing LayoutParams object in place;
        // getLayoutParams() must return non-null, which holds once the layout is inflated.
        setImgLayoutParams(iv1);
        setImgLayoutParams(iv2);
        setImgLayoutParams(iv3);
        // Only the first banner's title is used; the row's title bar is hidden when
        // Tool.isEffective rejects it.
        if(Tool.isEffective(b0.getTitle()))
        {
            tvTitle.setText(b0.getTitle());
            llTitle.setVisibility(VISIBLE);
        }
        else
        {
            llTitle.setVisibility(GONE);
        }

        iv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    // Each listener captures its own banner, so a tap reports the banner that was
                    // bound at the same index.
                    mOnImageClickListener.onClick(b0);
                }
            }
        });
        iv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(b1);
                }
            }
        });
        iv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(b2);
                }
            }
        });
    }

    public interface OnImageClickListener {
        void onClick(Banner banner);
    }

    private Spring initRebound(final ImageView pic) {
        // Create a system to run the physics loop for a set of springs.
        SpringSystem springSystem = SpringSystem.create();
        // Create a spring with a bouncy config.
        Spring spring = springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(60, 6));

        spring.removeAllListeners();
        // Add a listener to the spring.
        spring.addListener(new SpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                // On each update of the spring value, we adjust the scale of the image view to match the
                // springs new value. We use the SpringUtil linear interpolation function mapValueFromRangeToRange
                // to translate the spring's 0 to 1 scale to a scale down to 80% and back up to 100%.
                float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 0.8, 1);
                pic.setScaleX(mappedValue);
                pic.setScaleY(mappedValue);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
            }

            @Override
            public void onSpringActivate(Spring spring) {
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }

        });
        return spring;
    }

    /**
     * Changes only the height; the width stays as the layout defines it.
     */
    private void setImgLayoutParams(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = imgHeight;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.mOnImageClickListener = listener;
    }
}
