/*
 * Shows the first launch page and plays its intro in a chain: the letter image slides in sideways,
 * the phone frame rises from below, the screen content animates, and then a zoomed detail scales
 * in. Each step is started from the previous step's end callback. The int state, set by
 * startAnimation and startStopAnimation, is rechecked at every step, so a stop ends the chain at
 * its next link, and pending handler posts are dropped. A layout listener shifts bottom margins
 * when the letter overlaps the phone. Both animation entry points return at once while isShowAnim
 * returns false.
 */
package com.welrirex.teltavia.launch.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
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

public class StartPage1Fragment extends StartBaseFragment {
    private ImageView ivLetter;
    private ImageView iv_phone_content;
    private ImageView iv_phone_content_zoom;
    private RelativeLayout rl_phone;
    private ImageView ivSkip;
    /**
     * Holds the 50 ms pause before the zoom step on the thread that created the fragment;
     * startStopAnimation clears every pending post.
     */
    private Handler handler = new Handler();
    /**
     * Holds one of the StateEnum values and starts at 0 (IDLE); nothing in this class sets it back
     * to IDLE.
     */
    private int state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout root's own layout_* attributes are not
        // applied; container is not used.
        View view = inflater.inflate(R.layout.fragment_page1, null);
        iv_phone_content = view.findViewById(R.id.iv_phone_content);
        iv_phone_content_zoom = view.findViewById(R.id.iv_phone_content_zoom);

        ivLetter = view.findViewById(R.id.ivLetter);
        ivSkip = view.findViewById(R.id.ivSkip);
        ivSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip only reports finish; without a callback the tap does nothing.
                if (finishCallBack != null) {
                    finishCallBack.onFinish();
                }
            }
        });
        MIUUtils.isMIUI();
        rl_phone = view.findViewById(R.id.rl_phone);

        return view;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits for layout so getBottom and getTop hold real positions before the letter and the
        // phone are compared.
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
                // No overlap: the method returns without removing the listener, so the check
                // repeats on later layout passes.
                if (letterBottom <= phoneTop) {
                    return;
                }
                // Example: a letter bottom of 900 and a phone top of 860 give an over of 40, so a
                // bottom margin of 24 becomes -16. The same shift goes to both the phone frame and
                // the zoom image, which keeps the two aligned.
                int over = letterBottom - phoneTop;
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_phone.getLayoutParams();
                params1.setMargins(params1.leftMargin, params1.topMargin, params1.rightMargin, params1.bottomMargin - over);
                // requestLayout travels up to the parent, whose next layout pass applies the
                // changed margins.
                ivLetter.requestLayout();

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_phone_content_zoom.getLayoutParams();
                params2.setMargins(params2.leftMargin, params2.topMargin, params2.rightMargin, params2.bottomMargin - over);
                iv_phone_content_zoom.requestLayout();

                // Removed only after an adjustment, so the margins are not reduced a second time
                // on the next pass.
                Tool.removeGlobalOnLayoutListener(ivLetter, this);
            }
        });
    }

    @Override
    public void startAnimation(int delay, boolean isLeft) {
        // isShowAnim is false in the base class, so this runs only in a subclass that overrides it
        // to return true.
        if (!isShowAnim()) {
            return;
        }
        // The state is set before the null check, so a fragment without views still reports
        // STARTANIMATION.
        this.state = StateEnum.STARTANIMATION;
        if (iv_phone_content_zoom == null) {
            return;
        }
        // All four views are hidden first, so each one appears only when its own step starts.
        iv_phone_content_zoom.setVisibility(View.INVISIBLE);
        iv_phone_content.setVisibility(View.INVISIBLE);
        ivLetter.setVisibility(View.INVISIBLE);
        rl_phone.setVisibility(View.INVISIBLE);
        startBackGroundAnim(delay, isLeft);
    }

    /**
     * Only forwards to startLetterAnim after the state check.
     */
    private void startBackGroundAnim(int delay, boolean isleft) {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        startLetterAnim(delay, isleft);
    }

    private void startLetterAnim(int delay, boolean isleft) {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }

        int screenWidth = HardWare.getScreenWidth(getActivity());
        // Example: isleft true on a 1080 px wide screen starts the letter 1080 px to the right and
        // moves it into place over 300 ms, after waiting delay ms. isleft false starts it 1080 px
        // to the left.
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

                // Next link in the chain. It rechecks state, so a stop during the letter slide
                // ends the sequence here.
                startPhoneAnim();

            }
        });
        // Made visible just before it starts, because startAnimation left it INVISIBLE.
        ivLetter.setVisibility(View.VISIBLE);
        ivLetter.startAnimation(animation);

    }


    private void startPhoneAnim() {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        int screenHeight = HardWare.getScreenHeight(getActivity());
        // The phone starts one full screen height below its place and rises over 300 ms after a 50
        // ms pause.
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
        rl_phone.setVisibility(View.VISIBLE);
        rl_phone.startAnimation(animation);
    }

    private void startPhoneContentAnim() {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        // Loading the XML animation needs a context, so the chain ends here if the fragment is
        // detached.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.content_animation);
        animation.setStartOffset(50);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The 50 ms pause is cancelled on stop. startZoomAnim checks state itself too.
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
        iv_phone_content.setVisibility(View.VISIBLE);
        iv_phone_content.startAnimation(animation);
    }

    /**
     * Last step of the chain: no listener is attached, so nothing follows once the zoom image has
     * animated in.
     */
    private void startZoomAnim() {
        if (state != StateEnum.STARTANIMATION) {
            return;
        }
        if (iv_phone_content_zoom == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.content_zoomin_animation);
        animation.setStartOffset(50);
        iv_phone_content_zoom.setVisibility(View.VISIBLE);
        iv_phone_content_zoom.startAnimation(animation);

    }

    @Override
    public void startStopAnimation(boolean isLeft) {
        if (!isShowAnim()) {
            // Runs only while isShowAnim returns true, like startAnimation.
            return;
        }
        // Switching state first makes every pending step return early. Unlike in the second page,
        // the current state is not checked, so the exit animations play even on an idle page.
        this.state = StateEnum.STOPANIMATION;
        // Drops the 50 ms zoom post if it has not run yet, so the zoom step cannot start after a
        // stop.
        handler.removeCallbacksAndMessages(null);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Animation animation;
        int screenHeight = HardWare.getScreenHeight(activity);
        animation = new TranslateAnimation(0, 0, 0, screenHeight);
        animation.setDuration(200);
        // fillAfter keeps the phone at its end position, one screen height down, after the 200 ms
        // slide instead of snapping back.
        animation.setFillAfter(true);
        if (rl_phone != null) {
            rl_phone.startAnimation(animation);
        }

        // Shrinks the zoom image from full size to nothing around its own centre (pivots 0.5, 0.5
        // relative to itself).
        animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Also hidden at the end, so it stays gone even if its held transform is later
                // cleared.
                if (iv_phone_content_zoom != null) {
                    iv_phone_content_zoom.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (iv_phone_content_zoom != null) {
            iv_phone_content_zoom.startAnimation(animation);
        }


        int screenWidth = HardWare.getScreenWidth(activity);
        // The letter leaves in the same direction it entered. With isLeft true it came in from
        // +1080 and now exits to -1080 on a 1080 px screen; with isLeft false the signs flip.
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

    @Override
    public void clear() {
        // Only hides the views. It cancels no running animation and leaves state unchanged, so
        // getState still reports the last start or stop.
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
    }

    /**
     * Int constants rather than a Java enum; IDLE equals the 0 that state holds by default.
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
