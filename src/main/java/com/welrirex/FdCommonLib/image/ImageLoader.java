/*
 * Loads images into ImageViews with Glide, driven by a DisplayOption builder. Each display method
 * picks a lifecycle owner and a load model, either the plain URL or MyKeyNoDomainGlideUrl for a
 * host-free cache key. It then applies the RequestOptions from getDrawableRequestBuilder, adds the
 * optional listener and cross-fade, and calls into last, which starts the load. Cache clearing on
 * the threads Glide requires and Bitmap extraction from loaded drawables round out the class.
 */
package com.welrirex.FdCommonLib.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;

@SuppressWarnings("unchecked")
public class ImageLoader {

    /**
     * Same flow as the Context overload of displayImage, with a rounded-corner transformation of
     * the given radius and corner type added to the shared options. option must not be null, since
     * its fields are read directly.
     */
    public static void displayRoundImage (final Context context, String url, ImageView iv_icon, DisplayOption option, MyRoundedCornersTransformation.CornerType type, int cornerRadius) {
        // A ContextWrapper whose base is an Activity is unwrapped one level and the call repeated,
        // so Glide ties the request to that Activity's lifecycle; any other context is used as
        // given.
        if (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) context;
                //改用包装的Activity作为上下文
                if (contextWrapper.getBaseContext() instanceof Activity) {
                    displayRoundImage(contextWrapper.getBaseContext(), url, iv_icon, option, type, cornerRadius);
                    return;
                }
            }
        }
        RequestBuilder requestBuilder;
        // The host-free cache key is used only for a non-empty url; a null or empty one falls back
        // to a plain load.
        if(option.isKeyNoDomain()&&url!=null&&!url.isEmpty()) {
            requestBuilder = Glide.with(context).load(new MyKeyNoDomainGlideUrl(url));
        }else{
            requestBuilder = Glide.with(context).load(url);
        }
        RequestOptions options =
                getDrawableRequestBuilder(option).transform(new MyRoundedCornersTransformation(cornerRadius, type));
        if(option.mListener != null) {
            requestBuilder.listener(option.mListener);
        }
        requestBuilder.apply(options);
        // needAnim drives both this cross-fade and, when false, dontAnimate in the options.
        if (option.needAnim) {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        }
        requestBuilder.into(iv_icon);
    }


    /**
     * 加载图片
     *
     * @param url      url
     * @param iv_icon  ImageView
     * @param context  Context
     */
    public static void displayImage (final Context context, String url, ImageView iv_icon, DisplayOption option) {
        // Unwraps the context the same way displayRoundImage does before loading.
        if (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) context;
                //改用包装的Activity作为上下文
                if (contextWrapper.getBaseContext() instanceof Activity) {
                    displayImage(contextWrapper.getBaseContext(), url, iv_icon, option);
                    return;
                }
            }
        }
        RequestBuilder requestBuilder;
        if(option.isKeyNoDomain()&&url!=null&&!url.isEmpty()) {
            requestBuilder = Glide.with(context).load(new MyKeyNoDomainGlideUrl(url));
        }else{
            requestBuilder = Glide.with(context).load(url);
        }
        RequestOptions options = getDrawableRequestBuilder(option);
        if(option.mListener != null) {
            requestBuilder.listener(option.mListener);
        }
        requestBuilder.apply(options);
        if (option.needAnim) {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        }
        requestBuilder.into(iv_icon);
    }

    /**
     * 加载图片
     *
     * @param url      url
     * @param iv_icon  ImageView
     * @param fragment Fragment
     */
    public static void displayImage (Fragment fragment, String url, ImageView iv_icon, DisplayOption option) {
        // Returns silently for a null fragment or view, or for a fragment not attached to an
        // Activity, since Glide.with(fragment) needs an attached fragment.
        if (fragment == null || fragment.getActivity() == null || iv_icon == null) {
            return;
        }
        RequestBuilder requestBuilder;
        if(option.isKeyNoDomain()&&url!=null&&!url.isEmpty()) {
            requestBuilder = Glide.with(fragment).load(new MyKeyNoDomainGlideUrl(url));
        }else{
            requestBuilder = Glide.with(fragment).load(url);
        }

        RequestOptions drawableRequestBuilder = getDrawableRequestBuilder(option);
        if(option.mListener != null) {
            requestBuilder.listener(option.mListener);
        }
        requestBuilder.apply(drawableRequestBuilder);
        if (option.needAnim) {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        }
        requestBuilder.into(iv_icon);
    }

    /**
     * Builds the options shared by every display method. For scaling, dontTransform wins over
     * scaleType, FIT_CENTER gets a fit-center transform, and any other type, null included, gets
     * none. Example: dontTransform true with FIT_CENTER gives dontTransform() only.
     */
    private static RequestOptions getDrawableRequestBuilder (final DisplayOption option) {
        RequestOptions requestOptions;
        if(option.dontTransform){
            requestOptions = new RequestOptions().dontTransform();
        }else if (option.scaleType == ImageView.ScaleType.FIT_CENTER) {
            requestOptions = RequestOptions.fitCenterTransform();
        } else {
            requestOptions = new RequestOptions();
        }

        if (option.isUserSource()) {
            // 只缓存加载好的图片
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        } else {
            // 自动选择缓存策略
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        if (!option.isNeedAnim()) {
            requestOptions = requestOptions.dontAnimate();
        }
        // -1 means no placeholder; any other resource is used for both the placeholder and the
        // error image.
        if (option.getPlaceHolderRes() != -1) {
            requestOptions = requestOptions.placeholder(option.getPlaceHolderRes()).error(option.getPlaceHolderRes());
        }

        // A non-empty signature becomes part of the cache key, so changing the string makes the
        // next load miss the cache and fetch again.
        if(option.getSignature() != null&&!"".equals(option.getSignature())) {
            //cache改变 签名改变
            requestOptions = requestOptions.signature(new ObjectKey(option.getSignature()));
        }

        RequestOptions result;
        if (option.isSupportAnimated()) {
            // optionalTransform fits animated WebP frames with FitCenter and skips resource types
            // it cannot transform instead of failing.
            result = requestOptions.optionalTransform(WebpDrawable.class,
                    new WebpDrawableTransformation(new FitCenter()));
        } else {
            result = requestOptions;
        }
        return result;
    }

    /**
     * Both clears run asynchronously and may finish in either order; this returns before either is
     * done.
     */
    public static void clearAll(Context context) {
        clearDisk(context);
        clearMemory(context);
    }

    public static void clearDisk(final Context context) {
        // A new thread starts on each call, and the caller gets no signal when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This method must be called on a background thread.
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    public static void clearMemory(final Context context) {
        // This method must be called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        });
    }

    /**
     * 从一个Drawable拿到Bitmap,GIF默认返回第一帧
     */
    public static Bitmap getBitmap(Drawable drawable) {
        // Gives null for a null drawable or any other type, including WebpDrawable.
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            bitmap = ((GifDrawable) drawable).getFirstFrame();
        }
        return bitmap;
    }

    /**
     * Fluent option holder whose setters all return this for chaining. Defaults are cross-fade on,
     * no placeholder (-1), an empty signature meaning none, a null scaleType and every other flag
     * off. ImageLoader reads scaleType, needAnim, mListener and dontTransform straight from the
     * fields.
     */
    public static final class DisplayOption {
        private ImageView.ScaleType scaleType;
        private boolean supportAnimated = false;
        private boolean needAnim = true;
        private int placeHolderRes = -1;
        private RequestListener<Drawable> mListener = null;
        private boolean userSource = false;
        private String signature = "";
        private boolean keyNoDomain = false;
        private boolean dontTransform = false;

        public DisplayOption needAnim(boolean needAnim) {
            this.needAnim = needAnim;
            return this;
        }

        public DisplayOption placeHolderRes(int placeHolderRes) {
            this.placeHolderRes = placeHolderRes;
            return this;
        }

        public DisplayOption mListener(RequestListener mListener) {
            this.mListener = mListener;
            return this;
        }

        public DisplayOption userSource(boolean userSource) {
            this.userSource = userSource;
            return this;
        }

        /**
         * null or "" means no signature is applied.
         */
        public DisplayOption signature(String signature) {
            this.signature = signature;
            return this;
        }

        public DisplayOption scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public DisplayOption keyNoDomain(boolean keyNoDomain) {
            this.keyNoDomain = keyNoDomain;
            return this;
    }

        public DisplayOption dontTransform(boolean dontTransform) {
            this.dontTransform = dontTransform;
            return this;
        }

        public DisplayOption supportAnimated(boolean supportAnimated) {
            this.supportAnimated = supportAnimated;
            return this;
        }

        public boolean isSupportAnimated() {
            return supportAnimated;
        }

        public boolean isNeedAnim() {
            return needAnim;
    }

        public int getPlaceHolderRes() {
            return placeHolderRes;
}

        public RequestListener getmListener() {
            return mListener;
        }

        public boolean isUserSource() {
            return userSource;
        }

        public String getSignature() {
            return signature;
           }

        public boolean isKeyNoDomain() {
            return keyNoDomain;
        }
    }
}
