/*
 * Screen titled "Experiment for dev" that wires buttons to photo capture and picking, clearing the
 * photo folder, opening a second experiment screen, a 60-step countdown, a two-step circular
 * progress button and several animations of one CircularProgressDrawable. onResume builds that
 * drawable, puts it in ivDrawable and then attaches one shared click listener, so every animation
 * builder reads the drawable made on the latest resume. The listener keeps the running animation
 * in currentAnimation and cancels it before building and starting the next. afterRequestExistShare
 * turns a Share record's type into a share, visit-page or notice dialog, and leaves the screen
 * when declined or when there is no record.
 */
package com.welrirex.teltavia.more;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.CircularProgressDrawable;
import com.welrirex.teltavia.common.widget.CountDownButton;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.cpb.CircularProgressButton;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.test)
public class ExperimentFragment extends FragmentBase {

    @ViewById
    ImageView ivDrawable;
    @ViewById
    CountDownButton bt4;
    @ViewById
    Button bt1;
    @ViewById
    Button bt3;
    @ViewById
    Button bt2;
    @ViewById
    CircularProgressButton circularButton2;
    /**
     * Rebuilt on every onResume; each prepare*Animation method targets whatever instance is stored
     * here at the time it is called.
     */
    CircularProgressDrawable drawable;
    /**
     * Last animator started by the click listener, kept so a new click can cancel it before two
     * animators drive the same drawable properties at once.
     */
    Animator currentAnimation;
    @ViewById
    Button btStyle1;
    @ViewById
    Button btStyle2;
    @ViewById
    Button btStyle3;
    @ViewById
    Button btStyle4;

    @ViewById
    Button bt6;

    @Click(R.id.bt1)
    public void takePhoto() {
        // The listener only logs: the single-file success prints source and destination paths,
        // failure prints the numeric code, and the multi-path success callback is ignored.
        PhotoTools photoTools = new PhotoTools(new PhotoTools.PhotoToolsListener() {
            @Override
            public void onSuccess(String fromPath, String toPath) {
                LogUtil.loge(fromPath + " " + toPath);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtil.loge(errorCode + "");
            }

            @Override
            public void onSuccess(ArrayList<MyPath> paths) {
            }
        });
        // Capture is launched from the host activity; results reach the listener above.
        photoTools.launchPhotoCapturePicture(ExperimentFragment.this.getActivity());
    }

    @Click(R.id.bt2)
    public void imagePicker() {
        PhotoTools photoTools = new PhotoTools(new PhotoTools.PhotoToolsListener() {
            @Override
            public void onSuccess(String fromPath, String toPath) {
                LogUtil.loge(fromPath + " " + toPath);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtil.loge(errorCode + "");
            }

            @Override
            public void onSuccess(ArrayList<MyPath> paths) {
            }
        });
        photoTools.launchPhotoPicker(getActivity());
    }

    @Click(R.id.bt3)
    public void clearImg() {
        PhotoTools.clearDir();
    }

    @Click(R.id.bt6)
    public void test2() {
        RouteTo.experiment2(this);
    }

    @Click(R.id.bt4)
    public void coundown() {
        // Starts the button's countdown at 60; the ticking itself is handled inside
        // CountDownButton.
        bt4.startCount(60);
    }

    @Click(R.id.btSetProgress)
    void setProgress() {
        // Two-step state machine keyed on the current progress: 0 switches to indeterminate mode
        // and sets 50, then 50 sets 100; at 100 or any other value a click changes nothing.
        if (circularButton2.getProgress() == 0) {
            circularButton2.setIndeterminateProgressMode(true);
            circularButton2.setProgress(50);
        } else if (circularButton2.getProgress() == 50) {
            circularButton2.setProgress(100);
        }
    }

