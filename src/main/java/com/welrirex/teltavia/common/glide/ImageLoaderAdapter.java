/*
 * Turns a DisplayImageOptionsConfig preset into an ImageLoader.DisplayOption and passes the
 * request to ImageLoader. Each public overload builds the option through getDisplayOption and then
 * calls ImageLoader.displayImage or ImageLoader.displayRoundImage. getDisplayOption picks the
 * placeholder and flags for the preset, installs either the caller's listener or a default fade-in
 * listener, and marks GIF URLs. The Fragment overloads build the option from the fragment's
 * Activity but pass the Fragment itself to the loader.
 */
package com.welrirex.teltavia.common.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.FdCommonLib.image.ImageLoader;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.util.Tool;

public class ImageLoaderAdapter {
    /**
     * Short form with no listener, so getDisplayOption installs the default fade-in listener.
     */
    public static void displayImage(Fragment context, String url, ImageView imgView, DisplayImageOptionsConfig needAnim) {
        displayImage(context, url, imgView, needAnim, null);
    }

    public static void displayImage(Context context, String url, ImageView imgView, DisplayImageOptionsConfig needAnim) {
        displayImage(context, url, imgView, needAnim, null);
    }


    public static void displayImage(Context context, String url, ImageView imgView, DisplayImageOptionsConfig needAnim, RequestListener<Drawable> listener) {
        ImageLoader.displayImage(context, url, imgView, getDisplayOption(context, url, needAnim, listener, imgView));
    }

    public static void displayImage(Fragment context, String url, ImageView imgView, DisplayImageOptionsConfig needAnim, RequestListener<Drawable> listener) {
        // The option is built against getActivity(), while ImageLoader receives the Fragment
        // itself for the load.
        ImageLoader.displayImage(context, url, imgView, getDisplayOption(context.getActivity(), url, needAnim, listener, imgView));
    }

    public static void displayImage(Context context, String url, ImageView imgView, DisplayImageOptionsConfig needAnim, int defaultResId, RequestListener<Drawable> listener) {
        final ImageLoader.DisplayOption option = getDisplayOption(context, url, needAnim, listener, imgView);
        // This runs after getDisplayOption, so this placeholder replaces whatever placeholder the
        // preset chose.
        option.placeHolderRes(defaultResId);
        ImageLoader.displayImage(context, url, imgView, option);
    }

    public static void displayImage(Fragment context, String url, ImageView imgView, DisplayImageOptionsConfig needAnim, int defaultResId, RequestListener<Drawable> listener) {
        final ImageLoader.DisplayOption option = getDisplayOption(context.getActivity(), url, needAnim, listener, imgView);
        option.placeHolderRes(defaultResId);
        ImageLoader.displayImage(context, url, imgView, option);
    }

