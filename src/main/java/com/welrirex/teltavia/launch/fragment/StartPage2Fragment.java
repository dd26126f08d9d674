/*
 * Shows a launch page with the same four-step chain as the first page: a sideways letter, a rising
 * phone, the content animation, and a zoom after a 50 ms handler post. Here the zoom step also
 * brings in a second zoom image and a finish button. Views are hidden as soon as they are
 * inflated. startAnimation is ignored while a start is in progress, startStopAnimation is ignored
 * unless one is, and both need isShowAnim to return true. The protected background image lets
 * subclasses swap in their own picture after view creation.
 */
package com.welrirex.teltavia.launch.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.MIUUtils;
import com.welrirex.teltavia.util.Tool;

public class StartPage2Fragment extends StartBaseFragment {
    private ImageView ivLetter;
    private ImageView iv_phone_content;
    private ImageView iv_phone_content_zoom;
    private ImageView iv_phone_content_zoom2;
    private ImageView iv_button;
    private RelativeLayout rl_phone;
    /**
     * Protected so subclasses can set their own picture in onViewCreated, which runs after
     * onCreateView has looked it up.
     */
    protected ImageView ivBackground;
    private ImageView ivSkip;
    private Handler handler = new Handler();
    /**
     * Holds one of the StateEnum values, starting at 0 (IDLE). Only the start and stop methods
     * change it, and clear leaves it untouched.
     */
    private int state;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e(TAG, "page2 onCreateView::");
        View view = inflater.inflate(R.layout.fragment_page2, null);
        iv_phone_content = view.findViewById(R.id.iv_phone_content);
        iv_phone_content_zoom = view.findViewById(R.id.iv_phone_content_zoom);
        iv_phone_content_zoom2 = view.findViewById(R.id.iv_phone_content_zoom2);
        ivLetter = view.findViewById(R.id.ivLetter);
        iv_button = view.findViewById(R.id.iv_button);
        ivSkip = view.findViewById(R.id.ivSkip);

        rl_phone = view.findViewById(R.id.rl_phone);

        // Hidden at creation so nothing shows before the first startAnimation. The second zoom
        // image and the button are null-checked wherever they are used.
        iv_phone_content_zoom.setVisibility(View.INVISIBLE);
        if (iv_phone_content_zoom2 != null) {
            iv_phone_content_zoom2.setVisibility(View.INVISIBLE);
        }
        iv_phone_content.setVisibility(View.INVISIBLE);
        ivLetter.setVisibility(View.INVISIBLE);
        rl_phone.setVisibility(View.INVISIBLE);

        ivBackground = view.findViewById(R.id.ivBackground);
        MIUUtils.isMIUI();

