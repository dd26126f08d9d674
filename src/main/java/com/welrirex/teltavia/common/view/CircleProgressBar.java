/*
 * Circular progress view. onDraw paints an optional shadow disc, a solidColor disc, and a full
 * ring in roundProgressColor. Unless progress has reached max, it then covers the unfinished part
 * with a thinner roundColor arc, so the finished part shows as the remaining roundProgressColor
 * ring. setProgress clamps and redraws. The center is width/2 on both axes.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;

public class CircleProgressBar extends View {

    /**
     * 　 画笔
     */
    private Paint paint = new Paint();

    /**
     * 进度
     */
    private int progress;

    /**
     * 是否显示中间的进度
     */
    private boolean textShow;

    /**
     * 　 圆环颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;

    /**
     * 字体颜色
     */
    private int textColor;

    /**
     * 字体大小
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    private int max;


    private int solidColor;
    private int shadowColor;
    //阴影大小
    private float shadowWidth;

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar);
        max = array.getInteger(R.styleable.CustomProgressBar_max, 100);
        //最大进度
        roundColor = array.getColor(R.styleable.CustomProgressBar_roundColor, Color.RED);
        roundProgressColor = array.getColor(R.styleable.CustomProgressBar_roundProgressColor, Color.BLUE);
        //圆环进度的颜色
        solidColor = array.getColor(R.styleable.CustomProgressBar_solidColor, Color.WHITE);
        //圆中心背景颜色
        textColor = array.getColor(R.styleable.CustomProgressBar_textColor, Color.GREEN);
        textSize = array.getDimension(R.styleable.CustomProgressBar_textSize, 55);
        //圆中文字大小
        roundWidth = array.getDimension(R.styleable.CustomProgressBar_roundWidth, 10);
        textShow = array.getBoolean(R.styleable.CustomProgressBar_textShow, true);

        // The shadow color comes from a resource; only shadowWidth is an attribute.
        shadowColor = ContextCompat.getColor(getContext(),R.color.black_transparent20);
        shadowWidth = array.getDimension(R.styleable.CustomProgressBar_shadowWidth, 0);
        array.recycle();
    }


    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int center = getWidth() / 2; //获取圆心的x坐标
        if (center <= 0) return;
        // Half the stroke is subtracted so the ring stays inside the width. shadowWidth shrinks it
        // further, leaving that rim of shadow visible.
        float radius = center - roundWidth / 2;
        //圆环的半径

        if (LogUtil.isEnableLog()) {
            LogUtil.logi("Dorin", "onDraw  shadowWidth:" + shadowWidth);
        }

        if(shadowWidth >0) {
            paint.setStyle(Paint.Style.FILL);
            RadialGradient radialGradient = new RadialGradient(center, center, center, Color.BLACK, shadowColor, Shader.TileMode.MIRROR);
            paint.setShader(radialGradient);
            canvas.drawCircle(center, center, center, paint);
        }

        {//绘制圆中心背景
            // Clears the radial shader from the shadow step, which would otherwise override
            // solidColor.
            paint.setShader(null);
            paint.setColor(solidColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, radius-shadowWidth, paint);
        }

        paint.setColor(roundProgressColor); //设置圆环的颜色

        paint.setStyle(Paint.Style.STROKE); //设置空心圆

        paint.setStrokeWidth(roundWidth); //设置圆环宽度

        paint.setAntiAlias(true); //消除锯齿

        // Full ring in the progress color; the arc below paints over the part not yet done.
        canvas.drawCircle(center, center, radius-shadowWidth, paint);

        // At max the whole ring stays roundProgressColor; at 0 the cover arc spans all 360
        // degrees.
        if (progress < max) {
            paint.setColor(roundColor); //设置圆环的颜色

            paint.setStyle(Paint.Style.STROKE); //设置空心圆

            // At 3/5 width the cover arc leaves the progress color showing at both edges:
            // roundWidth 10 gives a 6 px arc with 2 px of progress color on each side.
            paint.setStrokeWidth(roundWidth *3/5); //设置圆环宽度

            paint.setStrokeCap(Paint.Cap.ROUND);//设置笔头为圆形

            RectF oval = new RectF(center - radius +shadowWidth, center - radius +shadowWidth, center + radius -shadowWidth, center + radius -shadowWidth); //用于定义的圆弧的形状和大小的界限
            int pastAngle = progress * 360 / max;
            // -90 puts the start at 12 o'clock, -360 is a full turn with no effect, and -2 shifts
            // the arc 2 degrees back. Progress 25 of 100 gives pastAngle 90, startAngle -362, and
            // a 270-degree sweep ending 2 degrees before 12 o'clock.
            int startAngle = pastAngle- 90 - 360 - 2;
            canvas.drawArc(oval, startAngle, 360 - pastAngle, false, paint);  //根据进度画圆弧

            if (LogUtil.isEnableLog()) {
                LogUtil.logi("Dorin", "onDraw  startAngle:" + startAngle + ", pastAngle:" + pastAngle);
            }
        }
    }

    /**
     * Negative values are ignored; values above max are clamped to max before redrawing.
     */
    public void setProgress(int progress) {
        if (progress < 0) return;
        if (progress > max) progress = max;
        if (progress <= max) {
            this.progress = progress;
            //postInvalidate 可在非 UI 线程调用，请求重绘
            postInvalidate();
        }
    }
}