    /**
     * Builds the option for one request in this order: unwrap the context, choose the listener,
     * apply the preset, then mark GIFs for source mode. The GIF step comes last, so it applies
     * whatever the preset is.
     */
    @NonNull
    private static ImageLoader.DisplayOption getDisplayOption(Context context, String url, DisplayImageOptionsConfig argEnum, RequestListener listener, ImageView imgView) {
        // A ContextWrapper that is not itself an Activity is unwrapped one level when its base
        // context is an Activity, so the animation loads against that Activity. A wrapper nested
        // more than one level deep is left as it is.
        if(!(context instanceof Activity) && context instanceof ContextWrapper){
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if(contextWrapper.getBaseContext() instanceof Activity){
                context = contextWrapper.getBaseContext();
            }
        }
        final ImageLoader.DisplayOption option = new ImageLoader.DisplayOption();

        // This copy is never reassigned, so the anonymous listener below can capture it; the
        // listener can only capture effectively final locals, and context is reassigned above.
        Context fContext = context;
        if (listener == null) {
            // This is the default listener when the caller gives none. It does nothing on failure
            // and starts the image_in animation once the resource is ready. Both callbacks return
            // false, which lets Glide apply the result or the error to the target as usual.
            option.mListener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // Skips the animation when either the context or the view is missing.
                    if (fContext != null && imgView != null) {
                        Animation animation = AnimationUtils.loadAnimation(fContext, R.anim.image_in);
                        imgView.setAnimation(animation);
                        animation.start();
                    }
                    return false;
                }
            });
        } else {
            option.mListener(listener);
        }

        // A null preset makes this switch throw NullPointerException. Presets without a case keep
        // the option's default settings. Several cases also chain needAnim(false) onto the
        // placeholder call.
        switch (argEnum) {
            case product:
                option.placeHolderRes(R.drawable.no_pic);
                break;
            case product_list_item:
                option.placeHolderRes(R.drawable.no_pic_2);
                break;
            case product_list_source_item:
                option.placeHolderRes(R.drawable.no_pic_4);
                break;
            case cart_product_list_item:
                option.placeHolderRes(R.drawable.no_pic_4);
                // keyNoDomain(true) is set only here, in homeListSingleProduct and in cateGrid.
                option.keyNoDomain(true);
                break;
            case banner:
                option.placeHolderRes(R.drawable.no_pic_5);
                break;
            case logisitics_head:
                option.placeHolderRes(R.drawable.no_pic_2);
                break;
            case find_icon_l:
                option.placeHolderRes(R.drawable.discovery_head_l);
                break;
            case find_icon_m:
                option.placeHolderRes(R.drawable.discovery_head_m);
                break;
            case find_icon_s:
                option.placeHolderRes(R.drawable.discovery_head_s);
                break;
            case home_list_three_products:
                option.placeHolderRes(R.drawable.no_pic_3);
                break;
            case product_big_in_three:
                option.placeHolderRes(R.drawable.no_pic_6).supportAnimated(true);
                break;
            case product_small_in_three:
                option.placeHolderRes(R.drawable.no_pic_7);
                break;
            case product_home_rotation:
                option.placeHolderRes(R.drawable.no_pic_3);
                break;
            case homeListSingleProduct:
                option.placeHolderRes(R.drawable.no_pic_3);
                option.keyNoDomain(true);
                option.dontTransform(true);
                break;
            case Fruitarianism_product:
                option.placeHolderRes(R.drawable.nopic_post);
                break;
            case userface_withcache:
                option.placeHolderRes(R.drawable.avatar).needAnim(false);
                break;
            case comment:
                option.placeHolderRes(R.drawable.avatar).needAnim(false);
                break;
            case chat_head:
                option.placeHolderRes(R.drawable.avatar);
                break;
            case pic_item:
                option.placeHolderRes(R.drawable.no_pic_4);
                break;
            case store_logo:
                option.placeHolderRes(R.drawable.logo);
                break;
            case userface_noloading:
                // This avatar preset also passes the URL itself as the signature.
                option.placeHolderRes(R.raw.nohead_login).signature(url).needAnim(false);
                break;
            case none_with_no_fade:
                option.needAnim(false);
                break;
            case baikeSection_loading:
                option.placeHolderRes(R.drawable.logo_gray);
                break;
            case splash:
                // The current time in milliseconds becomes the signature, so each call supplies a
                // different value, even for the same URL.
                option.signature(System.currentTimeMillis() + "");
                option.needAnim(true);
                break;
            case cateGrid:
                option.keyNoDomain(true);
               option.placeHolderRes(R.drawable.pic_bg);
                break;
            case payType:
                option.placeHolderRes(R.color.white);
                break;
            case comment_bg:
                option.placeHolderRes(R.drawable.comment_logistic_bg);
                break;
            case findHeader:
                option.placeHolderRes(R.drawable.discovery_head_l).needAnim(false);
                break;
            case home_one_hour_arrive_tag:
                // This is the only preset that changes the scale type, and it sets no placeholder.
                option.scaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case colorBgHome:
                option.placeHolderRes(R.color.white);
                break;
            case colorBgHomeNofade:
                option.placeHolderRes(R.color.gray_f5f5f5).needAnim(false);
                break;
            case homeTopBanner:
                option.placeHolderRes(R.drawable.no_pic_home_top_banner).needAnim(false);
                break;
        }

        // The URL is lowercased before the check, so "banner.GIF" becomes "banner.gif" and
        // matches. A null URL skips the check entirely.
        if (url != null && url.toLowerCase().endsWith(".gif")) {
            option.userSource(true);
        }

        return option;
    }

    /**
     * 图片圆角
     */
    public static void displayRoundImage(Context context, String url, ImageView imgView, DisplayImageOptionsConfig argEnum){
        // Uses the preset's option with the default listener and rounds all corners with a radius
        // of Tool.dip2px(context, 3).
        final ImageLoader.DisplayOption option = getDisplayOption(context, url, argEnum, null, imgView);
         ImageLoader.displayRoundImage(context,url, imgView, option, MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(context,3));
    }

    /**
     * 图片圆角
     */
    public static void displayRoundImage(Context context, String url, ImageView imgView, DisplayImageOptionsConfig argEnum, MyRoundedCornersTransformation.CornerType cornerType, int roundRadius) {
        // Works like the overload above, except that the caller chooses which corners to round and
        // the radius; both are passed to ImageLoader unchanged.
        final ImageLoader.DisplayOption option = getDisplayOption(context, url, argEnum, null, imgView);
        ImageLoader.displayRoundImage(context,url, imgView, option, cornerType, roundRadius);
    }

    /**
     * 图片圆角
     */
    public static void displayRoundImage(Context context, String url, ImageView imgView, DisplayImageOptionsConfig argEnum, MyRoundedCornersTransformation.CornerType cornerType, int roundRadius, RequestListener<Drawable> listener) {
        // Works like the previous overload, except that a non-null listener replaces the default
        // fade-in listener.
        final ImageLoader.DisplayOption option = getDisplayOption(context, url, argEnum, listener, imgView);
        ImageLoader.displayRoundImage(context,url, imgView, option, cornerType, roundRadius);
    }
}
