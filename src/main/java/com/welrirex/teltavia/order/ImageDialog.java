/*
 * Shows a borderless popup with one image and a close button. Back presses and outside taps are
 * ignored. Tapping the image routes to url through the stored fragment when url passes
 * Tool.isEffective, fades the whole layout and dismisses when the fade ends, and notifies the
 * optional PicClickListener. The show overloads store url, imageUrl, fragment and listener in
 * fields before the dialog appears, and the click handler reads those fields.
 */
package com.welrirex.teltavia.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

public class ImageDialog extends Dialog {


    ImageView ivClose;
    ImageView ivImage;

    /**
     * Root layout that the fade animation runs on, so the close button and image fade together.
     */
    private RelativeLayout rl_whole;
    private String url;

    /**
     * Kept only so show can return early when it is null.
     */
    private Context context;

    /**
     * Optional callback. Once set it stays until another listener-taking show replaces it.
     */
    private PicClickListener picClickListener;

    private FragmentBase fragment;

    private String imageUrl;

    public ImageDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // A window feature must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        // With both flags off, ivClose or a tap on the image is the only way the dialog closes.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.image_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.windowAnimations = R.style.PauseDialogAnimation; // 添加动画
        ivClose = findViewById(R.id.ivClose);
        ivImage = findViewById(R.id.ivImage);
        rl_whole = findViewById(R.id.rl_whole);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When url is null, as with the imageUrl-only overload, the tap still fades and
                // dismisses but does not route.
                if (Tool.isEffective(url)) {
                    RouteTo.image(fragment, MoreType.URL, url);
                }

                // The alpha goes from 1.0 to 0.1 over 500 ms, and dismiss is called from
                // onAnimationEnd rather than at once.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LogUtil.loge("OrderAfterPayFragment", "show1111111 ");
                        dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rl_whole.startAnimation(alphaAnimation);
                // The listener is called right after the fade starts, before the dialog is
                // dismissed.
                if (picClickListener != null) {
                    picClickListener.onPicClick();
                }
            }
        });

    }

    /**
     * Stores the listener, then delegates. The three-argument overload does not clear a listener
     * set by an earlier call.
     */
    public void show(String url, String imageUrl, FragmentBase fragment, PicClickListener picClickListener) {
        this.picClickListener = picClickListener;
        show(url, imageUrl, fragment);
    }

    public void show(String url, String imageUrl, FragmentBase fragment) {
        // With a null context nothing is stored, loaded or shown.
        if (context == null) {
            return;
        }
        this.fragment = fragment;
        this.url = url;
        this.imageUrl = imageUrl;

        LogUtil.loge("OrderAfterPayFragment", "show11 " + imageUrl);
        // The image load is started before show(), with the plain options set.
        ImageLoaderAdapter.displayImage(getContext(), imageUrl, ivImage, DisplayImageOptionsConfig.none);

        show();
    }

    /**
     * Passes a null url, so tapping the image never routes, only fades and notifies.
     */
    public void show(String imageUrl, FragmentBase fragment, PicClickListener picClickListener) {
        this.picClickListener = picClickListener;
        LogUtil.loge("OrderAfterPayFragment", "show0 " + imageUrl);
        show(null, imageUrl, fragment);
    }

    /**
     * Called each time the image is tapped.
     */
    public interface PicClickListener {
        void onPicClick();
    }
}
