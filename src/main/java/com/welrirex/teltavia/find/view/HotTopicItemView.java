/*
 * Renders one card from either a HotTopicInfo or a Banner, showing a title, a count, a rounded
 * cover image and, for banners, a best-reply row with the replier's name and avatar. The view
 * fields are assigned by the HotTopicItemView_ subclass after inflation, so any bind needs that
 * step to have happened first. Clicks go to three optional listener fields. Each click handler
 * reads its field when the click happens, so a listener set after bind still fires, and a null one
 * turns the click into a no-op.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.model.HotTopicInfo;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.hot_topic_item)
public class HotTopicItemView extends RelativeLayout implements ItemView<HotTopicInfo> {

    @ViewById
    TextView tv_title;

    @ViewById
    TextView tv_num;

    @ViewById
    TextView tvReply;

    @ViewById
    ImageView iv_image;

    @ViewById
    View llRoot;

    @ViewById
    View llBestReply;

    @ViewById
    View llImage;

    @ViewById
    MyThickableTextView tvUserName;

    @ViewById
    MyThickableTextView tvStates;

    @ViewById
    MyThickableTextView tvDot;

    @ViewById
    CircleImageView civUserface;

    /**
     * Called with the topic when the image area is clicked after bind(HotTopicInfo).
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Called with the banner when the image area or the best-reply row is clicked after
     * bind(Banner).
     */
    private OnBannerClickListener mOnBannerClickListener;
    /**
     * Called with the replier's user id from the avatar or the name in the best-reply row.
     */
    private OnUserClickListener mOnUserClickListener;

    public HotTopicItemView(Context context) {
        super(context);
    }

    public HotTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotTopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Position does not change the output, and the count text is the article count followed by a
     * fixed suffix.
     */
    @Override
    public void bind(HotTopicInfo item, int position) {
        LogUtil.logi("Dana", "[HotTopicItemView]  bind  item.getTitle():" + item.getTitle());
        tv_title.setText(item.getTitle());
        tv_num.setText(item.getArticle_count() + "篇种草");

        // The corner size is 12 dp converted to pixels, so it looks the same across screen
        // densities.
        ImageLoaderAdapter.displayRoundImage(getContext(), item.getBackground_photo(),
                    iv_image, DisplayImageOptionsConfig.homeTopBanner,
                    MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 12));

        // A new listener replaces the earlier one on llImage, so a reused view reports only the
        // topic it was last bound to.
        llImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });

        // Both branches set all four colors, so a reused view never keeps the previous topic's
        // gray or white styling.
        if(item.isExpire()){
            tvStates.setThickText("已结束");
            tvStates.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvDot.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tv_num.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
        }else{
            tvStates.setThickText("火热进行中");
            tvStates.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            tvDot.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_num.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * The -1 is an int, so this call resolves to the two-argument bind above.
     */
    public void bind(HotTopicInfo item) {
        bind(item, -1);
    }

    /**
     * Returns early on a null banner, and also while tv_title is still null because the layout has
     * not been inflated yet.
     */
    public void bind(Banner banner) {
        if(banner == null || tv_title == null)
            return;

        LogUtil.logi("Dana", "[HotTopicItemView]  bind  banner.getTitle():" + banner.getTitle());
        // A title of abc shows as #abc#.
        tv_title.setText('#' + banner.getTitle() + '#');
        // The count row is removed with GONE, so it takes no space, unless Tool.isEffective
        // accepts the number.
        if(Tool.isEffective(banner.getNumber())) {
            tv_num.setText(banner.getNumber() + "篇种草");
            tv_num.setVisibility(View.VISIBLE);
        } else {
            tv_num.setVisibility(View.GONE);
        }
        // The reply row shows only when a report exists and its content passes Tool.isEffective;
        // while hidden, its name, text and avatar keep their old values.
        final Banner.Report report = banner.getBestReport();
        if(report == null || !Tool.isEffective(report.getReportContent())){
            llBestReply.setVisibility(GONE);
        }else{
            llBestReply.setVisibility(View.VISIBLE);
            tvUserName.setThickText(report.getReportUserName());
            tvReply.setText(report.getReportContent());

            // Avatar and name both forward the report's user id to the user listener.
            civUserface.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnUserClickListener != null)
                        mOnUserClickListener.onUserClick(report.getReportUserID());
                }
            });
            tvUserName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnUserClickListener != null)
                        mOnUserClickListener.onUserClick(report.getReportUserID());
                }
            });
            //设置头像
            String userface = report.getUserface();
            ImageLoaderAdapter.displayRoundImage(getContext(), userface,
                    civUserface, DisplayImageOptionsConfig.findHeader);
        }

        ImageLoaderAdapter.displayRoundImage(getContext(), banner.getPhoto(), iv_image,
                DisplayImageOptionsConfig.homeTopBanner, MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 12));

        // Image area and reply row both report the whole banner, not the reply, to the banner
        // listener.
        llImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnBannerClickListener != null)
                    mOnBannerClickListener.onBannerClick(banner);
            }
        });
        llBestReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnBannerClickListener != null)
                    mOnBannerClickListener.onBannerClick(banner);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnBannerClickListener(OnBannerClickListener mOnBannerClickListener) {
        this.mOnBannerClickListener = mOnBannerClickListener;
    }

    public void setOnUserClickListener(OnUserClickListener mOnUserClickListener) {
        this.mOnUserClickListener = mOnUserClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(HotTopicInfo item);
    }
    public interface OnBannerClickListener{
        void onBannerClick(Banner banner);
    }
    public interface OnUserClickListener{
        void onUserClick(String userID);
    }
}
