/*
 * Shows a user's ranking chart as a shareable poster. Chart data must be given through
 * setChartResponse before the views are bound. afterViews fills in the area and city ranks, the
 * explanation text and link, the user photo, a QR code that is either loaded from a URL or drawn
 * locally, and a level badge. The action-bar share button shows the QR strip and the user's name,
 * captures llPoster as a bitmap after a UI-thread delay, opens the share poster route, and then
 * restores the placeholder.
 */
package com.welrirex.teltavia.share;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.model.ChartResponse;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.my_chart_frag)
public class MyChartFragment extends FragmentBase {

    /**
     * Name shown on the poster only while it is being captured for sharing; at other times the
     * placeholder "我" is shown.
     */
    @FragmentArg
    String userName;

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no chart data there is nothing to capture, so taps are ignored.
                if (mChartResponse == null) return;
                tvAt.setTextString(MyViewTool.getThickText(userName));
                // Elsewhere the QR strip is INVISIBLE rather than GONE, so making it visible for
                // the capture does not shift the layout.
                llQrCode.setVisibility(View.VISIBLE);
                getBitmap();
            }
        };
    }

    @ViewById
    ViewGroup llQrCode, llPoster;

    @ViewById
    View ivMore;

    @ViewById
    ImageView ivQrcode, ivLogo, ivVip;

    @ViewById
    MyThickableTextView tvRankingCity, tvRankingArea, tvArea, tvTip;

    @ViewById
    TextView tvQrcode, tvDate;

    @ViewById
    PhoneNumTextView tvAt;

    @ViewById
    View llBottom;

    /**
     * The 100 ms delay on the UI thread gives the name and QR strip set in the click handler a
     * chance to lay out and draw before llPoster is captured.
     */
    @UiThread(delay = 100)
    void getBitmap() {
        Bitmap bitmap = Tool.getBitmapFromView(llPoster);
        // The captured bitmap travels to the share route on the response object.
        mChartResponse.setBitmap(bitmap);
        RouteTo.sharePosterChart(getRoutoFrom(), mChartResponse);
        // recover is also delayed 100 ms, so the name and QR strip stay briefly after the route
        // starts.
        recover();
    }

    @UiThread(delay = 100)
    void recover() {
        tvAt.setTextString(MyViewTool.getThickText("我"));
        llQrCode.setVisibility(View.INVISIBLE);
    }

    /**
     * Set only through setChartResponse. While it is null, afterViews, the share button and
     * makeQrcode all return early.
     */
    private ChartResponse mChartResponse;

    /**
     * Call this before the views are bound, because afterViews reads the data only once.
     */
    public void setChartResponse(ChartResponse response) {
        this.mChartResponse = response;
    }

    @ViewById
    CircleImageView circleImageView;

    @AfterViews
    void afterViews() {
        // With no data the poster keeps its layout defaults.
        if (mChartResponse == null) return;

        tvAt.setTextString(MyViewTool.getThickText("我"));
        tvQrcode.setText(mChartResponse.getData().getQrcode_txt());
        tvDate.setText(DateUtil.dateYMD(System.currentTimeMillis()));


        if (mChartResponse!=null){
            ChartResponse.Data data=mChartResponse.getData();
            // Area and city ranks are filled only when isShangHai is true. Otherwise those views
            // keep their layout defaults.
            if (data.isShangHai()){
                tvArea.setThickText("【"+data.getArea().getAdd_name()+"】");
                tvRankingArea.setThickText(data.getArea().getChart());
                tvRankingCity.setThickText(data.getCity().getAdd_name()+"第"+data.getCity().getChart()+"名");
            }

            // The explanation link (ivMore plus a click on llBottom) appears only when a URL is
            // present.
            if (data.getExplain_url() != null) {
                ivMore.setVisibility(View.VISIBLE);
                llBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteTo.image(getRoutoFrom(), MoreType.URL, mChartResponse.getData().getExplain_url());
                    }
                });
            }
            tvTip.setThickText(mChartResponse.getData().getExplain_text());

        }

        ImageLoaderAdapter.displayImage(this, myPref.userPhotoUrl().get(), circleImageView, DisplayImageOptionsConfig.userface_noloading);
        String qrcode_img=mChartResponse.getData().getQrcode_img();
        // A server-supplied QR image is used when Tool.isEffective accepts it. Otherwise the logo
        // is shown and a code is drawn locally.
        if (Tool.isEffective(qrcode_img)) {
            ImageLoaderAdapter.displayRoundImage(getContext(), qrcode_img, ivQrcode, DisplayImageOptionsConfig.colorBgHome, MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 4.0F));
            ivLogo.setVisibility(View.GONE);
        } else {
            ivLogo.setVisibility(View.VISIBLE);
            makeQrcode();
        }
        // The stored rank is a string shifted down by one, so a stored "1" shows v0_s and a stored
        // "7" shows v6_s. Any other result hides the badge.
        showRank(ivVip, Tool.parseInt(myPref.onlineRank().get()) - 1);

    }

    /**
     * Maps levels 0 through 6 to the matching v*_s drawable from application resources; any other
     * level hides the view.
     */
    private void showRank(ImageView imageView, int res) {
        LogUtil.logi(TAG, "showRank  level:" + res);
        switch (res) {
            case 0:
                imageView.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v0_s));
                break;
            case 1:
                imageView.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v1_s));
                break;

            case 2:
                imageView.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v2_s));
                break;

            case 3:
                imageView.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v3_s));
                break;

            case 4:
                imageView.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v4_s));
                break;

            case 5:
                imageView.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v5_s));
                break;

            case 6:
                imageView.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v6_s));
                break;

            default:

                imageView.setVisibility(View.GONE);
                break;
        }
    }

    void makeQrcode() {
        if (mChartResponse == null) return;

        try {
            // Encodes getQtCodeUrl at a size of 70 dp with no padding. An encoding failure is only
            // printed, and ivQrcode is left unchanged.
            Bitmap bitmap = Tool.createQRCodeNoPadding(mChartResponse.getData().getQtCodeUrl(), Tool.dip2px(getActivity(), 70.0F));
            showQrCode(bitmap);


        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread so the bitmap can be applied even when makeQrcode is called from
     * another thread.
     */
    @UiThread
    void showQrCode(Bitmap bitmap) {
        ivQrcode.setImageBitmap(bitmap);
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    /**
     * The black back-button action bar layout is used, with a white share icon on the right that
     * triggers getRightViewListener.
     */
    @Override
    protected int getActionbarLayoutId() {
        return R.layout.new_actionbar_back_view_black;
    }

    @Override
    protected int getActionBarRightDrawableId() {
        return R.drawable.vector_pop_share_white;
    }
}
