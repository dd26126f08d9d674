/*
 * Shows a share poster made of a background image with rounded corners and a QR code, which the
 * user can save to the gallery or share to WeChat chat or Moments. After views are bound, init
 * waits for the first real layout, switches the poster to fill the width when the image plus a
 * 30dp margin is wider than the screen, and loads both images. Saving and each share follow one
 * sequence: reload the background without rounding, wait 100 ms after Glide reports it ready,
 * snapshot llPoster into a bitmap, use that bitmap, then restore the rounded image. The QR code
 * comes from the resource's QR URL when one is usable; otherwise it is encoded from the target URL
 * off the UI thread and set on the UI thread.
 */
package com.welrirex.teltavia.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.WriterException;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.share_poster_frag)
public class SharePosterFragment extends FragmentBase {


    /**
     * Filled from the fragment arguments before onCreate runs; every load, save and share reads
     * it, so it must be set when the fragment is built.
     */
    @FragmentArg
    ShareResource shareResource;


    @ViewById
    ImageView ivQrcode;
    @ViewById
    View llPoster;
    @ViewById
    View slPoster;

    @ViewById
    ImageView ivBackground;
    /**
     * Passed as the callback to every ShareAction; it stays null unless setShareListener is called
     * before the user shares.
     */
    private ShareListener mShareListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public String getRightText() {
        return "保存到手机";
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the plain image with no fade, so the snapshot taken in the listener
                // shows the whole image at full opacity.
                ImageLoaderAdapter.displayImage(getContext(), shareResource.getImageUrl(), ivBackground, DisplayImageOptionsConfig.none_with_no_fade, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On a failed load nothing is captured, nothing is saved and no tip is
                        // shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // capture the poster after the unrounded image has been drawn
                        getHandler_().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The view fields are nulled when the view is destroyed, and the
                                // activity can go away during the 100 ms delay, so the capture is
                                // skipped in either case.
                                if (llPoster == null || getActivity() == null) return;
                                Bitmap bitmap = Tool.getBitmapFromView(llPoster);
                                // The millisecond timestamp is the image title, so each save gets
                                // a distinct name; a null result from saveImage means the save
                                // failed.
                                String url = ViewUtil.saveImage(getActivity().getContentResolver(), bitmap, System.currentTimeMillis() + "", "天天果园分享图片");
                                showTipsInBackground(url != null ? "保存成功" : "保存失败");

                                // Puts the rounded corners back once the bitmap is taken, so the
                                // screen looks as it did before the save.
                                showBgImageWithRound();

                            }
                        }, 100);

                        // Returning false lets Glide still set the drawable on ivBackground;
                        // returning true would skip that, and the delayed snapshot would capture
                        // the old image.
                        return false;
                    }
                });


            }
        };
    }

    @AfterViews
    void init() {
        // afterViews only registers a layout listener, so afterSized starts the image loads at
        // once, and they may run again if the resize happens.
        afterViews();
        afterSized();
    }

    @Override
    protected CharSequence getTitle() {
        return "分享海报给好友";
    }

    void afterViews() {
        LogUtil.logi(TAG, "afterViews  shareResource.getImageUrl():" + shareResource.getImageUrl());
        LogUtil.logi(TAG, "afterViews   ivBackground.getWidth():" + ivBackground.getWidth() + ", getHeight():" + ivBackground.getHeight());

        // Width and height are still 0 while init runs because nothing has been measured yet, so
        // the size check waits for a layout pass with a positive height.
        ivBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ivBackground != null && ivBackground.getHeight() > 0) {
                    // Removing the listener first makes the size check run once; otherwise the
                    // requestLayout calls in changePostSize would trigger it again on every pass.
                    Tool.removeGlobalOnLayoutListener(ivBackground, this);
                    parsePosterSize();
                }
            }
        });

    }

    private void parsePosterSize() {
        // Example: at density 3, 30dp is 90px, so a 1000px image on a 1080px screen gives 1090 >
        // 1080 and the layout is changed, while a 900px image gives 990 and is left alone.
        if (ivBackground.getWidth() + Tool.dip2px(getContext(), 30) > HardWare.getScreenWidth(appContext)) {
            changePostSize();
        }

    }

    // the poster is wider than the screen: let it fill the width instead
    private void changePostSize() {
        slPoster.getLayoutParams().width = 0;
        slPoster.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // New layout params take effect only after requestLayout, so each view that changes is
        // asked to lay out again.
        slPoster.requestLayout();

        llPoster.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        llPoster.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        llPoster.requestLayout();
        ivBackground.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        ivBackground.getLayoutParams().height = 0;
        ivBackground.requestLayout();
        // Reloads the images so they are drawn into the resized views; this is the second load
        // after the one started in init.
        afterSized();
    }


    void afterSized() {
        // The 12dp corner radius becomes 36px at density 3; the same radius is used when the
        // rounding is restored after a capture.
        ImageLoaderAdapter.displayRoundImage(getContext(), shareResource.getImageUrl(), ivBackground, DisplayImageOptionsConfig.none, MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 12));

        String qrCodeUrl = shareResource.getMiniQrUrl();
        // A usable QR URL from the resource is loaded with 4dp corners; otherwise the code is
        // encoded locally from the target URL.
        if (Tool.isEffective(qrCodeUrl)) {
            ImageLoaderAdapter.displayRoundImage(getContext(), qrCodeUrl, ivQrcode, DisplayImageOptionsConfig.colorBgHome, MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 4));
        } else
            makeQrcode();
    }


    /**
     * Runs on a background thread through the subclass override; at density 3 the 100dp size is
     * 300px.
     */
    @Background
    void makeQrcode() {

        try {
            showQrCode(Tool.createQRCodeNoPadding(shareResource.getTargetUrl(), Tool.dip2px(getActivity(), 100)));
        } catch (WriterException e) {
            // If encoding fails, only the stack trace is printed and ivQrcode keeps whatever it
            // already showed.
            e.printStackTrace();
        }
    }

    @UiThread
    void showQrCode(Bitmap bitmap) {
        // By the time this task runs on the UI thread the view may already be destroyed, and its
        // field is then null.
        if (ivQrcode == null) return;
        ivQrcode.setImageBitmap(bitmap);
    }


    /**
     * Uses the same reload, delay and capture sequence as saving, so the shared poster shows the
     * image without rounding.
     */
    @Click(R.id.llShareFriends)
    void shareFriends() {

        ImageLoaderAdapter.displayImage(getContext(), shareResource.getImageUrl(), ivBackground, DisplayImageOptionsConfig.none_with_no_fade, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                getHandler_().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (llPoster == null || getActivity() == null) return;
                        Bitmap bitmap = Tool.getBitmapFromView(llPoster);

                        // One bitmap serves as both the image and its thumbnail.
                        UMImage image = new UMImage(getContext(), bitmap);
                        UMImage thumb = new UMImage(getContext(), bitmap);
                        image.setThumb(thumb);
                        String userName = TextUtils.isEmpty(shareResource.getUserName()) ? "" : shareResource.getUserName();
                        String path = TextUtils.isEmpty(shareResource.getPath()) ? "" : shareResource.getPath();

                        // A non-empty path sends a WeChat mini-program card with the poster as its
                        // cover; without a path the poster goes as a plain image.
                        if (Tool.isEffective(path)) {
                            UMMin umMin = new UMMin(shareResource.getTargetUrl());
                            umMin.setThumb(image);  //小程序消息封面图片
                            umMin.setTitle(shareResource.getTitle());  //小程序消息title
                            umMin.setDescription(shareResource.getContent());//小程序消息描述
                            umMin.setPath(path);  //小程序页面路径
                            umMin.setUserName(userName);// 原始ID
                            new ShareAction(getActivity()).withMedia(umMin)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(mShareListener)
                                    .share();
                        } else {
                            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(mShareListener)
                                    .withMedia(image)
                                    .share();
                        }


                        // Rounding is restored as soon as the share has started, not when it
                        // finishes.
                        showBgImageWithRound();

                    }
                }, 100);


                return false;
            }
        });


    }


    /**
     * Moments always gets the plain poster image; no mini-program card is built here.
     */
    @Click(R.id.llShareCircle)
    void shareCircle() {
        ImageLoaderAdapter.displayImage(getContext(), shareResource.getImageUrl(), ivBackground, DisplayImageOptionsConfig.none_with_no_fade, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                getHandler_().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (llPoster == null || getActivity() == null) return;
                        Bitmap bitmap = Tool.getBitmapFromView(llPoster);

                        UMImage image = new UMImage(getContext(), bitmap);
                        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(mShareListener)
                                .withMedia(image)
                                .share();
                        showBgImageWithRound();

                    }
                }, 100);


                return false;
            }
        });


    }

    /**
     * Must be called before the user shares, because each ShareAction reads the field when it is
     * created.
     */
    public void setShareListener(ShareListener listener) {
        this.mShareListener = listener;
    }

    private void showBgImageWithRound() {
        ImageLoaderAdapter.displayRoundImage(getContext(), shareResource.getImageUrl(), ivBackground, DisplayImageOptionsConfig.none_with_no_fade, MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 12));
    }

    @Override
    public View getLoadingView() {
        return null;
    }

}
