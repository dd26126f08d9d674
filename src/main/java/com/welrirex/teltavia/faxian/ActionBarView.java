/*
 * Draws a custom action bar whose look follows a scroll offset. As the offset grows, the bar
 * background fades from transparent to opaque. Once the offset reaches a threshold, the title and
 * divider fade in, the back icon switches drawables and the first right-hand text view turns dark.
 * Offsets arrive either from AppBarLayout's listener or from direct calls to
 * onActionBarOffsetChanged. The child view fields stay null until ActionBarView_ binds them after
 * inflation, so view work must wait until then.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.faxian.model.SubjectDetail;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.common_actionbar)
public class ActionBarView extends RelativeLayout implements ItemView<String>,
        AppBarLayout.OnOffsetChangedListener {

    @ViewById
    ImageView ivBack;

    @ViewById
    MyThickableTextView tvTitle;

    @ViewById
    ViewGroup llRight;

    @ViewById
    View viewAcitonBarLine;

    /**
     * Last visibility applied by changeVisibility; because it starts at INVISIBLE, a first request
     * for INVISIBLE is skipped.
     */
    private int mVisibility = View.INVISIBLE;

    //需下移的距离
    private int mChangeHeight = 0;

    /**
     * Static, so all instances share one value, and init() rewrites it on each construction; it is
     * the default amount subtracted from the app bar's scroll range to get the threshold.
     */
    private static int ACTIONBAR_HEIGHT;

    @ViewById
    View red_point;

    public ActionBarView(Context context) {
        super(context);
        init();
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        ACTIONBAR_HEIGHT = Tool.dip2px(getContext(), 48.0F);
    }

    /**
     * A non-zero value replaces the threshold that would otherwise be derived from the app bar's
     * scroll range.
     */
    public void setmChangeHeight(int mChangeHeight) {
        this.mChangeHeight = mChangeHeight;
    }

    public void setTitle(String title) {
        // The view fields are null until bound after inflation, so an early call is ignored rather
        // than failing.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setThickText(title);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports verticalOffset as zero or negative, hence the Math.abs calls below;
        // the total scroll range is passed on so the threshold can be derived from it.
        int maxScroll = appBarLayout.getTotalScrollRange();
        LogUtil.logi("Dana", "[ActionBarView]  onOffsetChanged  maxScroll:"
                + maxScroll);
        onActionBarOffsetChanged(verticalOffset, maxScroll);
    }

    public void onActionBarOffsetChanged(int verticalOffset) {
        // Callers without an AppBarLayout pass only the offset; the scroll range is taken as 0,
        // leaving mChangeHeight as the threshold when it is non-zero.
        onActionBarOffsetChanged(verticalOffset, 0);
    }

    private void onActionBarOffsetChanged(int verticalOffset, int maxScroll) {
        // Threshold offset: mChangeHeight when set, else the scroll range minus ACTIONBAR_HEIGHT.
        int maxScroll2 = mChangeHeight == 0 ? maxScroll - ACTIONBAR_HEIGHT
                : mChangeHeight;
        // Example with mChangeHeight 300: offset -150 gives percent 0.5 and alpha (int) 127.5 =
        // 127; offset -450 gives 1.5, clamped to 1, so alpha stays at 255 past the threshold.
        float percent = Math.abs(verticalOffset) / (float) maxScroll2;
        if (percent > 1) {
            percent = 1;
        }
        // The layout may have no background drawable, in which case only the icon, title and text
        // changes apply.
        if (rlActionBar.getBackground() != null) {
            rlActionBar.getBackground().setAlpha((int) (percent * 255));
        }
        // Below the threshold the title and divider hide and the icon and right text are white;
        // from the threshold on they show, with the bar_back_cartoon icon and black13 text.
        if (Math.abs(verticalOffset) < maxScroll2) {
            changeVisibility(View.INVISIBLE);
            ivBack.setImageDrawable(getResources().getDrawable(
                    R.drawable.vector_ic_back_white));
            if (llRight != null) {
                // Only the first child of llRight is recoloured, and only when it is a
                // MyThickableTextView; other right-hand views keep their colours.
                View rightView = llRight.getChildAt(0);
                if (rightView instanceof MyThickableTextView) {
                    ((MyThickableTextView) rightView).setTextColor(ContextCompat
                            .getColor(getContext(), R.color.white));
                }
            }
        } else {
            changeVisibility(View.VISIBLE);
            ivBack.setImageDrawable(getResources().getDrawable(
                    R.drawable.bar_back_cartoon));
            if (llRight != null) {
                View rightView = llRight.getChildAt(0);
                if (rightView instanceof MyThickableTextView) {
                    ((MyThickableTextView) rightView).setTextColor(ContextCompat
                            .getColor(getContext(), R.color.black13));
                }
            }
        }
    }

    @ViewById
    RelativeLayout rlActionBar;

    /**
     * This runs on every offset change, so the guard keeps the 200 ms fade from restarting while
     * the state is unchanged.
     */
    public void changeVisibility(int visibility) {
        if (mVisibility != visibility) {
            startAlphaAnimation(tvTitle, 200, visibility);

            // The divider switches at once; only the title fades.
            viewAcitonBarLine.setVisibility(visibility);
            mVisibility = visibility;

        }
    }

    /**
     * Fades in for VISIBLE and fades out for any other value (INVISIBLE or GONE), then applies
     * that value once the animation ends.
     */
    public static void startAlphaAnimation(final View view, long duration,
                                           final int visibility) {
        AlphaAnimation alphaAnimation = visibility == View.VISIBLE ? new AlphaAnimation(
                0f, 1f) : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        // fillAfter holds the end alpha until the end callback sets the real visibility, so a view
        // fading out does not jump back to full opacity first.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the held alpha, leaving the visibility set next as
                // the lasting state.
                view.clearAnimation();
                view.setVisibility(visibility);
            }
        });
    }

    /**
     * Required by ItemView; this view takes no list data.
     */
    @Override
    public void bind(String data, int position) {
    }

    /**
     * Unlike setTitle this does not check tvTitle, so it must be called after the views are bound,
     * and subjectDetail and its data must be non-null.
     */
    public void bindSubjectDetailTitle(SubjectDetail subjectDetail) {
        SubjectDetail.DataBean dataBean = subjectDetail.getData();
        tvTitle.setThickText(dataBean.getTitle());
    }

    /**
     * red_point may be null if the layout lacks it; showing uses VISIBLE, while hiding uses GONE
     * so the hidden dot takes no space.
     */
    public void showRedPoint() {
        if (red_point != null) {
            red_point.setVisibility(VISIBLE);
        }
    }

    public void hideRedPoint() {
        if (red_point != null) {
            red_point.setVisibility(GONE);
        }
    }
}
