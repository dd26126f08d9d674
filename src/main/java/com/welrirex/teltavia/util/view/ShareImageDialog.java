/*
 * Shows a full-screen, top-anchored dialog with a transparent background that previews the image
 * at imagePath and reports taps on its three icons and its stop text to a DialogListener, each
 * time passing that same path. The window and preview sizes are worked out in onCreate from the
 * screen size. setListener must be called before the user taps any of those views, because every
 * click handler calls dialogListener directly.
 */
package com.welrirex.teltavia.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

public class ShareImageDialog extends Dialog {

    Context context;
    String imagePath;
    ImageView iv_share_image,iv_opinion,iv_share,iv_chat;
    TextView tvStop;
    DialogListener dialogListener;

    public ShareImageDialog(Context context, String imagePath) {
        super(context, R.style.Dialog_FullScreen);
        this.context = context;
        this.imagePath = imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_image_diaog_layout);
        getWindow().setGravity(Gravity.TOP);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is stretched to the full screen width and height reported by HardWare, on top
        // of the gravity set above.
        params.width = HardWare.getScreenWidth(context);
        params.height = HardWare.getScreenHeight(context);
        window.setAttributes(params);
        window.setBackgroundDrawable( new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        // Clearing the decor view's padding lets the content reach the window edges instead of
        // sitting inside the default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        iv_share_image = (ImageView) findViewById(R.id.iv_share_image);
        // These are floats so that myWidth/screenWidth below keeps its fraction; with ints it
        // would be 0 and the preview height would collapse to 0.
        float screenWidth = HardWare.getScreenWidth(context);
        // Width left after a 63 dp margin on each side; for example, if dip2px returns 189 on a
        // 1080 px wide screen, myWidth is 1080 - 378 = 702.
        float myWidth = HardWare.getScreenWidth(context) - Tool.dip2px(getContext(),63) * 2;
        float screenHeight = HardWare.getScreenHeight(context);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_share_image.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is scaled to the screen's aspect ratio at the reduced width while the width
        // stays MATCH_PARENT; on a 1080x1920 screen with myWidth 702, the height is 702 / 1080 *
        // 1920 = 1248 px.
        lp.height = (int) (myWidth/screenWidth*screenHeight);
        iv_share_image.setLayoutParams(lp);

        LogUtil.loge("bbb",imagePath+"myWidth "+myWidth+"screenWidth "+screenWidth+"screenHeight "+screenHeight);
        ImageLoaderAdapter.displayImage(context,imagePath,iv_share_image, DisplayImageOptionsConfig.none_with_no_fade);
        iv_opinion = (ImageView) findViewById(R.id.iv_opinion);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_chat = (ImageView) findViewById(R.id.iv_chat);
        tvStop = (TextView) findViewById(R.id.tvStop);

        iv_opinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onOpinion(imagePath);
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onShare(imagePath);
            }
        });
        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onChat(imagePath);
            }
        });
        tvStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onStop(imagePath);
                // Only the stop action closes the dialog, and it does so after the listener has
                // run; the other three actions leave it open.
                ShareImageDialog.this.dismiss();
            }
        });
    }

    public void setListener(DialogListener dialogListener){
        this.dialogListener = dialogListener;
    }
    public interface DialogListener{
        void onOpinion(String path);
        void onShare(String path);
        void onChat(String path);
        void onStop(String path);
    }
}
