/*
 * Static helpers for two view animations: one moves a view along a curve built by PathUtil while
 * shrinking it, and the other blends a view's background between two colours.
 */
package com.welrirex.teltavia.util.view;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.welrirex.teltavia.util.PathUtil;

public class AnimUtil {
	/**
	 * The returned animator is not started, so the caller decides when it runs. Its animated value
	 * is the distance travelled along the path, from 0 to the full length, over 400 ms with
	 * acceleration.
	 */
	public static ValueAnimator getArcAnim(final View vMove, View vFrom, View vTo, final ViewGroup container, int xOff, int yOff) {
		final Path path = PathUtil.makeAddCartPathByView(vMove, vFrom, vTo, container, xOff, yOff);
		final PathMeasure pathMeasure = new PathMeasure(path, false);
		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1F, 0F);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1F, 0F);
		final float length = pathMeasure.getLength();
		// 沿路径移动的动画
		ValueAnimator bezierAnim = ValueAnimator.ofFloat(0F, length);
		ValueAnimator.ofPropertyValuesHolder(scaleXHolder, scaleYHolder);
		bezierAnim.setDuration(400);
		bezierAnim.setInterpolator(new AccelerateInterpolator());
		bezierAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// 实时获取当前的位移距离，得到当前的坐标值
				float value = (Float) valueAnimator.getAnimatedValue();
				float[] mCurrentPosition = new float[2];
				// getPosTan turns the travelled distance into a point on the path, and that point
				// becomes the view's translation for this frame.
				pathMeasure.getPosTan(value, mCurrentPosition, null);
				vMove.setTranslationX(mCurrentPosition[0]);
				vMove.setTranslationY(mCurrentPosition[1]);
				// 随移动距离缩小，最小缩放到0.2
				float scale = Math.max(1f - value / length, 0.2F);
				vMove.setScaleX(scale);
				vMove.setScaleY(scale);

			}
		});
		return bezierAnim;
	}
	/**
	 * Starts at once and runs for 1000 ms, easing in and out.
	 */
	public static void changeColourAnim(final View view, int startClolor,int endColour){
		final ValueAnimator valueAnimator=ValueAnimator.ofObject(new ArgbEvaluator(),startClolor,endColour);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				Drawable drawable=view.getBackground();
				// A GradientDrawable background only has its fill recoloured, so its shape is
				// kept; any other background is replaced with a plain colour.
				if (drawable instanceof GradientDrawable) {
					GradientDrawable gradientDrawable=(GradientDrawable)drawable;
					gradientDrawable.setColor((Integer) valueAnimator.getAnimatedValue());
				} else {
					view.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
				}

			}
		});
		valueAnimator.setDuration(1000);
		valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		valueAnimator.start();
	}
}
