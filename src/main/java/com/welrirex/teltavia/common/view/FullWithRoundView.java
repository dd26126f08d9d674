package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;

/**
 * This class will dim screen, except specific View
 */
public class FullWithRoundView extends RelativeLayout {

    private Paint eraserPaint; // 画笔

    private Bitmap bitmapBuffer; // 画布

    private Drawable showcaseDrawable; // 透明焦点背景区图片

    private Paint basicPaint;

    private Point point; // 透明焦点背景的圆心

    private int backgroundColour; // 背景颜色
    private final String TAG = FullWithRoundView.class.getSimpleName();

    public FullWithRoundView(Context context) {
        super(context);
        init(context);
    }

    public FullWithRoundView(Context context, AttributeSet attrs) {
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
        // With MULTIPLY the result alpha is source alpha times destination alpha. This paint has
        // alpha 0, so every pixel it covers becomes fully transparent, and that is how the hole is
        // cut into the dim layer.
        eraserPaint.setXfermode(porterDuffXfermode); // 画笔绘制规则，这里很重要！
        eraserPaint.setAntiAlias(true); // 抗锯齿
        // 必须的画笔，为了之后每次可以重绘制到imageView上
        basicPaint = new Paint();
        // 设置半圆半径
        int circleRadius = Tool.dip2px(context, 50);
        // Sets a default showcase so dispatchDraw always has a drawable, even if setRadius is
        // never called again.
        setRadius(circleRadius);
        // Alpha 0xB3 is 179 of 255, so by default the dim layer is about 70% opaque black.
        backgroundColour = 0xB3000000; // 背景色默认为透明的黑色
    }


    /**
     * 更新bitmap，内部使用
     */
    private void updateBitmap() {
        if (bitmapBuffer == null || haveBoundsChanged()) {
            if (bitmapBuffer != null) bitmapBuffer.recycle();
            // Reached only when both measured sizes are positive, because dispatchDraw checks
            // canUpdateBitmap first, and createBitmap rejects zero sizes. The old buffer is
            // recycled before it is replaced so its pixels are released at once.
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
        // Before the first measure there is nothing to size the buffer with, so only the children
        // are drawn. Once measured, nothing at all is drawn, not even the children, until setPoint
        // has been called.
        if (!canUpdateBitmap()) {
            super.dispatchDraw(canvas);
            return;
        }

        // 如果没有设置圆心等直接返回
        if (point == null) return;

        // 更新bitmap
        updateBitmap();

        // 对bitmap上色，使整个屏幕变成半透明黑色
        bitmapBuffer.eraseColor(backgroundColour);

        // create a canvas
        Canvas bufferCanvas = new Canvas(bitmapBuffer);

        // 圆心和半径
        int showcaseWidth = getShowcaseWidth();
        // The hole diameter is the showcase width. For a radius of 100 px, setRadius makes a 200
        // px bitmap, so radius here is 100 again. An odd width loses half a pixel to integer
        // division.
        int radius = showcaseWidth / 2;
        bufferCanvas.drawCircle(point.x, point.y, radius, eraserPaint);

        // 把showcase画到半透明黑色上,showcase即焦点区域图片，即画中画，此处是把原图画在了动图的上方,最后展示的时候是透明部分会被下面的原图显示出来
        int showcaseX = point.x - radius;
        int showcaseY = point.y - radius;
        // Draw the showcased drawable at the center of the circle
        showcaseDrawable.setBounds(showcaseX, showcaseY, showcaseX + showcaseWidth, showcaseY + showcaseWidth);
        showcaseDrawable.draw(bufferCanvas);
        // The buffer is drawn before super.dispatchDraw so the children, such as guide images,
        // land on top of the mask instead of being dimmed.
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
     * 设置圆心位置
     *
     * @param point 圆心
     */
    public void setPoint(Point point) {
        // The point is in this view's coordinates and is kept by reference, so changing the Point
        // later moves the hole on the next draw.
        this.point = point;
    }

    /**
     * 设置半径
     *
     * @param radius 半径
     */
    public void setRadius(int radius) {
        // Both sides are radius * 2 pixels, so a radius of 0 or less makes createBitmap throw.
        Bitmap circleBackgroundDrawable = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        // Create drawable.
        showcaseDrawable = new BitmapDrawable(getResources(), circleBackgroundDrawable);
    }

    /**
     * 背景颜色
     *
     * @param colour 颜色
     */
    public void setBackgroundColour(int colour) {
        // Takes effect on the next draw; nothing here forces a redraw.
        this.backgroundColour = colour;
    }
}