    private void simulateSuccessProgress(final CircularProgressButton button) {
        // Drives the button from 1 to 100 over 1500 ms with ease-in/ease-out, so the value changes
        // slowly near both ends and fastest around the middle.
        ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 100);
        widthAnimation.setDuration(1500);
        widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer because the animator was built with ofInt.
                Integer value = (Integer) animation.getAnimatedValue();
                button.setProgress(value);
            }
        });
        widthAnimation.start();
    }

    /**
     * AndroidAnnotations posts this to the main thread, so a background request may call it; it
     * hides the loading view before reacting to the result.
     */
    @UiThread
    void afterRequestExistShare(final Share share) {
        hideLoadingView();
        if (share != null) {
            // type is dereferenced with equals, so a non-null share must carry a non-null type;
            // values other than "1", "2" or "3" show nothing and keep the screen open.
            if (share.type.equals("1")) {
                // Type "1": confirming builds a ShareResource from the record's title,
                // description, url and photo and opens the share service with this fragment;
                // declining pops the back stack.
                showAlertDialog(share.share_alert, "分享", "不，谢谢", new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        ShareResource resource = new ShareResource(share.share_title, share.share_desc,
                                share.share_url, share.share_photo);
                        ShareService shareService = new ShareService(getActivity(), resource, ExperimentFragment.this);
                        shareService.openShare();
                    }

                    @Override
                    public void onCancelClick() {
                        getFragmentManager().popBackStack();
                    }
                });
            } else if (share.type.equals("2")) {
                // Type "2": confirming opens the image screen in URL mode at page_url, and
                // returning from that screen also pops this fragment; declining pops immediately.
                showAlertDialog(share.share_alert, "去看看", "不，谢谢", new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        RouteTo.image(ExperimentFragment.this, MoreType.URL, share.page_url, "天天果园", new ImageFragment.FragCallback() {
                            @Override
                            public void onBack() {
                                getFragmentManager().popBackStack();
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                        getFragmentManager().popBackStack();
                    }
                });


            } else if (share.type.equals("3")) {
                // Type "3": a plain notice whose confirm pops the back stack while cancel leaves
                // the screen as it is.
                showAlertDialog(share.share_alert, new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
            }
        } else {
            // A null record means nothing to offer, so the screen is left straight away.
            getFragmentManager().popBackStack();
        }
    }

    @Click(R.id.share1)
    public void share1() {
    }

    @Click(R.id.share2)
    public void share2() {
    }

    @Click(R.id.share3)
    public void share3() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ring size comes from a dimension resource; the three colors are passed as gray, light
        // green and dark blue platform colors.
        drawable = new CircularProgressDrawable(
                getResources().getDimensionPixelSize(R.dimen.drawable_ring_size),
                getResources().getColor(android.R.color.darker_gray),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_blue_dark));
        ivDrawable.setImageDrawable(drawable);
        // Listeners are attached only after the drawable exists, because the click handler
        // animates it.
        hookUpListeners();
    }

    /**
     * Hook up the click listeners with one single click handler.
     */
    private void hookUpListeners() {
        // ivDrawable and btStyle4 have no case of their own in the click switch, so both fall to
        // the default pulse animation.
        ivDrawable.setOnClickListener(listener);
        btStyle1.setOnClickListener(listener);
        btStyle2.setOnClickListener(listener);
        btStyle3.setOnClickListener(listener);
        btStyle4.setOnClickListener(listener);
    }

    /**
     * Creates the pressed animation for the view.
     */
    private Animator preparePressedAnimation() {
        // Starts from the drawable's current scale rather than a fixed value so the shrink to 0.9
        // over 120 ms does not jump.
        Animator animator = ObjectAnimator.ofFloat(drawable, "circleScale",
                drawable.getCircleScale(), 0.9f);
        animator.setDuration(120);
        return animator;
    }

    /**
     * Creates the pulse animation after the view has been pressed.
     */
    private Animator preparePulseAnimation() {
        AnimatorSet result = new AnimatorSet();
        // CycleInterpolator(1) follows one sine period, so each 300 ms step swings above the start
        // value toward its target, dips below, and ends back at the start; peaks of 1.13, 1.08 and
        // 1.05 played in sequence give a fading 900 ms pulse.
        Animator a1 = ObjectAnimator.ofFloat(drawable, "circleScale",
                drawable.getCircleScale(), 1.13f);
        a1.setDuration(300);
        a1.setInterpolator(new CycleInterpolator(1));
        Animator a2 = ObjectAnimator.ofFloat(drawable, "circleScale", 1, 1.08f);
        a2.setDuration(300);
        a2.setInterpolator(new CycleInterpolator(1));
        Animator a3 = ObjectAnimator.ofFloat(drawable, "circleScale", 1, 1.05f);
        a3.setDuration(300);
        a3.setInterpolator(new CycleInterpolator(1));
        result.playSequentially(a1, a2, a3);
        return result;
    }

    /**
     * Click handler. Prepares the style specific animation and runs it.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        // One handler serves every hooked-up view; the view id selects which animation is built.
        @Override
        public void onClick(View v) {
            // Cancel current animation because the user clicked again
            if (currentAnimation != null) {
                // Cancelling first stops the previous animator from continuing to write scale,
                // progress or color while the new one runs.
                currentAnimation.cancel();
            }

            // Each click builds a fresh animator from the current drawable state instead of
            // restarting the old one.
            switch (v.getId()) {
                case R.id.btStyle1:
                    currentAnimation = prepareStyle1Animation();
                    break;
                case R.id.btStyle2:
                    currentAnimation = prepareStyle2Animation();
                    break;
                case R.id.btStyle3:
                    currentAnimation = prepareStyle3Animation();
                    break;
                default:
                    currentAnimation = preparePulseAnimation();
                    break;
            }

            //Start
            currentAnimation.start();
        }
    };

    /**
     * Scale the loader, then animate the progress.
     */
    private Animator prepareStyle1Animation() {
        AnimatorSet result = new AnimatorSet();
        // In this style progress runs from 0 to 3600 over 3600 ms while the drawable is
        // indeterminate, in parallel with the scale-up.
        final Animator indeterminateAnimation = ObjectAnimator.ofFloat(drawable, "progress", 0f, 3600);
        indeterminateAnimation.setDuration(3600);

        //scale animation
        Animator a1 = ObjectAnimator.ofFloat(drawable, "circleScale", 0, 1f);
        a1.setDuration(3600);
        // On start the drawable is switched to indeterminate; on end the progress animator is
        // ended explicitly, indeterminate mode is cleared and progress reset to 0, so the ring is
        // left determinate and empty.
        a1.addListener(new EmptyAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                drawable.setIndeterminate(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                indeterminateAnimation.end();
                drawable.setIndeterminate(false);
                drawable.setProgress(0f);
            }
        });
        result.playTogether(a1, indeterminateAnimation);
        return result;
    }

    /**
     * Animate the progress and background color.
     */
    private Animator prepareStyle2Animation() {
        AnimatorSet result = new AnimatorSet();
        // Progress runs 0 to 1 over 3600 ms with ease-in/ease-out, alongside the color change.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(drawable, "progress", 0f, 1f);
        a1.setDuration(3600);
        a1.setInterpolator(new AccelerateDecelerateInterpolator());

        //color cycle
        ObjectAnimator a2 = ObjectAnimator.ofInt(drawable, "ringColor",
                getResources().getColor(android.R.color.holo_red_dark), getResources().getColor(android.R.color.holo_green_light));
        // ringColor is a packed ARGB int, so ArgbEvaluator blends each channel separately; plain
        // int interpolation would mix the channels and pass through unrelated colors.
        a2.setEvaluator(new ArgbEvaluator());
        a2.setDuration(3600);
        result.playTogether(a1, a2);
        return result;
    }

    /**
     * Scale the loader and the re-grow it with an overshoot.
     */
    private Animator prepareStyle3Animation() {
        AnimatorSet animSetY = new AnimatorSet();

        //shrink
        Animator progressToZeroAnimator = ObjectAnimator.ofFloat(drawable, "progress", 0.75f, 0f);
        progressToZeroAnimator.setDuration(1200);
        progressToZeroAnimator.setInterpolator(new AnticipateInterpolator());
        Animator b1 = ObjectAnimator.ofFloat(drawable, "circleScale", 1f, 0f);
        b1.setDuration(1200);
        b1.setInterpolator(new AnticipateInterpolator());

        //grow
        Animator progressToThreeQuarter = ObjectAnimator.ofFloat(drawable, "progress", 0f, 0.75f);
        progressToThreeQuarter.setDuration(1200);
        progressToThreeQuarter.setStartDelay(3200);
        progressToThreeQuarter.setInterpolator(new OvershootInterpolator());
        Animator b2 = ObjectAnimator.ofFloat(drawable, "circleScale", 0f, 1f);
        b2.setDuration(1200);
        b2.setStartDelay(3200);
        b2.setInterpolator(new OvershootInterpolator());
        // All four are played together; the start delays alone produce the shrink, pause, grow
        // order.
        animSetY.playTogether(progressToZeroAnimator, b1, progressToThreeQuarter, b2);

        return animSetY;
    }

    @Override
    public View getLoadingView() {
        // Returns null: this screen supplies no loading view.
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return "Experiment for dev";
    }

    /**
     * Empty listener for code brevity.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

}
