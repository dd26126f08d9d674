/*
 * Shows the header of a user profile: avatar, name, follow and fan counts, expert badge, rank
 * badge and a follow button. UserProfileTitleView_ inflates user_profile_title and fills the
 * @ViewById fields, and until that happens every field is null. bindNew copies a UserProfile into
 * these views and uses the stored user id to hide the follow button on the viewer's own profile.
 * switchSubscribe and showRank update single parts later, and the getters give callers access to
 * inner views.
 */
package com.welrirex.teltavia.faxian;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.find.view.FocusButtonView;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_profile_title)
public class UserProfileTitleView extends RelativeLayout implements ItemView<UserProfile> {

    /**
     * Each field's name matches the layout id that UserProfileTitleView_ uses to assign it.
     */
    @ViewById
    MyRoundedImageView circleImageView;
    @ViewById
    ImageView my_cron;
    @ViewById
    ImageView ivUser;
    @ViewById
    ImageView ivVip;
    @ViewById
    TextView tvName;
    @ViewById
    MyThickableTextView tvAttentNum;
    @ViewById
    MyThickableTextView tvFunsNum;
    @ViewById
    LinearLayout llFuns;
    @ViewById
    View llAttentNum;
    @ViewById
    View llFunsNum;
    @ViewById
    FocusButtonView focusButtonView;

    public UserProfileTitleView(Context context) {
        super(context);
    }

    public UserProfileTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public UserProfileTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(UserProfile data, int position) {

    }

    /**
     * The views must already be bound. data.getData() and its subscribe info must be non-null, and
     * myPref must be non-null; for an expert, getExpert_info() must also be non-null.
     */
    public void bindNew(UserProfile data, MyPref_ myPref) {
        LogUtil.logi("Robin", "[UserProfileTitleView]  bindNew");
        if (data.getData().isIs_expert()) {
            my_cron.setVisibility(View.VISIBLE);
            TextUtils.isEmpty(data.getData().getExpert_info().getDescription());
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between experts and non-experts.
            my_cron.setVisibility(View.INVISIBLE);
        }
        LogUtil.logi("Robin", "[UserProfileTitleView]  getUserface:" + data.getData().getUserface());
        // Both listener callbacks return false, so Glide still carries out its normal handling of
        // the target and the callbacks only log.
        ImageLoaderAdapter.displayImage(getContext(), data.getData().getUserface(), circleImageView,
                DisplayImageOptionsConfig.findHeader, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.logi("Robin", "[UserProfileTitleView]  onLoadFailed");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.logi("Robin", "[UserProfileTitleView]  onResourceReady");
                        return false;
                    }
                });
        tvName.setText(data.getData().getUsername());
        // Appending "" turns each count into text; a stars total of 1203 is shown as "1203".
        tvAttentNum.setThickText(data.getData().getSubscribe_info().getStars_total() + "");
        tvFunsNum.setThickText(data.getData().getSubscribe_info().getFans_total() + "");
        llFuns.setVisibility(VISIBLE);
        // The uid is compared as a string with the stored id; uid 17 and a stored "17" hide the
        // button. If the stored id is null, TextUtils.equals returns false and the button stays
        // visible.
        if (TextUtils.equals(data.getData().getUid() + "", myPref.userId().get()))
            focusButtonView.setVisibility(INVISIBLE);
        else focusButtonView.setVisibility(VISIBLE);
        switchSubscribe(data.getData().isIs_subscribed());

    }

    /**
     * Only passes the state to the follow button, so it can be called alone after a subscribe
     * toggle without rebinding the whole header.
     */
    public void switchSubscribe(boolean isSubscribe) {
        focusButtonView.switchSubscribe(isSubscribe);
    }

    public ViewGroup getRlOnFoucs() {
        return focusButtonView;
    }

    /**
     * Returns the whole follow-count row (llAttentNum), not the count text view.
     */
    public View getTvAttentNum() {
        return llAttentNum;
    }

    /**
     * Returns the fan-count row (llFunsNum), not the tvFunsNum text view.
     */
    public View getTvFunsNum() {
        return llFunsNum;
    }

    public TextView getTvName() {
        return tvName;
    }

    private UserProfileTitleView.OnRewardClickListener mOnRewardClickListener;

    public interface OnRewardClickListener {
        public void onRewardClick();
    }

    public void setOnRewardClickListener(OnRewardClickListener listener) {
        mOnRewardClickListener = listener;
    }

    /**
     * Ranks 0 to 6 show the matching badge. Any other value, such as -1 or 7, sets v0_s and then
     * hides the icon with GONE, which frees its space in the layout.
     */
    public void showRank(int rank) {
        ivVip.setVisibility(VISIBLE);
        switch (rank) {
            case 0:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v0_s));
                break;
            case 1:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v1_s));
                break;
            case 2:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v2_s));
                break;
            case 3:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v3_s));
                break;
            case 4:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v4_s));
                break;
            case 5:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v5_s));
                break;
            case 6:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v6_s));
                break;
            default:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.v0_s));
                ivVip.setVisibility(GONE);
                break;
        }
    }

    public LinearLayout getLlFuns() {
        return llFuns;
    }
}
