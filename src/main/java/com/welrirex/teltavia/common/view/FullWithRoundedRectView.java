package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;

/**
 * This class will dim screen, except specific View
 */
public class FullWithRoundedRectView extends RelativeLayout {

    private Paint eraserPaint; // 画笔

    private Bitmap bitmapBuffer; // 画布

    private Drawable showcaseDrawable; // 透明焦点背景区图片

    private Paint basicPaint;

    private RectF rect; // 圆角矩形

    private float radius; // 圆角半径

    private int backgroundColour; // 背景颜色
    private final String TAG = FullWithRoundedRectView.class.getSimpleName();

    public FullWithRoundedRectView(Context context) {
        super(context);
        init(context);
    }

    public FullWithRoundedRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DottedLine, 0, 0);
        setAttrs(context, a);
        init(context);
    }

    private void setAttrs(Context context, TypedArray a) {
        a.recycle();
    }


    private void init(Context context) {
        // PorterDuffXfermode DST(多层重叠) - DST_ATOP(底部背景区域) - DST_OUT(透明背景区域) - DST_OVER(上层图层显示，下层图层消失)
        //         SRC(多层重叠) - SRC_ATOP(与底部背景遮挡区域重叠) - SRC_OUT(与下层透明区域重叠的区域消失) - SRC_OVER(上层图层显示下层部分显示专) -
        //         DARKEN(下层显示的颜色图层减去上层不显示的颜色图层，其他的不要) - LIGHTEN(下层不显示的颜色图层消失，其他的都显示) - MULTIPLY(正片叠底) - SCREEN(多张图重叠叠加)
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        // 设置画笔
        eraserPaint = new Paint();
        eraserPaint.setColor(0xFFFFFF);
        eraserPaint.setAlpha(0);
        // MULTIPLY multiplies source and destination alpha, so with alpha 0 this paint clears
        // whatever it covers and opens the rounded hole.
        eraserPaint.setXfermode(porterDuffXfermode); // 画笔绘制规则，这里很重要！
        eraserPaint.setAntiAlias(true); // 抗锯齿
        // 必须的画笔，为了之后每次可以重绘制到imageView上
        basicPaint = new Paint();
        // Alpha 0xB3 is 179 of 255, about 70% opaque black.
        backgroundColour = 0xB3000000; // 背景色默认为透明的黑色
    }


    /**
     * 更新bitmap，内部使用
     */
    private void updateBitmap() {
        if (bitmapBuffer == null || haveBoundsChanged()) {
            if (bitmapBuffer != null) bitmapBuffer.recycle();
            // Only reached with positive measured sizes, since createBitmap rejects zero. The
            // previous buffer is recycled before it is replaced.
            bitmapBuffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * 测试bitmap是否改变，内部使用
     */
    private boolean haveBoundsChanged() {
        return getMeasuredWidth() != bitmapBuffer.getWidth() || getMeasuredHeight() != bitmapBuffer.getHeight();
    }

    /**
     * 判断是否可以更新bitmap，内部使用
     */
    private boolean canUpdateBitmap() {
        return getMeasuredHeight() > 0 && getMeasuredWidth() > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Unmeasured, only the children are drawn. Once measured, nothing is drawn at all until
        // setRectF has been called.
        if (!canUpdateBitmap()) {
            super.dispatchDraw(canvas);
            return;
        }

        // 如果没有设置矩形直接返回
        if (rect == null) return;

        // 更新bitmap
        updateBitmap();

        // 对bitmap上色，使整个屏幕变成半透明黑色
        bitmapBuffer.eraseColor(backgroundColour);

        // create a canvas
        Canvas bufferCanvas = new Canvas(bitmapBuffer);

        // 圆角矩形
        int showcaseWidth = getShowcaseWidth();
        // The corner radii passed are the stored radius: after setRadius(20, view) the
        // corners are drawn with 20. init sets no showcase drawable here, so drawing with a rect
        // but before setRadius throws a NullPointerException in getShowcaseWidth.
        bufferCanvas.drawRoundRect(rect, radius, radius, eraserPaint);

        // 把showcase画到半透明黑色上,showcase即焦点区域图片，即画中画，此处是把原图画在了动图的上方,最后展示的时候是透明部分会被下面的原图显示出来
        int showcaseX = (int) rect.left;
        int showcaseY = (int) rect.top;
        // Draw the showcased drawable at the top-left corner of the rect
        showcaseDrawable.setBounds(showcaseX, showcaseY, showcaseX + showcaseWidth, showcaseY + showcaseWidth);
        // The drawable is bounded as a square of its intrinsic width, anchored at the rect's
        // top-left corner; its height is not used.
        showcaseDrawable.draw(bufferCanvas);
        // Drawn before super.dispatchDraw so the children stay on top of the mask.
        canvas.drawBitmap(bitmapBuffer, 0, 0, basicPaint);
        super.dispatchDraw(canvas);
    }

    /**
     * 获得showcase宽度
     *
     * @return showcase宽度
     */
    public int getShowcaseWidth() {
        return showcaseDrawable.getIntrinsicWidth();// The intrinsic width corresponds to the width of the original image, and the intrinsic height corresponds to the height of the original image.
    }

    /**
     * 获得showcase高度
     *
     * @return showcase高度
     */
    private int getShowcaseHeight() {
        return showcaseDrawable.getIntrinsicHeight();
    }

    /**
     * 设置圆角矩形
     *
     * @param rectF 圆角矩形
     */
    public void setRectF(RectF rectF) {
        // Kept by reference and read on each draw, in this view's coordinates.
        this.rect = rectF;
    }

    /**
     * 设置半径
     *
     * @param radius 半径
     */
    public void setRadius(int radius, View view) {
        this.radius = radius;
        // The view must already be laid out. The bitmap is view width plus radius wide and radius
        // * 2 high; for example, width 300 and radius 40 give 340 x 80. A radius of 0 makes
        // createBitmap throw.
        Bitmap circleBackgroundDrawable = Bitmap.createBitmap(view.getWidth() + radius, radius * 2, Bitmap.Config.ARGB_8888);
        // Create drawable.
        showcaseDrawable = new BitmapDrawable(getResources(), circleBackgroundDrawable);
    }

    /**
     * 背景颜色
     *
     * @param colour 颜色
     */
    public void setBackgroundColour(int colour) {
        this.backgroundColour = colour;
    }
}
