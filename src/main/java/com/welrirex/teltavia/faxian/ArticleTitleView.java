/*
 * Fills the header of an article detail screen with the article title, the author's avatar, name
 * and rank badge, a relative publish time, and a follow button. The follow button is hidden when
 * the author is the signed-in user. The `@ViewById` fields are filled by the `ArticleTitleView_`
 * subclass once the layout is inflated, so `bind4ArticleUser` may run only after that. Clicks on
 * the follow button and on the whole view are passed to the caller through the
 * `OnItemClickListener`, which gets the author's user info at click time.
 */
package com.welrirex.teltavia.faxian;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.faxian.model.ArticleDetail;
import com.welrirex.teltavia.find.view.FocusButtonView;
import com.welrirex.teltavia.fruitarianism.Util;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

// 用户头像标题
@EViewGroup(R.layout.article_title_view)
public class ArticleTitleView extends RelativeLayout {

    @ViewById
    MyThickableTextView tvTitle;//品味标题
    @ViewById
    CircleImageView civSmileface;//用户头像
    @ViewById
    MyThickableTextView tvName;//用户名
    @ViewById
    TextView tvTime;// 发布时间
    @ViewById
    ImageView ivRank;//用户等级
    @ViewById
    FocusButtonView focusButtonView;//关注按钮


    public ArticleTitleView(Context context) {
        super(context);
    }

    public ArticleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Both callbacks get the author info, which is read from the bound bean when the click happens
     * rather than copied at bind time.
     */
    public interface OnItemClickListener {
        void onFocusClick(ArticleDetail.DataBean.UInfoBean u);

        void onItemClick(View v, ArticleDetail.DataBean.UInfoBean u);
    }

    /**
     * May be null. Each click handler checks it when the click happens, so the listener can be set
     * before or after binding.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Expects the bean's data, detail and user info to be non-null, because detail's title and the
     * user's fields are read without checks. `myPref_` supplies the signed-in user id that decides
     * whether the follow button shows.
     */
    public void bind4ArticleUser(final ArticleDetail bean, MyPref_ myPref_) {
        final ArticleDetail.DataBean detailItem = bean.getData();
        ArticleDetail.DataBean.DetailBean detail = detailItem.getDetail();
        ArticleDetail.DataBean.UInfoBean user = detailItem.getUInfo();

        //品味标题 bind
        LogUtil.logi("Mika", "[ArticleTitleView]  bind4ArticleUser  detailItem.getTitle():" + detail.getTitle());
        // The title view is set to GONE rather than emptied when there is no usable title, so the
        // header collapses instead of leaving a blank line.
        if (Tool.isEffective(detail.getTitle())) {
            tvTitle.setThickText(detail.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        //用户头像
        if (Tool.isEffective(user.getUserface())) {
            ImageLoaderAdapter.displayImage(getContext(), user.getUserface(), civSmileface, DisplayImageOptionsConfig.find_icon_m);
        } else {
            // The fallback drawable is set explicitly so that a reused view does not keep the
            // previous author's avatar.
            civSmileface.setImageResource(R.drawable.discovery_head_m);
        }
        //用户名
        if (!TextUtils.isEmpty(user.getUsername())) {
            tvName.setThickText(user.getUsername());

            int resIcon = 0;
            // User id "0" gets the official badge instead of a rank icon. For example, id "0"
            // gives `lag_official`, while id "42" with rank 3 gives `getNewDrawableIdByRank("3")`.
            if ("0".equals(user.getId())) {
                resIcon = R.drawable.lag_official;
            } else {
                String userRank = "" + user.getUser_rank();
                resIcon = Util.getNewDrawableIdByRank(userRank);
            }
            ivRank.setImageResource(resIcon);

        } else {
            // Clears both the name and the badge, so a reused view shows nothing from the
            // previously bound author.
            tvName.setThickText("");
            ivRank.setImageDrawable(null);
        }
        //发布时间
        if (detail != null && !TextUtils.isEmpty(detail.getCreate_time())) {
            tvTime.setText(Tool.findCheckTime(detail.getCreate_time()));
        } else {
            tvTime.setText("");
        }

        //关注按钮


        if (TextUtils.equals(user.getId(), myPref_.userId().get())) {
            focusButtonView.setVisibility(INVISIBLE);
        } else {
            focusButtonView.setVisibility(VISIBLE);
            //点击关注按钮
            focusButtonView.switchSubscribe(detailItem.isIsSubscribled());
            // The handler is replaced on every bind. When the follow button is hidden for the
            // author, it is not touched.
            focusButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onFocusClick(bean.getData().getUInfo());
                    }
                }
            });
        }

        //点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(ArticleTitleView.this, bean.getData().getUInfo());
                }
            }
        });
    }

}
