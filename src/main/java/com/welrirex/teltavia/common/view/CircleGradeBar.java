/*
 * Gauge view drawn as a 270-degree arc open at the bottom. onDraw paints, in order, an optional
 * radial shadow disc, a filled segment in solidColor, the roundColor track, and a sweep-gradient
 * arc covering progress out of max. One Paint is reused for every step, so each step resets the
 * style, shader and color it needs. The center is width/2 on both axes.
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
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;

public class CircleGradeBar extends View {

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

    private int roundProgressColorStart;
    private int roundProgressColorEnd;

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

    public CircleGradeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleGradeBar);
        max = array.getInteger(R.styleable.CircleGradeBar_max, 100);
        //最大进度
        roundColor = array.getColor(R.styleable.CircleGradeBar_roundColor, Color.RED);
        roundProgressColor = array.getColor(R.styleable.CircleGradeBar_roundProgressColor, Color.BLUE);
        // Both gradient colors default to 0, which is fully transparent, when their attributes are
        // absent.
        roundProgressColorStart = array.getColor(R.styleable.CircleGradeBar_roundProgressColorStart, 0);
        roundProgressColorEnd = array.getColor(R.styleable.CircleGradeBar_roundProgressColorEnd, 0);
        //圆环进度的颜色
        solidColor = array.getColor(R.styleable.CircleGradeBar_solidColor, Color.WHITE);
        //圆中心背景颜色
        textColor = array.getColor(R.styleable.CircleGradeBar_textColor, Color.GREEN);
        textSize = array.getDimension(R.styleable.CircleGradeBar_textSize, 55);
        //圆中文字大小
        roundWidth = array.getDimension(R.styleable.CircleGradeBar_roundWidth, 10);
        textShow = array.getBoolean(R.styleable.CircleGradeBar_textShow, true);

        // The shadow color is fixed from a resource; only its width is an attribute.
        shadowColor = ContextCompat.getColor(getContext(),R.color.black_transparent20);
        shadowWidth = array.getDimension(R.styleable.CircleGradeBar_shadowWidth, 0);
        array.recycle();
    }


    /**
     * Takes effect only at the next redraw, because no invalidate is requested.
     */
    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int center = getWidth() / 2; //获取圆心的x坐标
        if (center <= 0) return;
        // Keeps the stroke inside the view: width 200 and roundWidth 10 give center 100 and radius
        // 95. The arc box is then inset by shadowWidth; 4 gives 9 to 191.
        float radius = center - roundWidth / 2;
        //圆环的半径

        if (LogUtil.isEnableLog()) {
            LogUtil.logi("Dorin", "onDraw  shadowWidth:" + shadowWidth);
        }

        // Draws a full disc from black at the center to shadowColor at the edge. Later drawing
        // covers it except for a rim of shadowWidth and the open bottom.
        if(shadowWidth >0) {
            paint.setStyle(Paint.Style.FILL);
            RadialGradient radialGradient = new RadialGradient(center, center, center, Color.BLACK, shadowColor, Shader.TileMode.MIRROR);
            paint.setShader(radialGradient);
            canvas.drawCircle(center, center, center, paint);
        }

        //绕中心点旋转度数

        {//绘制圆环颜色
            // The rotation is not undone, so every arc below starts at 135 degrees (lower left). A
            // 270-degree sweep goes over the top and ends at 45 degrees (lower right).
            canvas.rotate(-225, center, center);//要想让暂停时从0度开始往正上方走一遍
            // Clears a shader left by the shadow step or by the previous frame's progress arc. Any
            // set shader would override solidColor.
            paint.setShader(null);
            paint.setColor(solidColor);
            paint.setStyle(Paint.Style.FILL);
            RectF oval = new RectF(center - radius +shadowWidth, center - radius +shadowWidth, center + radius -shadowWidth, center + radius -shadowWidth);
            // With FILL and no center point, the arc is closed by its chord, so the filled area is
            // the circle minus the bottom segment.
            canvas.drawArc(oval, 0, 270, false, paint);
        }

        paint.setColor(roundColor); //设置圆环的颜色

        paint.setStyle(Paint.Style.STROKE); //设置空心圆

        paint.setStrokeWidth(roundWidth); //设置圆环宽度

        paint.setAntiAlias(true); //消除锯齿

        paint.setStrokeCap(Paint.Cap.ROUND);//设置笔头为圆形

        RectF oval = new RectF(center - radius +shadowWidth, center - radius +shadowWidth, center + radius -shadowWidth, center + radius -shadowWidth); //用于定义的圆弧的形状和大小的界限
        canvas.drawArc(oval, 0, 270, false, paint);//第二个参数为起始角度，第三个为扫过的角度

        if (progress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(roundWidth);
            int[] colors = {roundProgressColorStart, roundProgressColorEnd};
            float[] positions = {0,0};
            // Shader angles follow the rotated canvas, so the gradient starts at the arc start. A
            // full 270-degree arc ends only three quarters of the way to roundProgressColorEnd.
            SweepGradient sweepGradient = new SweepGradient(center, center, colors, null);
            paint.setShader(sweepGradient);
            // Integer math: progress 50 of max 100 gives 135 degrees.
            int v = progress * 270 / max;


            canvas.drawArc(oval, 0, v, false, paint);  //根据进度画圆弧
            if (LogUtil.isEnableLog()) {
                LogUtil.logi("Dorin", "onDraw  v:" + v);
            }
        }
    }

    /**
     * Negative values are ignored and keep the old progress. Values above max are clamped, so 150
     * of 100 becomes 100.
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
