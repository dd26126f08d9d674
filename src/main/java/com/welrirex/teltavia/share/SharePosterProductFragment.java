/*
 * Shows a product share poster with the product image, name, description, poster price, the old
 * price struck through when it is higher, a weight spec, a sale tag from the countdown, the user's
 * photo and a locally encoded QR code. Init fills the texts from the resource's product, then
 * loads the rounded image and starts QR encoding in the background, and showQrCode applies the
 * result on the UI thread. Saving and both shares snapshot llPoster as it is drawn at that moment,
 * with no reload, so the capture keeps the rounded corners and includes only what has loaded by
 * then. Chat shares become a mini-program card when the resource has a path; Moments always gets a
 * plain image.
 */
package com.welrirex.teltavia.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.product.Models.ProductCountdown;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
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

@EFragment(R.layout.share_poster_product_frag)
public class SharePosterProductFragment extends FragmentBase {


    /**
     * Read by every step from init onward, including getProduct(), so it must be set when the
     * fragment is built.
     */
    @FragmentArg
    ShareResource shareResource;

    @ViewById
    ImageView ivQrcode;

    @ViewById
    View llPoster;

    @ViewById
    ImageView ivBackground;

    @ViewById
    MyThickableTextView tvProductName;
    @ViewById
    MyThickableTextView tvProductDesc;
    @ViewById
    MyThickableTextView tvProductPrice;
    @ViewById
    MyThickableTextView tvOldProductPrice;

    @ViewById
    MyThickableTextView tvSpec;
    @ViewById
    MyThickableTextView tvTags;

    @ViewById
    ImageView ivUser;

    /**
     * Passed to each ShareAction; it stays null unless setShareListener was called first.
     */
    private ShareListener mShareListener;
    @ViewById
    View llQrcode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

                savePic();


            }
        };
    }

    private void savePic() {
        // The capture happens at once, so images that are still loading are missing from the saved
        // poster.
        Bitmap bitmap = Tool.getBitmapFromView(llPoster);
        // The millisecond timestamp gives each saved image a distinct title; a null result from
        // saveImage shows the failure tip.
        String url = ViewUtil.saveImage(getActivity().getContentResolver(), bitmap, System.currentTimeMillis() + "", "天天果园分享图片");
        showTipsInBackground(url != null ? "保存成功" : "保存失败");
    }

    @Override
    protected CharSequence getTitle() {
        return "分享";
    }


    @AfterViews
    void init() {
        afterViews();
        afterSized();
    }

    void afterViews() {
        LogUtil.logi(TAG, "afterViews  shareResource.getImageUrl():" + shareResource.getImageUrl());
        LogUtil.logi(TAG, "afterViews  ivBackground.getWidth():" + ivBackground.getWidth() + ", getHeight():" + ivBackground.getHeight());

        tvProductName.setText(shareResource.getProduct().getProduct_name());
        tvProductDesc.setText(shareResource.getProduct().getProduct_desc());
        // The prices are compared as numbers, e.g. a poster price of 39.9 against an old price of
        // 59.9 shows 59.9 struck through.
        double price = Tool.parseDouble(shareResource.getProduct().getPoster_price());
        double oldPrice = Tool.parseDouble(shareResource.getProduct().getOld_price());

        tvProductPrice.setThickText(price, 0.66f);
        if (price < oldPrice) {
            tvOldProductPrice.setThickText(oldPrice);
            MyViewTool.setTextViewStrikethrough(tvOldProductPrice);
            // When the old price is not higher, the view keeps the visibility set in the layout.
            tvOldProductPrice.setVisibility(View.VISIBLE);

        }

        tvSpec.setText(shareResource.getProduct().getOpWeight());

        ProductCountdown productCountdown = shareResource.getProductCountdown();
        LogUtil.logi(TAG, "afterViews  productCountdown:" + productCountdown);
        if (productCountdown != null) {
            // The countdown's end time is parsed as a long and formatted to a month and day for
            // the tag text.
            String time = DateUtil.parseDateMMDD(DateUtil.dateYMD(Tool.parseLong(productCountdown.getEndTime())));
            // The limit-time flag is checked first, so when both flags are set the tag shows no
            // stock count.
            if (productCountdown.isLimitTimeBuy()) {
                tvTags.setText("限时特惠" + time + "结束");
                tvTags.setVisibility(View.VISIBLE);
            } else if (productCountdown.isSecKill()) {
                // Only the sec-kill tag adds the stock count.
                tvTags.setText("限时特惠" + time + "结束 限量" + productCountdown.getStock() + "份");
                tvTags.setVisibility(View.VISIBLE);
            }

        }


        LogUtil.logi(TAG, "afterViews   myPref.userPhotoUrl().get():" + myPref.userPhotoUrl().get());
        // The user photo URL comes from preferences, so it follows whoever is stored there and not
        // the shared resource.
        ImageLoaderAdapter.displayImage(getContext(), myPref.userPhotoUrl().get(), ivUser, DisplayImageOptionsConfig.userface_noloading);

    }

    private void parsePosterSize() {
        if (ivBackground.getWidth() + Tool.dip2px(getContext(), 30) > HardWare.getScreenWidth(appContext)) {
            changePostSize();
        }

    }

    private void changePostSize() {
        LogUtil.logi(TAG, "changePostSize  llPoster.getHeight():" + llPoster.getHeight());
        LogUtil.logi(TAG, "changePostSize  ivBackground.getHeight():" + ivBackground.getHeight());

        afterSized();
    }


    void afterSized() {
        ImageLoaderAdapter.displayRoundImage(getContext(), shareResource.getImageUrl(), ivBackground, DisplayImageOptionsConfig.none, MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 12));

        // Always encodes the target URL locally; this fragment never loads a QR URL from the
        // resource.
        makeQrcode();
    }


    @Background
    void makeQrcode() {

        try {
            // At density 3 the 100dp QR size is 300px.
            showQrCode(Tool.createQRCodeNoPadding(shareResource.getTargetUrl(), Tool.dip2px(getActivity(), 100)));
        } catch (WriterException e) {
            // If encoding fails, only the stack trace is printed and the QR view stays as it was.
            e.printStackTrace();
        }
    }

    @UiThread
    void showQrCode(Bitmap bitmap) {
        // The view field is null once the view is destroyed, and this task can run after that.
        if (ivQrcode == null) {
            return;
        }
        ivQrcode.setImageBitmap(bitmap);
    }


    @Click(R.id.llShareFriends)
    void shareFriends() {
        // The snapshot is taken as the poster is drawn at that moment, rounded corners included.
        Bitmap bitmap = Tool.getBitmapFromView(llPoster);

        UMImage image = new UMImage(getContext(), bitmap);
        UMImage thumb = new UMImage(getContext(), bitmap);
        image.setThumb(thumb);
        String userName = TextUtils.isEmpty(shareResource.getUserName()) ? "" : shareResource.getUserName();
        String path = TextUtils.isEmpty(shareResource.getPath()) ? "" : shareResource.getPath();

        // A non-empty path sends a mini-program card with the poster as its cover; without a path
        // the poster is shared as a plain image.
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


    }


    @Click(R.id.llShareCircle)
    void shareCircle() {
        Bitmap bitmap = Tool.getBitmapFromView(llPoster);

        UMImage image = new UMImage(getContext(), bitmap);
        // Moments receives only the image, with no thumbnail and no mini-program card.
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mShareListener)
                .withMedia(image)
                .share();

    }

    /**
     * Must be set before the user shares, since each ShareAction reads the field when it is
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
