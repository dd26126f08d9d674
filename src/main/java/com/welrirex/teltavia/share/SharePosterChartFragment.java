/*
 * Shows a chart image as a poster and lets the user save it to the gallery or share it. The caller
 * must pass the chart through setChartResponse before views are bound, because afterViews reads it
 * once to size and fill ivBackground. The save action in the title bar and both share buttons take
 * a fresh snapshot of llPoster. What gets saved or shared is therefore the poster as currently
 * drawn, not the raw chart bitmap.
 */
package com.welrirex.teltavia.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.my.model.ChartResponse;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.share_poster_chart_frag)
public class SharePosterChartFragment extends FragmentBase {

    @ViewById
    ImageView ivBackground;
    @ViewById
    View llPoster;

    private ChartResponse mChartResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the poster view and inserts it into the device image gallery, titled
                // with the current time in milliseconds. insertImage returns null on failure,
                // which selects the failure tip.
                Bitmap b = Tool.getBitmapFromView(llPoster);
                String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), b, System.currentTimeMillis() + "", "天天果园分享图片");
                showTips(url != null ? "保存成功" : "保存失败");
            }
        };
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return "分享";
    }

    @Override
    public String getRightText() {
        return "保存到手机";
    }


    @AfterViews
    void afterViews() {
        LogUtil.logi(TAG, "afterViews  mChartResponse:" + mChartResponse);
        // Without a response or a bitmap, ivBackground keeps its layout size and content.
        if (mChartResponse == null) {
            return;
        }
        Bitmap b = mChartResponse.getBitmap();
        if (b == null) {
            return;
        }

        LogUtil.logi(TAG, "afterViews  bitmap  getWidth:" + b.getWidth()
                + ", getWidth():" + b.getHeight());

        LogUtil.logi(TAG, "afterViews  bitmap  ivBackground width:" + ivBackground.getLayoutParams().width);
        LogUtil.logi(TAG, "afterViews  bitmap  ivBackground height:" + ivBackground.getLayoutParams().height);

        // The width is the screen width minus 40 dp, and the height keeps the bitmap's aspect
        // ratio; the multiplication runs before the integer division. Example: on a 1080 px screen
        // at density 3 the width is 1080 - 120 = 960, so a 600×900 bitmap gives a height of 960 *
        // 900 / 600 = 1440.
        ivBackground.getLayoutParams().width = HardWare.getScreenWidth(getActivity().getApplication()) - Tool.dip2px(getContext(), 40);
        ivBackground.getLayoutParams().height = ivBackground.getLayoutParams().width * b.getHeight() / b.getWidth();
        ivBackground.setImageBitmap(b);
    }

    @Click(R.id.llShareFriends)
    void shareFriends() {
        Bitmap b = Tool.getBitmapFromView(llPoster);
        UMImage image = new UMImage(getContext(), b);
        // The same snapshot serves as the thumbnail for the WEIXIN share; the WEIXIN_CIRCLE share
        // below sets no thumbnail.
        image.setThumb(new UMImage(getContext(), b));
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).share();

    }

    @Click(R.id.llShareCircle)
    void shareCircle() {
        Bitmap b = Tool.getBitmapFromView(llPoster);
        UMImage image = new UMImage(getContext(), b);
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).share();
    }

    /**
     * Must be called before the view is created, because afterViews is the only reader and runs
     * once per view.
     */
    public void setChartResponse(ChartResponse chartResponse) {
        mChartResponse = chartResponse;
    }
}
