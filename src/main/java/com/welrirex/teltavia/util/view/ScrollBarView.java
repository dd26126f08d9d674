/*
 * Draws a filled indicator shape on a ScrollView and animates it from its last position to a
 * target rect. setTargetRect sets the destination. update then steps drawRect toward it on a
 * Handler loop, invalidating the span between the old and new positions. onDraw paints drawRect as
 * a shape with bowed top and bottom edges. When the top edge reaches the target, the target
 * becomes the start of the next move.
 */
package com.welrirex.teltavia.util.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrirex.teltavia.util.LogUtil;

/**
 * 图层：滑动条
 */

public class ScrollBarView extends ScrollView {

    public ScrollBarView(Context context) {
        super(context);
        init();
    }

    public ScrollBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ScrollBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private Paint rectPaint;
    private int indicatorColor = 0xFF71B844;
    private Rect historyRect; //上一次rect
    /**
     * historyRect is where the current move starts, targetRect where it ends, and drawRect what
     * onDraw paints.
     */
    private Rect targetRect; //目标位置rect位置
    private Rect drawRect; //绘制位置rect位置


    // initialization
    protected void init() {
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true); // 设置抗锯齿
        rectPaint.setStyle(Paint.Style.FILL);//填充
        rectPaint.setColor(indicatorColor);
        historyRect = new Rect();
        targetRect = new Rect();
        drawRect = new Rect();
    }

    /**
     * 设置目标位置rect
     *
     * @param rect
     */
    public void setTargetRect(Rect rect) {
        // Keeps the caller's Rect itself, so later changes to that Rect move the target.
        targetRect = rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints drawRect after the base drawing. The three logs below run on every draw, not just
        // during an animation.
        canvas.drawPath(getDrawPath(drawRect), rectPaint);

        LogUtil.logi("@@@@historyRect left=" + historyRect.left
                + " right=" + historyRect.right
                + " top=" + historyRect.top
                + " bottom=" + historyRect.bottom);
        LogUtil.logi("@@@@targetRect left=" + targetRect.left
                + " right=" + targetRect.right
                + " top=" + targetRect.top
                + " bottom=" + targetRect.bottom);
        LogUtil.logi("@@@@drawRect left=" + drawRect.left
                + " right=" + drawRect.right
                + " top=" + drawRect.top
                + " bottom=" + drawRect.bottom);
    }

    /**
     * 设置绘制路径
     */
    @NonNull
    private static Path getDrawPath(Rect drawRect) {
        // Bend depth is one sixteenth of the height: 160 px gives 10. Below 16 px it is 0 and the
        // edges are straight.
        int rx = (drawRect.bottom - drawRect.top) / 16; //变形弧度比例
        Path p = new Path();
        p.moveTo(drawRect.left, drawRect.top);
        // Control point above the middle bows the top edge, which ends rx below the top on the
        // right. The bottom edge mirrors it and ends at the left corner.
        p.quadTo((drawRect.left + drawRect.right) / 2, drawRect.top - rx / 2, drawRect.right, drawRect.top + rx);
        p.lineTo(drawRect.right, drawRect.bottom - rx);
        p.quadTo((drawRect.right + drawRect.left) / 2, drawRect.bottom + rx / 2, drawRect.left, drawRect.bottom);
        p.lineTo(drawRect.left, drawRect.top);
        return p;
    }

    /**
     * 刷新箭头动画
     */
    public void update() {
        // Uses the calling thread's looper, so call this from a thread that has one. Each call
        // starts its own loop with its own step count.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            int step = 0;

            @Override
            public void run() {
                // Stops only when the tops are exactly equal, which the clamp in measureDrawRect
                // eventually produces. The target then becomes the start of the next move.
                if (drawRect.top == targetRect.top) {//已经到达目标位置,结束
                    handler.removeCallbacks(this);
                    historyRect.set(targetRect);
                    return;
                } else {
                    measureDrawRect(step);
                    ScrollBarView.this.invalidate(getInvalidateRect());
                }
                // Reposts with a 1 ms delay, so speed depends on how often the handler runs rather
                // than on a fixed frame rate.
                handler.postDelayed(this, 1);
                step++;
            }
        });
    }

    /**
     * 测定绘制矩形大小
     */
    private void measureDrawRect(int step) {
        // Each step moves a tenth of the gap, or the whole gap when it is under 10 px, capped at
        // twice the target height. Example: moving from top 0 to a target spanning 200 to 250
        // gives 20 per step and lands on the tenth step. A gap of 7 is covered in one step.
        int distance = targetRect.top - historyRect.top;//距离
        int height = targetRect.bottom - targetRect.top;
        distance = Math.abs(distance) < 10 ? distance : distance / 10;
        if (distance > 0) {
            distance = height > 0 && distance > 2 * height ? 2 * height : distance;
        } else {
            distance = height > 0 && distance < 2 * -height ? 2 * -height : distance;
        }
        drawRect.left = targetRect.left;
        drawRect.right = targetRect.right;
        // Integer division drops the remainder (a gap of 205 moves 20 per step), and the clamp
        // below snaps the last step onto the target.
        drawRect.top = historyRect.top + distance * (step + 1);
        if (historyRect.top < targetRect.top) {
            drawRect.top = drawRect.top > targetRect.top ? targetRect.top : drawRect.top;
        } else {
            drawRect.top = drawRect.top < targetRect.top ? targetRect.top : drawRect.top;
        }

        // Height always matches the target's height.
        drawRect.bottom = drawRect.top + (targetRect.bottom - targetRect.top);
    }

    /**
     * 获取需要刷新区域
     */
    private Rect getInvalidateRect() {
        // Vertically spans from the old top to the new bottom, or the reverse when moving up,
        // between the target's left and right.
        Rect rect = new Rect();
        rect.left = targetRect.left;
        rect.right = targetRect.right;
        if (targetRect.top - historyRect.top > 0) {
            rect.top = historyRect.top;
            rect.bottom = targetRect.bottom;
        } else {
            rect.top = targetRect.top;
            rect.bottom = historyRect.bottom;
        }
        return rect;
    }
}
