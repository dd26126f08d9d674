/*
 * Shows a page whose views enter through a chained animation: ivLetter slides in sideways, then
 * rl_phone rises from below, then iv_phone_content plays a loaded animation, and last the zoomed
 * content and the button animate in together. Each step is started from the previous step's
 * onAnimationEnd and first re-checks the shared state field. A stop request sets state to
 * STOPANIMATION, which cuts the chain off at its next step, and then plays exit animations in the
 * opposite directions. A one-shot global layout listener trims the bottom margins of rl_phone and
 * iv_phone_content_zoom by any overlap with ivLetter. Both the button and the skip view call the
 * finish callback.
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

import androidx.fragment.app.FragmentActivity;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.MIUUtils;
import com.welrirex.teltavia.util.Tool;

public class StartPageEndFragment extends StartBaseFragment {
    /**
     * Holds one of the StateEnum values and defaults to 0, which equals IDLE; startAnimation sets
     * STARTANIMATION, startStopAnimation sets STOPANIMATION, and every animation step reads it
     * before running.
     */
    private int state;

    /**
     * Int constants for the state field, grouped in an interface so they can be read as
     * StateEnum.X.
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

    private ImageView iv_phone_content_zoom;
    private ImageView iv_phone_content;
    private ImageView ivSkip;
    private View iv_button;
    private ImageView ivLetter;
    private RelativeLayout rl_phone;
    /**
     * Used only to post the delayed zoom step, so startStopAnimation can cancel a pending step
     * with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "page2 onCreateView::");
        // Inflating with a null root means the layout_* attributes of the layout's root element
        // are not applied when the view is created.
        View view = inflater.inflate(R.layout.fragment_page_end, null);
        iv_phone_content = (ImageView) view.findViewById(R.id.iv_phone_content);
        iv_phone_content_zoom = (ImageView) view.findViewById(R.id.iv_phone_content_zoom);
        ivLetter = (ImageView) view.findViewById(R.id.ivLetter);
        iv_button = view.findViewById(R.id.iv_button);
        ivSkip = (ImageView) view.findViewById(R.id.ivSkip);
        rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);

        // The four animated views start hidden so the entrance chain can reveal them one by one;
        // iv_button keeps the visibility the layout gives it.
        iv_phone_content_zoom.setVisibility(View.INVISIBLE);
        iv_phone_content.setVisibility(View.INVISIBLE);
        ivLetter.setVisibility(View.INVISIBLE);
        rl_phone.setVisibility(View.INVISIBLE);

        MIUUtils.isMIUI();

        // The button and the skip view both end the page the same way; finishCallBack comes from
        // the base class and, when it is null, a click does nothing.
        iv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishCallBack != null) {
                    finishCallBack.onFinish();
                }
            }
        });

        ivSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishCallBack != null) {
                    finishCallBack.onFinish();
                }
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //to fit the distance between ivLetter and rl_phone
        ivLetter.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the layout listener that onViewCreated added, because it only removes itself
        // after it finds an overlap.
        Tool.removeGlobalOnLayoutListener(ivLetter, mOnGlobalLayoutListener);
        super.onDestroyView();
    }

    /**
     * Runs after layout passes. When ivLetter's bottom lies below rl_phone's top, it takes the
     * overlap y away from the bottom margins of rl_phone and iv_phone_content_zoom and then
     * unregisters itself. Otherwise it stays registered and checks again on the next pass.
     * Example: with ivLetter bottom 520, rl_phone top 500 and a bottom margin of 40, y is 20 and
     * the margin becomes 20.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (ivLetter == null || rl_phone == null) {
                return;
            }
            // The do/while(false) wrapper runs the body once and lets break act as an early exit
            // when there is no overlap.
            do {
                if (!(ivLetter.getBottom() > rl_phone.getTop())) {
                    break;
                }

                int y = ivLetter.getBottom() - rl_phone.getTop();

                // The cast requires rl_phone to sit in a RelativeLayout, and the new bottom margin
                // goes negative when y is larger than the current margin.
                RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) rl_phone.getLayoutParams();
                pLayoutParams.setMargins(pLayoutParams.leftMargin, pLayoutParams.topMargin,
                        pLayoutParams.rightMargin, pLayoutParams.bottomMargin - y);
                ivLetter.requestLayout();

                RelativeLayout.LayoutParams pLayoutParamsZoom = (RelativeLayout.LayoutParams) iv_phone_content_zoom.getLayoutParams();
                pLayoutParamsZoom.setMargins(pLayoutParamsZoom.leftMargin, pLayoutParamsZoom.topMargin,
                        pLayoutParamsZoom.rightMargin, pLayoutParamsZoom.bottomMargin - y);
                iv_phone_content_zoom.requestLayout();

                // Removing the listener here applies the margin change once, instead of
                // subtracting it again on every later layout pass.
                Tool.removeGlobalOnLayoutListener(ivLetter, this);
            } while (false);
        }
    };

    /**
     * When isShowAnim() is false, this only shows the button and leaves state unchanged. A call
     * made while state is already STARTANIMATION is ignored. Otherwise it hides the four animated
     * views and starts the chain. delay becomes the start offset of the first step, and goNext
     * picks the side the letter enters from.
     */
    @Override
    public void startAnimation(int delay, boolean goNext) {
        if (!isShowAnim()) {
            iv_button.setVisibility(View.VISIBLE);
            return;
        }

        if (state == StateEnum.STARTANIMATION) {
            return;
        }
        Log.e(TAG, "page2 startAnimation::" + goNext);

        state = StateEnum.STARTANIMATION;

        if (iv_phone_content_zoom != null) {
            iv_phone_content_zoom.setVisibility(View.INVISIBLE);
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

        startBackGroundAnim(delay, goNext);
    }

    /**
     * Only forwards to the letter step, and only while state is still STARTANIMATION.
     */
    private void startBackGroundAnim(int delay, final boolean goNext) {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        startLetterAnim(delay, goNext);
    }

    private void startLetterAnim(int delay, final boolean goNext) {
        if (ivLetter == null) {
            return;
        }
        if (state != StateEnum.STARTANIMATION) {
            return;
        }

        // fromX is the positive screen width when goNext is true and the negative width otherwise.
        // For example, with a width of 1080 and goNext true, ivLetter slides from 1080 to 0 over
        // 300 ms after the given delay.
        TranslateAnimation animation = new TranslateAnimation(
                goNext ? HardWare.getScreenWidth(getActivity()) : -HardWare.getScreenWidth(getActivity()),
                0,
                0,
                0);
        animation.setDuration(300);
        animation.setStartOffset(delay);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startPhoneAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivLetter.setVisibility(View.VISIBLE);
        ivLetter.startAnimation(animation);

    }

    /**
     * Slides rl_phone up from one screen height below its place to its layout position over 300
     * ms, after a 50 ms offset, and then chains to the content step.
     */
    private void startPhoneAnim() {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(0,
                0,
                HardWare.getScreenHeight(getActivity()),
                0);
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
        // The activity is needed to load the animation resource, so the chain stops here once the
        // fragment has no activity.
        final FragmentActivity activity = getActivity();
        if (getActivity() == null) {
            return;
        }
        iv_phone_content.setVisibility(View.VISIBLE);

        final Animation animationFadeOut = AnimationUtils.loadAnimation(activity,
                R.anim.content_animation);

        // This call replaces any start offset set in the animation resource with 50 ms.
        animationFadeOut.setStartOffset(50);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The zoom step is posted through handler after 50 ms rather than called directly,
                // so startStopAnimation can drop it with removeCallbacksAndMessages;
                // startZoomAnim's own state check covers a post that has already run.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startZoomAnim();
                    }
                },50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iv_phone_content.startAnimation(animationFadeOut);
    }

    /**
     * Final step: one Animation instance is started on both iv_phone_content_zoom and iv_button,
     * so the two share timing. Both views are then made visible.
     */
    private void startZoomAnim() {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        if (iv_phone_content_zoom == null) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Animation animationZoomOut = AnimationUtils.loadAnimation(activity,
                R.anim.content_zoomin_animation);

        animationZoomOut.setStartOffset(50);
        iv_phone_content_zoom.startAnimation(animationZoomOut);
        iv_button.startAnimation(animationZoomOut);
        iv_phone_content_zoom.setVisibility(View.VISIBLE);
        iv_button.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while the entrance chain is running. state is set to STOPANIMATION and pending
     * posts are cleared before anything else, so every later step of the entrance returns at its
     * state check, even when the method then returns because there is no activity. The exit
     * animations use fillAfter, so the views stay at their end positions.
     */
    @Override
    public void startStopAnimation(boolean goNext) {
        if (!isShowAnim()) {
            return;
        }

        if (state != StateEnum.STARTANIMATION) {
            return;
        }

        Log.e(TAG, "page2 startStopAnimation::" + goNext);

        state = StateEnum.STOPANIMATION;
        handler.removeCallbacksAndMessages(null);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Slides rl_phone down by one screen height over 200 ms.
        TranslateAnimation animationPhone = new TranslateAnimation(0,
                0,
                0,
                HardWare.getScreenHeight(activity));
        animationPhone.setDuration(200);
        animationPhone.setFillAfter(true);
        if (rl_phone != null) {
            rl_phone.startAnimation(animationPhone);
        }

        final Animation animationZoomOut = AnimationUtils.loadAnimation(activity,
                R.anim.content_zoomout_animation);

        animationZoomOut.setFillAfter(true);
        if (iv_phone_content_zoom != null) {
            iv_phone_content_zoom.startAnimation(animationZoomOut);
        }
        if (iv_button != null) {
            iv_button.startAnimation(animationZoomOut);
        }

        // The letter leaves opposite to its entry direction. For example, with a width of 1080 and
        // goNext true, it moves from 0 to -1080.
        TranslateAnimation animationLetter = new TranslateAnimation(0,
                goNext ? -HardWare.getScreenWidth(activity) : HardWare.getScreenWidth(activity),
                0,
                0);
        animationLetter.setDuration(200);
        animationLetter.setStartOffset(0);
        animationLetter.setFillAfter(true);
        if (ivLetter != null) {
            ivLetter.startAnimation(animationLetter);
        }
    }

    /**
     * Returns the current StateEnum value so callers can tell whether the entrance is running or
     * stopped.
     */
    @Override
    public int getState() {
        return state;
    }

    /**
     * Hides all five views, including iv_button, without touching state or cancelling any running
     * animation.
     */
    @Override
    public void clear() {
        if (iv_phone_content_zoom != null) {
            iv_phone_content_zoom.setVisibility(View.INVISIBLE);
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

}
