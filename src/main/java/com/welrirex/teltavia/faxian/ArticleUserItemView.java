/*
 * Shows an article author card with avatar, expert crown, name, publish time, and a follow toggle
 * built from a background container with an icon and two texts. Data enters only through
 * `bind4ArticleUser`, which reads an `ArticleDetail` and the signed-in user id. `switchSubscribe`
 * sets the toggle to its followed or unfollowed look. `getRl_onFoucs` exposes the toggle container
 * so callers can attach click handling. The `@ViewById` fields are assigned by the
 * `ArticleUserItemView_` subclass after inflation.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meg7.widget.SvgImageView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.faxian.model.ArticleDetail;
import com.welrirex.teltavia.find.model.FocusFindFansInfo;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

// 新品味封面上面 卡片  关注，粉丝，头像  显示
@EViewGroup(R.layout.article_user_item)
public class ArticleUserItemView extends RelativeLayout implements ItemView<FocusFindFansInfo> {
    public ArticleUserItemView(Context context) {
        super(context);
    }

    public ArticleUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    SvgImageView civSmileface;//头像
    @ViewById
    ImageView iv_crown;//皇冠
    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_focus;
    /**
     * The field name differs from its id, so the id is given explicitly and the view is looked up
     * as `tv_fans`.
     */
    @ViewById(R.id.tv_fans)
    TextView tvFans;
    @ViewById
    ImageView ivPlus;
    @ViewById
    TextView tvOnFocus;
    @ViewById
    TextView tvHasfocus;
    @ViewById
    ViewGroup rlOnFoucs;

    FocusFindFansListner focusFindFansListner;

    public void setListener(FocusFindFansListner listener) {
        this.focusFindFansListner = listener;
    }

    public interface FocusFindFansListner {
        void onSubscribeUse(FocusFindFansInfo findFansInfo);
    }

    /**
     * The `ItemView` bind leaves the view unchanged; content comes only from `bind4ArticleUser`.
     */
    @Override
    public void bind(final FocusFindFansInfo bean, int position) {

    }

    /**
     * Expects the bean's data and user info to be non-null. When the username or create time is
     * empty, the matching text view keeps whatever it already held.
     */
    public void bind4ArticleUser(final ArticleDetail bean, MyPref_ myPref_) {
        final ArticleDetail.DataBean detailItem = bean.getData();
        ArticleDetail.DataBean.DetailBean detail = detailItem.getDetail();
        ArticleDetail.DataBean.UInfoBean user = detailItem.getUInfo();


        //用户头像
        if (Tool.isEffective(user.getUserface())) {
            ImageLoaderAdapter.displayImage(getContext(), user.getUserface(), civSmileface, DisplayImageOptionsConfig.find_icon_m);
        } else {
            civSmileface.setImageResource(R.drawable.discovery_head_m);
        }


        if (TextUtils.equals(user.getId(), myPref_.userId().get())) {
            // GONE removes the toggle from layout for the signed-in user's own article. A later
            // bind for another author makes it visible again through `switchSubscribe`.
            rlOnFoucs.setVisibility(GONE);

        } else {
            switchSubscribe(detailItem.isIsSubscribled());
        }


        // The crown shows only for expert users and is reset to GONE otherwise, so recycled cards
        // do not keep it.
        if (user.isIs_expert()){
            iv_crown.setVisibility(VISIBLE);
        }else {
            iv_crown.setVisibility(GONE);
        }



        //用户名
        if (!TextUtils.isEmpty(user.getUsername())) {
            tv_title.setText(user.getUsername());
        }
        //发布时间
        if (detail != null && !TextUtils.isEmpty(detail.getCreate_time())) {
            tv_focus.setText(Tool.findCheckTime(detail.getCreate_time()));
        }

    }

    /**
     * false gives the unselected background with the plus icon and the follow text, while true
     * gives the selected background with only the followed text. Both branches set the container
     * VISIBLE, undoing the GONE from the own-article case.
     */
    public void switchSubscribe(boolean havSubscribe) {
        if (havSubscribe == false) {
            rlOnFoucs.setBackgroundResource(R.drawable.bg_focus_rect_unsel);
            rlOnFoucs.setVisibility(View.VISIBLE);
            ivPlus.setVisibility(View.VISIBLE);
            tvOnFocus.setVisibility(View.VISIBLE);
            tvHasfocus.setVisibility(View.GONE);
        } else {
            rlOnFoucs.setBackgroundResource(R.drawable.bg_focus_rect_sel);
            rlOnFoucs.setVisibility(View.VISIBLE);
            ivPlus.setVisibility(View.GONE);
            tvOnFocus.setVisibility(View.GONE);
            tvHasfocus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands out the toggle container so a caller can attach its own follow click handling.
     */
    public View getRl_onFoucs() {
        return rlOnFoucs;
    }
}
