/*
 * Draws a subject card in two modes. bind fills a list row from a Subject, while
 * bindSubjectDetailTitle fills the detail page's header from a SubjectDetail and resizes its
 * picture and title. Both modes set the picture, title, selection count and follower count, then
 * call switchSubscribe, which swaps the follow button between its followed and not-followed look.
 * List rows handle clicks through the two listener interfaces, while the detail page attaches its
 * own listener to the button returned by getRlOnFoucs.
 */
package com.welrirex.teltavia.faxian;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.faxian.model.SubjectDetail;
import com.welrirex.teltavia.find.model.Subject;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.subject_item)
public class SubjectItemView extends RelativeLayout implements ItemView<Subject> {

    @ViewById
    ImageView imageView;

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvBest;
    @ViewById
    ImageView my_shadow;

    @ViewById
    TextView tvOnFocus;
    @ViewById
    View rlOnFoucs;
    @ViewById
    LinearLayout llFuns;
    @ViewById
    TextView tvAttentNum;
    @ViewById
    ImageView ivPlus;
    @ViewById
    TextView tvHasfocus;
    @ViewById
    TextView tvMark;

    private AttentListener mAttentListener;
    private OnItemClickListener mOnItemClickListener;

    public SubjectItemView(Context context) {
        super(context);
    }

    public SubjectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SubjectItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called with the row's Subject when that row's follow button is tapped.
     */
    public interface AttentListener {
        void attent(Subject subject);
    }

    public void setAttentListener(AttentListener mAttentListener) {
        this.mAttentListener = mAttentListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Subject subject);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Row 0 hides the top shadow; INVISIBLE keeps its space, so every row keeps the same height.
     */
    @Override
    public void bind(final Subject item, int pos) {
        if (pos == 0) {
            my_shadow.setVisibility(View.INVISIBLE);
        } else {
            my_shadow.setVisibility(View.VISIBLE);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderAdapter.displayImage(getContext(), item.getIndex_photo(), imageView, DisplayImageOptionsConfig.homeTopBanner);
        tvName.setText(item.getTitle());
        tvBest.setText(item.getSelectionCount() + " 篇精选");
        tvAttentNum.setText(item.getSubscribeCount() + " 人关注");

        switchSubscribe(item.isHasSubscribed());

        // The follow listener is set only if an AttentListener was given before bind; when there
        // is none, any listener set on this view earlier stays in place.
        if (mAttentListener != null)
            rlOnFoucs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAttentListener.attent(item);
                }
            });

        // The row click reads mOnItemClickListener at tap time, so setting it after bind still
        // works.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void bindSubjectDetailTitle(SubjectDetail subjectDetail) {
        SubjectDetail.DataBean data = subjectDetail.getData();
        setSubjectId(Integer.valueOf(data.getId()));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The picture's height follows the screen width at a 1.63 ratio: a 1080 px wide screen
        // gives 1080 / 1.63 = 662.58, truncated to 662 px.
        layoutParams.height = (int) (HardWare.getScreenWidth(getContext()) / 1.63);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderAdapter.displayImage(getContext(), data.getIndex_photo(), imageView, DisplayImageOptionsConfig.homeTopBanner);
        tvName.setText(data.getTitle());
        tvBest.setText(data.getSelectionCount() + " 篇精选");
        tvAttentNum.setText(data.getSubscribeCount() + " 人关注");

        switchSubscribe(data.isIsSubscribled());

        // An empty description leaves tvMark's current text unchanged.
        if(TextUtils.isEmpty(data.getDesc())) {

        }else {
            tvMark.setText(data.getDesc());
        }

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
        // Sets a top margin of 50 dp, converted to pixels by Tool.dip2px; the other three margins
        // become 0.
        layoutParams1.setMargins(0, Tool.dip2px(getContext(), 50), 0, 0);
        tvName.setLayoutParams(layoutParams1);
    }

    /**
     * The button stays visible in both states; only its background and which label shows change.
     */
    public void switchSubscribe(boolean subscribed) {
        if (!subscribed) {
            rlOnFoucs.setBackgroundResource(R.drawable.bg_focus_rect_unsel);
            rlOnFoucs.setVisibility(VISIBLE);

            ivPlus.setVisibility(VISIBLE);
            tvOnFocus.setVisibility(VISIBLE);
            tvHasfocus.setVisibility(GONE);
        } else {
            rlOnFoucs.setBackgroundResource(R.drawable.bg_focus_rect_sel2);
            rlOnFoucs.setVisibility(VISIBLE);

            ivPlus.setVisibility(GONE);
            tvOnFocus.setVisibility(GONE);
            tvHasfocus.setVisibility(VISIBLE);
        }
    }

    public View getRlOnFoucs() {
        return rlOnFoucs;
    }

    /**
     * Stays 0 until bindSubjectDetailTitle stores the detail's id; bind does not set it.
     */
    private int subjectId = 0;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
