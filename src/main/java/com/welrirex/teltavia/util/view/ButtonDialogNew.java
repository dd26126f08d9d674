/*
 * Shows a full-screen, transparent dialog in which three image buttons fly out on springs while a
 * cancel button fades in, plus a builder that blurs a view group into another view's background.
 * The caller sets the screen size, calls prepareAnimation once the buttons are laid out, then
 * calls startAnimation. prepareAnimation fills buttonSpringList with one map of X, Y and scale
 * springs per button and records each button's laid-out position as its target. Every spring
 * reports to onSpringUpdate, which rereads all springs and moves and scales every button. Taps on
 * the three buttons reach ButtonOnClickListener with index 0 to 2, while taps on cancel or the
 * background dismiss the dialog.
 */
package com.welrirex.teltavia.util.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringSystemListener;
import com.facebook.rebound.SpringUtil;
import com.welrirex.teltavia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;
import jp.wasabeef.blurry.internal.BlurTask;
import jp.wasabeef.blurry.internal.Helper;

public class ButtonDialogNew extends Dialog implements SpringListener,
        SpringSystemListener {
    /**
     * Set by setScreenSize; only the width is read, to centre each button's starting X.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Position of the cancel button, captured in initReboundAnimation; y is the line every button
     * starts its Y from.
     */
    private float x;
    private float y;
    /**
     * Button size captured from the laid-out views: the width comes from the first button, the
     * height from the second.
     */
    private float btWidth;
    private float btHeight;

    private RelativeLayout rlBackground;
    private ImageView ivButtom1;
    private ImageView ivButtom2;
    private ImageView ivButtom3;
    private ImageView ivButtomCancel;

    /**
     * One map per animated button, in the order passed to initReboundAnimation. Each map holds the
     * view under "name", its three springs and their configs, and its target "endX"/"endY" as
     * Float; startAnimation reads entries 0 to 2 by index.
     */
    private List<Map<String, Object>> buttonSpringList = new ArrayList<Map<String, Object>>();
    private ButtonOnClickListener onClickListener;
    private SpringSystem springSystem;
    /**
     * Overwritten for every button in initReboundAnimation, so after it returns these hold the
     * last button's configs.
     */
    private SpringConfig CONVERGING;
    private SpringConfig SCALE;
    /**
     * Index of the last tapped button, 0 to 2, set just before onClickListener is called.
     */
    private int which;

    private Context context;

    private static final String TAG = "ButtonDialogNew";
    private ViewBlurReady listener;

    /**
     * Builder that sets the blurred image of a target view group as the background of blurredView
     * and then notifies the listener.
     */
    public static class Composer {

        private View blurredView;

        private Context context;
        private BlurFactor factor;

        private boolean async;

        private ViewBlurReady listener;

        public Composer(Context context, View blurredView, ViewBlurReady listener) {
            this.listener = listener;
            this.context = context;
            this.blurredView = blurredView;
            // Tags the blurred view with the dialog's TAG constant.
            this.blurredView.setTag(TAG);
            factor = new BlurFactor();
        }

        public Composer radius(int radius) {
            factor.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            factor.sampling = sampling;
            return this;
        }

        public Composer color(int color) {
            factor.color = color;
            return this;
        }

        public Composer async() {
            async = true;
            return this;
        }

        /**
         * Sizes the blur from the target's measured width and height, so call this only after the
         * target has been measured.
         */
        public void onto(ViewGroup target) {

            // factor target size
            factor.width = target.getMeasuredWidth();
            factor.height = target.getMeasuredHeight();

            // With async set, BlurTask does the blur and the result is applied in its callback;
            // otherwise Blur.rs blurs within this call and the result is applied at once.
            if (async) {
                new BlurTask(target, factor, new BlurTask.Callback() {
                    @Override
                    public void done(BitmapDrawable drawable) {
                        addView(target, drawable);
                    }
                }).execute();
            } else {
                Drawable drawable = new BitmapDrawable(context.getResources(), Blur.rs(target, factor));
                addView(target, drawable);
            }
        }

        /**
         * Sets the drawable as blurredView's background before calling onViewBlurReady, so the
         * listener sees the finished background.
         */
        private void addView(ViewGroup target, Drawable drawable) {
            Helper.setBackground(blurredView, drawable);
            listener.onViewBlurReady();

        }
    }

    public interface ButtonOnClickListener {
        public void onClick(Dialog dialog, int which);
    }

    public static Composer with(Context context, View blurredView, ViewBlurReady listener) {

        return new Composer(context, blurredView, listener);
    }

    public void setOnClickListener(ButtonOnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Makes the window fill the screen with no title, no decor padding and a transparent
     * background, so only the layout's own views show. initView runs after setContentView because
     * it looks its views up in that layout.
     */
    public ButtonDialogNew(Context context) {
        super(context);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.buttom_view_new);

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(context);

    }

    /**
     * Replaces the three button images; the arguments are drawable resource ids for buttons 1 to
     * 3, in that order.
     */
    public void initButton(int buttomImageId1, int buttomImageId2,
                           int buttomImageId3) {

        ivButtom1.setImageDrawable(context.getResources().getDrawable(
                buttomImageId1));
        ivButtom2.setImageDrawable(context.getResources().getDrawable(
                buttomImageId2));
        ivButtom3.setImageDrawable(context.getResources().getDrawable(
                buttomImageId3));

    }

    /**
     * Builds three springs per view. X and Y share one random config with tension 3 to 8 and
     * friction 3 to 4, and scale uses a stiffer one with tension 40 to 80 and friction 4 to 5, so
     * each button settles at a slightly different rate. The dialog listens to every spring and to
     * the spring system.
     */
    private void initReboundAnimation(ImageView... list) {
        // Clearing the list stops repeated calls from piling up extra entries; each call also
        // creates a new spring system.
        buttonSpringList.clear();
        springSystem = SpringSystem.create();
        springSystem.addListener(this);
        for (int i = 0; i < list.length; i++) {
            CONVERGING = SpringConfig.fromOrigamiTensionAndFriction(
                    Math.random() * 5 + 3, 3 + 1 * Math.random());
            SCALE = SpringConfig.fromOrigamiTensionAndFriction(Math.random()
                    * 40 + 40, Math.random() * 1 + 4);

            Spring buttonSpringX = springSystem.createSpring();
            Spring buttonSpringY = springSystem.createSpring();
            Spring buttonSpringScale = springSystem.createSpring();
            buttonSpringX.addListener(this);
            buttonSpringY.addListener(this);
            buttonSpringScale.addListener(this);
            buttonSpringX.setSpringConfig(CONVERGING);
            buttonSpringY.setSpringConfig(CONVERGING);
            buttonSpringScale.setSpringConfig(SCALE);
            Map<String, Object> tempMapX = new HashMap<String, Object>();
            tempMapX.put("name", list[i]);
            tempMapX.put("buttonSpringX", buttonSpringX);
            tempMapX.put("buttonSpringXValue", CONVERGING);
            tempMapX.put("buttonSpringY", buttonSpringY);
            tempMapX.put("buttonSpringYValue", CONVERGING);
            tempMapX.put("buttonSpringScale", buttonSpringScale);
            tempMapX.put("buttonSpringScaleValue", SCALE);
            buttonSpringList.add(tempMapX);
        }
        // Positions and sizes are read from the views at this point, so the views must already be
        // laid out; before layout Android reports 0 for them.
        x = ivButtomCancel.getX();
        y = ivButtomCancel.getY();

        btWidth = ivButtom1.getWidth();
        btHeight = ivButtom2.getHeight();

        // remember each button's laid-out position as its animation target
        for (int i = 0; i < buttonSpringList.size(); i++) {
            ImageView temp = (ImageView) buttonSpringList.get(i)
                    .get("name");
            buttonSpringList.get(i).put("endX", temp.getX());
            buttonSpringList.get(i).put("endY", temp.getY());


        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView(Context context) {
        ivButtom1 = (ImageView) findViewById(R.id.ivButtom1);

        ivButtom2 = (ImageView) findViewById(R.id.ivButtom2);
        ivButtom3 = (ImageView) findViewById(R.id.ivButtom3);

        ivButtomCancel = (ImageView) findViewById(R.id.ivButtomCancel);


        // onClickListener must be set before any of the three buttons is tapped; which is stored
        // first and then passed on.
        ivButtom1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                which = 0;
                onClickListener.onClick(ButtonDialogNew.this, which);

            }
        });

        ivButtom2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                which = 1;
                onClickListener.onClick(ButtonDialogNew.this, which);

            }
        });

        ivButtom3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                which = 2;
                onClickListener.onClick(ButtonDialogNew.this, which);

            }
        });


        // Tapping the cancel button or anywhere on the background closes the dialog without
        // calling onClickListener.
        ivButtomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rlBackground = (RelativeLayout) findViewById(R.id.rlBackground);
        rlBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    /**
     * Hides all four buttons; startAnimation makes each one visible again as it is launched.
     */
    public void disappearButtom() {
        this.ivButtom1.setVisibility(View.INVISIBLE);
        this.ivButtom2.setVisibility(View.INVISIBLE);
        this.ivButtom3.setVisibility(View.INVISIBLE);

        this.ivButtomCancel.setVisibility(View.INVISIBLE);
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void prepareAnimation() {
        initReboundAnimation(ivButtom1, ivButtom2, ivButtom3);
    }

    /**
     * Fades the cancel button in over 300 ms, then launches each button from the horizontal centre
     * at the cancel button's Y toward its laid-out spot. prepareAnimation must run first, because
     * the springs are read from buttonSpringList, and setScreenSize supplies the start X.
     */
    public void startAnimation() {

        ObjectAnimator animator = ObjectAnimator.ofFloat(
                ivButtomCancel, "Alpha", 0, 1);
        animator.setDuration(300);
        animator.start();
        ivButtomCancel.setVisibility(View.VISIBLE);
        Spring buttonSpringX = (Spring) buttonSpringList.get(0).get(
                "buttonSpringX");
        Spring buttonSpringY = (Spring) buttonSpringList.get(0).get(
                "buttonSpringY");
        Spring buttonSpringScale = (Spring) buttonSpringList.get(0).get(
                "buttonSpringScale");

        // With screenWidth 1080 and btWidth 200, the start X is 540 - 100 = 440, which centres the
        // button. screenWidth / 2 is integer division, so an odd width drops half a pixel. The
        // start Y centres the button on the cancel button's top edge.
        buttonSpringX.setCurrentValue(screenWidth / 2 - btWidth / 2);
        buttonSpringY.setCurrentValue(y - btHeight / 2);

        buttonSpringX.setEndValue((Float) buttonSpringList.get(0).get("endX"));
        buttonSpringY.setEndValue((Float) buttonSpringList.get(0).get("endY"));
        // The scale spring heads to 1, which onSpringUpdate maps to full size; its current value
        // is left as it is.
        buttonSpringScale.setEndValue(1);


        this.ivButtom1.setVisibility(View.VISIBLE);

        // Buttons 2 and 3 launch 40 ms and 80 ms after button 1.
        final Handler handle1 = new Handler();
        // new Handler() binds to the calling thread's looper, so startAnimation must run on a
        // thread that has one, such as the UI thread.
        handle1.postDelayed(new Runnable() {

            @Override
            public void run() {

                Spring buttonSpringX = (Spring) buttonSpringList.get(1).get(
                        "buttonSpringX");
                Spring buttonSpringY = (Spring) buttonSpringList.get(1).get(
                        "buttonSpringY");
                Spring buttonSpringScale = (Spring) buttonSpringList.get(1).get(
                        "buttonSpringScale");

                buttonSpringX.setCurrentValue(screenWidth / 2 - btWidth / 2);
                buttonSpringY.setCurrentValue(y - btHeight / 2);

                buttonSpringX.setEndValue((Float) buttonSpringList.get(1).get(
                        "endX"));
                buttonSpringY.setEndValue((Float) buttonSpringList.get(1).get(
                        "endY"));
                buttonSpringScale.setEndValue(1);

                ivButtom2.setVisibility(View.VISIBLE);

            }
        }, 40);

        final Handler handle2 = new Handler();
        handle2.postDelayed(new Runnable() {

            @Override
            public void run() {

                Spring buttonSpringX = (Spring) buttonSpringList.get(2).get(
                        "buttonSpringX");
                Spring buttonSpringY = (Spring) buttonSpringList.get(2).get(
                        "buttonSpringY");
                Spring buttonSpringScale = (Spring) buttonSpringList.get(2).get(
                        "buttonSpringScale");

                buttonSpringX.setCurrentValue(screenWidth / 2 - btWidth / 2);
                buttonSpringY.setCurrentValue(y - btHeight / 2);

                buttonSpringX.setEndValue((Float) buttonSpringList.get(2).get(
                        "endX"));
                buttonSpringY.setEndValue((Float) buttonSpringList.get(2).get(
                        "endY"));
                buttonSpringScale.setEndValue(1);

                ivButtom3.setVisibility(View.VISIBLE);

            }
        }, 80);


    }

    public View getBackground() {
        return rlBackground;
    }

    @Override
    public void onSpringActivate(Spring spring) {


    }

    /**
     * Runs for every spring of every button and repositions all buttons each time, not just the
     * owner of the spring. Scale maps the spring's 0..1 onto 0.6..1: 0 gives 0.6, 0.5 gives 0.8
     * and 1 gives full size.
     */
    @Override
    public void onSpringUpdate(Spring spring) {
        for (int i = 0; i < buttonSpringList.size(); i++) {
            ImageView temp = (ImageView) buttonSpringList.get(i).get("name");
            Spring buttonSpringX = (Spring) buttonSpringList.get(i).get(
                    "buttonSpringX");
            Spring buttonSpringY = (Spring) buttonSpringList.get(i).get(
                    "buttonSpringY");
            Spring buttonSpringScale = (Spring) buttonSpringList.get(i).get(
                    "buttonSpringScale");


            float mScaleVal = (float) SpringUtil.mapValueFromRangeToRange(
                    buttonSpringScale.getCurrentValue(), 0, 1, 0.6, 1);
            temp.setScaleX(mScaleVal);
            temp.setScaleY(mScaleVal);
            temp.setX((float) buttonSpringX.getCurrentValue());
            temp.setY((float) buttonSpringY.getCurrentValue());
        }

    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }

    @Override
    public void onBeforeIntegrate(BaseSpringSystem springSystem) {

    }

    @Override
    public void onAfterIntegrate(BaseSpringSystem springSystem) {
    }

    /**
     * Callback that Composer fires once the blurred background has been set.
     */
    public interface ViewBlurReady {
        public void onViewBlurReady();
    }

}
