/*
 * A full-screen, transparent, untitled dialog that shows two image buttons and a cancel button,
 * plus a blur helper that paints a blurred copy of a view group as another view's background. The
 * buttons fly in on Rebound springs. prepareAnimation must run after layout, to record each
 * button's resting position and build its springs. startAnimation then launches the first button
 * and, 40 ms later, the second. Every spring update repositions and rescales both buttons from the
 * shared buttonSpringList. Button taps report index 0 or 1 to the registered
 * ButtonOnClickListener, while the cancel button and the background both cancel the dialog.
 */
package com.welrirex.teltavia.util.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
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

/**
 * Function 自定义ButtonDialog
 */
public class ButtonDialog extends Dialog implements SpringListener,
		SpringSystemListener {

	private static final String TAG = "ButtonDialog";

	public interface ButtonOnClickListener {
		public void onClick(Dialog dialog, int which);
	}

	private ImageView ivButtom1, ivButtom2, ivButtomCancel;

	private RelativeLayout rlBackground;

	private ButtonOnClickListener onClickListener;

	private int which;

	private SpringSystem springSystem;

	private Context context;

	/**
	 * One map per animated button, holding the view under "name", its X, Y and scale springs with
	 * their configs, and its resting "endX" and "endY"; index 0 is ivButtom1 and index 1 is
	 * ivButtom2.
	 */
	private List<Map<String, Object>> buttonSpringList = new ArrayList<Map<String, Object>>();

	// 设置弹簧参数
	private SpringConfig CONVERGING;
	// 设置弹簧参数
	private SpringConfig SCALE;

	private int screenWidth; // 手机分辨率宽度

	private int screenHeight; // 手机分辨率高度

	private ViewBlurReady listener;

	/**
	 * y is the cancel button's top edge, used as the launch height; btWidth and btHeight come from
	 * ivButtom1 and ivButtom2 respectively and centre the launch point.
	 */
	private float x, y, btWidth, btHeight;

	public static interface ViewBlurReady {
		public void onViewBlurReady();
	}

	/**
	 * Zero padding and a MATCH_PARENT size make the window cover the screen, and the transparent
	 * ColorDrawable replaces the window background so only the layout shows.
	 */
	public ButtonDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buttom_view);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		initView(context);

	}

	public static Composer with(Context context, View blurInto,
			ViewBlurReady listener) {
		return new Composer(context, blurInto, listener);
	}

	/**
	 * Builder for a one-shot blur: settings collect in a BlurFactor, and onto() blurs the target
	 * and hands the result to the view given at construction.
	 */
	public static class Composer {
		private BlurFactor factor;
		private boolean async;
		private ViewBlurReady listener;
		private Context context;
		private View blurredView;

		public Composer(Context context, View blurInto, ViewBlurReady listener) {
			this.listener = listener;
			this.context = context;
			blurredView = blurInto;
			blurredView.setTag(TAG);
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
		 * The target must already be measured, because its measured size sizes the blur. After
		 * async(), the work goes to a BlurTask; otherwise Blur.rs runs on the calling thread.
		 */
		public void onto(final ViewGroup target) {
			factor.width = target.getMeasuredWidth();
			factor.height = target.getMeasuredHeight();

			if (async) {
				new BlurTask(target, factor, new BlurTask.Callback() {
					@Override
					public void done(BitmapDrawable drawable) {
						addView(target, drawable);
					}
				}).execute();
			} else {
				addView(target, new BitmapDrawable(context.getResources(),
						Blur.rs(target, factor)));
			}
		}

		/**
		 * Reached on both the async and the direct path, so the listener is told once the blurred
		 * drawable is the view's background.
		 */
		private void addView(ViewGroup target, Drawable drawable) {
			Helper.setBackground(blurredView, drawable);
			listener.onViewBlurReady();
		}
	}

	public void setOnClickListener(ButtonOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Takes drawable resource ids for the two action buttons; the cancel button keeps its layout
	 * image.
	 */
	public void initButton(int drawable1, int drawable2) {
		ivButtom1.setImageDrawable(context.getResources().getDrawable(
				drawable1));
		ivButtom2.setImageDrawable(context.getResources().getDrawable(
				drawable2));
	}

	/**
	 * 初始化弹簧弹出动画
	 */
	private void initReboundAnimation(ImageView... scaleView) {
		buttonSpringList.clear();
		springSystem = SpringSystem.create();
		springSystem.addListener(this);
		for (int i = 0; i < scaleView.length; i++) {
			// Each button gets its own random configs, so the two move differently: position
			// tension runs from 3 to 8 with friction from 3 to 4, and scale tension runs from 40
			// to 80 with friction from 4 to 5.
			CONVERGING = SpringConfig.fromOrigamiTensionAndFriction(
					3 + Math.random() * 5, 3 + Math.random() * 1);
			SCALE = SpringConfig.fromOrigamiTensionAndFriction(
					40 + Math.random() * 40, 4 + Math.random() * 1);
			final Spring buttonSpringX = springSystem.createSpring();
			final Spring buttonSpringY = springSystem.createSpring();
			final Spring buttonSpringScale = springSystem.createSpring();
			buttonSpringX.addListener(this);
			buttonSpringY.addListener(this);
			buttonSpringScale.addListener(this);
			buttonSpringX.setSpringConfig(CONVERGING);
			buttonSpringY.setSpringConfig(CONVERGING);
			buttonSpringScale.setSpringConfig(SCALE);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", scaleView[i]);
			map.put("buttonSpringX", buttonSpringX);
			map.put("buttonSpringXValue", CONVERGING);
			map.put("buttonSpringY", buttonSpringY);
			map.put("buttonSpringYValue", CONVERGING);
			map.put("buttonSpringScale", buttonSpringScale);
			map.put("buttonSpringScaleValue", SCALE);
			buttonSpringList.add(map);
		}
		// Sizes and positions are read from the views at this point, so this must run after layout
		// and before startAnimation moves the buttons; otherwise endX and endY would hold a moved
		// spot.
		x = ivButtomCancel.getX();
		y = ivButtomCancel.getY();
		btWidth = ivButtom1.getWidth();
		btHeight = ivButtom2.getHeight();
		for (int i = 0; i < buttonSpringList.size(); i++) {
			ImageView imageView = (ImageView) buttonSpringList.get(i).get(
					"name");
			float endX = imageView.getX();
			float endY = imageView.getY();
			buttonSpringList.get(i).put("endX", endX);
			buttonSpringList.get(i).put("endY", endY);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView(Context context) {
		ivButtom1 = (ImageView) this.findViewById(R.id.ivButtom1);
		ivButtom2 = (ImageView) this.findViewById(R.id.ivButtom2);
		ivButtomCancel = (ImageView) this.findViewById(R.id.ivButtomCancel);
		ivButtom1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				which = 0;
				onClickListener.onClick(ButtonDialog.this, which);
			}
		});
		ivButtom2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				which = 1;
				onClickListener.onClick(ButtonDialog.this, which);
			}
		});

		ivButtomCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}

		});
		rlBackground = (RelativeLayout) this.findViewById(R.id.rlBackground);
		rlBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void disappearButtom() {
		ivButtom1.setVisibility(View.INVISIBLE);
		ivButtom2.setVisibility(View.INVISIBLE);
		ivButtomCancel.setVisibility(View.INVISIBLE);
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Call after the dialog's views are laid out, because startAnimation reads entries 0 and 1,
	 * which this builds.
	 */
	public void prepareAnimation() {
		initReboundAnimation(ivButtom1,ivButtom2);
	}
	
	/**
	 * Each button's X and Y springs jump to a launch point that is centred horizontally and half a
	 * button height above the cancel button's top. They then head to the recorded resting spot
	 * while the scale spring heads to 1. For a 1080-pixel screen and a 200-pixel button, the
	 * launch X is 540 - 100 = 440.
	 */
	public void startAnimation() {
		// 给取消界面一个动画
		ObjectAnimator animator = ObjectAnimator.ofFloat(ivButtomCancel, "Alpha",
				new float[] { 0.0F, 1.0F });
		animator.setDuration(300);
		animator.start();
		ivButtomCancel.setVisibility(View.VISIBLE);
		final Spring buttonSpringX = (Spring) buttonSpringList.get(0).get(
				"buttonSpringX");
		final Spring buttonSpringY = (Spring) buttonSpringList.get(0).get(
				"buttonSpringY");
		final Spring buttonSpringScale = (Spring) buttonSpringList.get(0).get(
				"buttonSpringScale");
		buttonSpringX.setCurrentValue(screenWidth / 2 - btWidth / 2);
		buttonSpringY.setCurrentValue(y - btHeight / 2);
		buttonSpringX.setEndValue((float) buttonSpringList.get(0).get("endX"));
		buttonSpringY.setEndValue((float) buttonSpringList.get(0).get("endY"));
		buttonSpringScale.setEndValue(1.0);
		ivButtom1.setVisibility(View.VISIBLE);
		// The second button follows 40 ms later through a Handler on the current thread's looper,
		// which staggers the two launches.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				final Spring buttonSpringX = (Spring) buttonSpringList.get(1)
						.get("buttonSpringX");
				final Spring buttonSpringY = (Spring) buttonSpringList.get(1)
						.get("buttonSpringY");
				final Spring buttonSpringScale = (Spring) buttonSpringList.get(
						1).get("buttonSpringScale");
				buttonSpringX.setCurrentValue(screenWidth / 2 - btWidth / 2);
				buttonSpringY.setCurrentValue(y - btHeight / 2);
				buttonSpringX.setEndValue((float) buttonSpringList.get(1).get(
						"endX"));
				buttonSpringY.setEndValue((float) buttonSpringList.get(1).get(
						"endY"));
				buttonSpringScale.setEndValue(1.0);
				ivButtom2.setVisibility(View.VISIBLE);
			}
		}, 40);
	}

	public View getBackground() {
		return rlBackground;
	}

	/**
	 * Whichever spring moved, every button is redrawn from its current spring values. Position
	 * values are absolute coordinates applied with setX and setY, not translations. A scale spring
	 * value of 0.5 maps to 0.8.
	 */
	@Override
	public void onSpringUpdate(Spring spring) {
		for (int i = 0; i < buttonSpringList.size(); i++) {
			ImageView imagveView = (ImageView) buttonSpringList.get(i).get(
					"name");
			Spring buttonSpringX = (Spring) buttonSpringList.get(i).get(
					"buttonSpringX");
			Spring buttonSpringY = (Spring) buttonSpringList.get(i).get(
					"buttonSpringY");
			Spring buttonSpringScale = (Spring) buttonSpringList.get(i).get(
					"buttonSpringScale");
			double currentValue = buttonSpringScale.getCurrentValue();
			float scale = (float) SpringUtil.mapValueFromRangeToRange(
					currentValue, 0, 1, 0.6, 1);// 弹簧从0-1，映射到按钮图片的缩放比例从0.6到1。
			imagveView.setScaleX(scale);
			imagveView.setScaleY(scale);
			float translationX = (float) buttonSpringX.getCurrentValue();
			imagveView.setX(translationX);
			float translationY = (float) buttonSpringY.getCurrentValue();
			imagveView.setY(translationY);
		}

	}

	/**
	 * The remaining callbacks are required by SpringListener and SpringSystemListener and do
	 * nothing here.
	 */
	@Override
	public void onSpringActivate(Spring spring) {
		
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

}