        // The finish button and skip both report finish through the same callback, and each does
        // nothing when none is set.
        if (iv_button != null) {
            iv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finishCallBack == null) {
                        return;
                    }
                    finishCallBack.onFinish();
                }
            });
        }

        ivSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishCallBack == null) {
                    return;
                }
                finishCallBack.onFinish();
            }
        });
        MIUUtils.isMIUI();
        return view;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits for layout so real positions exist before the bottom of the letter is compared
        // with the top of the phone.
        ivLetter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ivLetter == null) {
                    return;
                }
                if (rl_phone == null) {
                    return;
                }
                int letterBottom = ivLetter.getBottom();
                int phoneTop = rl_phone.getTop();
                // No overlap: the listener stays registered, so the check runs again on the next
                // layout pass.
                if (letterBottom <= phoneTop) {
                    return;
                }
                // Example: a letter bottom of 700 and a phone top of 650 give an over of 50, so a
                // bottom margin of 30 becomes -20 on both the phone frame and the first zoom
                // image. The second zoom image is left unchanged.
                int over = letterBottom - phoneTop;
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_phone.getLayoutParams();
                params1.setMargins(params1.leftMargin, params1.topMargin, params1.rightMargin, params1.bottomMargin - over);
                ivLetter.requestLayout();
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_phone_content_zoom.getLayoutParams();
                params2.setMargins(params2.leftMargin, params2.topMargin, params2.rightMargin, params2.bottomMargin - over);
                iv_phone_content_zoom.requestLayout();
                // Removed after one adjustment so the margins are not lowered again.
                Tool.removeGlobalOnLayoutListener(ivLetter, this);
            }
        });
    }

    @Override
    public void startAnimation(int delay, boolean isLeft) {

        if (!isShowAnim()) {
            return;
        }
        // A second call while the chain runs is dropped, so a stop must come between two starts.
        if (state == StateEnum.STARTANIMATION) {
            return;
        }
        Log.e(TAG, "page2 startAnimation::" + isLeft);
        this.state = StateEnum.STARTANIMATION;
        // The button is not hidden here; only clear hides it in this class.
        if (iv_phone_content_zoom != null) {
            iv_phone_content_zoom.setVisibility(View.INVISIBLE);
        }
        if (iv_phone_content_zoom2 != null) {
            iv_phone_content_zoom2.setVisibility(View.INVISIBLE);
        }
        if (iv_phone_content != null) {
            iv_phone_content.setVisibility(View.INVISIBLE);
        }
        if (ivLetter != null) {
            ivLetter.setVisibility(View.INVISIBLE);
        }
        if (rl_phone != null) {
            rl_phone.setVisibility(View.INVISIBLE);
        }
        // Forwards to the state-checked chain.
        startBackGroundAnim(delay, isLeft);
    }

    private void startBackGroundAnim(int delay, boolean isleft) {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        startLetterAnim(delay, isleft);
    }

    private void startLetterAnim(int delay, boolean isleft) {
        // The letter is the first step, so without it no later step is started.
        if (ivLetter == null) {
            return;
        }
        if (state != StateEnum.STARTANIMATION) {
            return;
        }

        int screenWidth = HardWare.getScreenWidth(getActivity());
        // Example: isleft true on a 720 px screen starts the letter at +720 px and slides it to 0
        // over 300 ms after delay ms; isleft false starts it at -720 px.
        Animation animation = new TranslateAnimation((isleft ? 1 : -1) * screenWidth, 0, 0, 0);
        animation.setDuration(300);
        animation.setStartOffset(delay);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Next link in the chain. It rechecks state, so a stop during the slide ends the
                // chain here.
                startPhoneAnim();

            }
        });
        ivLetter.setVisibility(View.VISIBLE);
        ivLetter.startAnimation(animation);

    }


    private void startPhoneAnim() {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        int screenHeight = HardWare.getScreenHeight(getActivity());
        // The phone starts one screen height below its place and rises over 300 ms after a 50 ms
        // pause.
        TranslateAnimation animation = new TranslateAnimation(0, 0, screenHeight, 0);
        animation.setDuration(300);
        animation.setStartOffset(50);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startPhoneContentAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl_phone.startAnimation(animation);
        rl_phone.setVisibility(View.VISIBLE);
    }

    private void startPhoneContentAnim() {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        // A context is needed to load the XML animation, so the chain ends here if the fragment is
        // detached.
        FragmentActivity activity = getActivity();
        if (getActivity() == null) {
            return;
        }
        iv_phone_content.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.content_animation);
        animation.setStartOffset(50);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The 50 ms pause is cancelled on stop. startZoomAnim rechecks state before
                // running.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startZoomAnim();
                    }
                }, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_phone_content.startAnimation(animation);
    }

    private void startZoomAnim() {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // One animation object is shared by both zoom images and the button, so all three scale in
        // with the same timing.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.content_zoomin_animation);
        animation.setStartOffset(50);
        iv_phone_content_zoom.startAnimation(animation);
        if (iv_phone_content_zoom2 != null) {
            iv_phone_content_zoom2.startAnimation(animation);
        }
        if (iv_button != null) {
            iv_button.startAnimation(animation);
            // The button is made visible here, at the end of the chain.
            iv_button.setVisibility(View.VISIBLE);
        }

        iv_phone_content_zoom.setVisibility(View.VISIBLE);
        if (iv_phone_content_zoom2 != null) {
            iv_phone_content_zoom2.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void startStopAnimation(boolean isLeft) {
        if (!isShowAnim()) {
            return;
        }
        // Only a running start sequence can be stopped, so a second call, or a call on an idle
        // page, does nothing.
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        Log.e(TAG, "page2 startStopAnimation::" + isLeft);
        this.state = StateEnum.STOPANIMATION;
        // Drops the pending zoom post if it has not run yet, so the zoom step cannot follow a
        // stop.
        handler.removeCallbacksAndMessages(null);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Animation animation;
        int screenHeight = HardWare.getScreenHeight(activity);
        // With fillAfter, the phone stays one screen height down after its 200 ms slide.
        animation = new TranslateAnimation(0, 0, 0, screenHeight);
        animation.setDuration(200);
        animation.setFillAfter(true);
        if (rl_phone != null) {
            rl_phone.startAnimation(animation);
        }

        // The zoom-out comes from an XML animation with fillAfter and no listener, so these views
        // keep its end state but stay VISIBLE.
        animation = AnimationUtils.loadAnimation(activity, R.anim.content_zoomout_animation);
        animation.setFillAfter(true);
        if (iv_phone_content_zoom != null) {
            iv_phone_content_zoom.startAnimation(animation);
        }
        if (iv_phone_content_zoom2 != null) {
            iv_phone_content_zoom2.startAnimation(animation);
        }

        if (iv_button != null) {
            iv_button.startAnimation(animation);
        }


        int screenWidth = HardWare.getScreenWidth(activity);
        // Exits in the entry direction: with isLeft true the letter came from +width and now
        // leaves to -width.
        animation = new TranslateAnimation(0, (isLeft ? -1 : 1) * screenWidth, 0, 0);
        animation.setDuration(200);
        animation.setStartOffset(0);
        animation.setFillAfter(true);
        if (ivLetter != null) {
            ivLetter.startAnimation(animation);
        }


    }

    public int getState() {
        return state;
    }

    /**
     * Hides every view, including the button, but does not reset state, so a page left in
     * STARTANIMATION still ignores startAnimation.
     */
    @Override
    public void clear() {

        if (iv_phone_content_zoom != null) {
            iv_phone_content_zoom.setVisibility(View.INVISIBLE);
        }
        if (iv_phone_content_zoom2 != null) {
            iv_phone_content_zoom2.setVisibility(View.INVISIBLE);
        }
        if (iv_phone_content != null) {
            iv_phone_content.setVisibility(View.INVISIBLE);
        }
        if (rl_phone != null) {
            rl_phone.setVisibility(View.INVISIBLE);
        }
        if (ivLetter != null) {
            ivLetter.setVisibility(View.INVISIBLE);
        }
        if (iv_button != null) {
            iv_button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Int constants for state; IDLE equals the field's default of 0.
     */
    public interface StateEnum {
        int IDLE = 0;
        int STARTANIMATION = 1;
        int STOPANIMATION = 2;
    }

    @Override
    public View getLoadingView() {
        return null;
    }
}
