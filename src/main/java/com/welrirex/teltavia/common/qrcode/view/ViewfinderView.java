/*
 * Draws the scanning overlay around CameraManager's framing rect: four mask strips outside it,
 * then either the result bitmap shown faded inside it, or corner marks, a moving scan line and
 * candidate points. The animation comes from onDraw invalidating the frame area again every 16 ms
 * while no result bitmap is set; showing a bitmap stops it until drawViewfinder. Candidate points
 * come in from the decode thread through addPossibleResultPoint and are handed over under the
 * view's monitor. Each draw shows the new batch bright and the batch before it faded.
 */
package com.welrirex.teltavia.common.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框：扫描框外画半透明遮罩，框的四角画标记，框内有上下移动的扫描线，
 * 并画出解码过程中找到的候选点。
 */
public final class ViewfinderView extends View {

    /**
     * 16 ms per step is about 60 redraws a second.
     */
    private static final long ANIMATION_DELAY = 16L;
    private static final int DEFAULT_MASK_COLOR = 0x60000000;
    private static final int RESULT_COLOR = 0xB0000000;
    private static final int POINT_COLOR = 0xC0FFBD21;
    /**
     * Cap on pending points; see addPossibleResultPoint for how the list is trimmed.
     */
    private static final int MAX_RESULT_POINTS = 20;
    private static final int POINT_SIZE = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int frameColor;
    private int maskColor = DEFAULT_MASK_COLOR;
    private Bitmap resultBitmap;
    /**
     * Starts out of range, so the first onDraw moves the line to frame.top.
     */
    private int scanLineTop = -1;
    /**
     * Written on the decode thread and swapped on the UI thread, always while holding this view's
     * monitor.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<>(5);
    /**
     * The batch drawn on the previous pass, or null once a pass found no new points.
     */
    private List<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        frameColor = ContextCompat.getColor(context, R.color.main_orange3);
    }

    /**
     * 设置扫描框外遮罩的颜色
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrame();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        // A darker mask is used while a result bitmap is shown.
        paint.setColor(resultBitmap != null ? RESULT_COLOR : maskColor);
        // Top and bottom strips span the full width, and the two side strips fill only the frame's
        // height, so the frame itself stays unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            // 扫描成功后在框内显示识别到的图像
            paint.setAlpha(0xA0);
            // A null source rect scales the whole bitmap into the frame, using the alpha set
            // above.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            // Returns without postInvalidateDelayed, so the animation stops until drawViewfinder
            // or another invalidate.
            return;
        }

        drawCorners(canvas, frame);

        // 扫描线从上到下循环移动
        int lineHeight = Math.max(1, (int) (2 * density));
        int margin = (int) (4 * density);
        // Wraps once the line would pass the bottom: with top 100 and bottom 400, it moves 100,
        // 109, … 388, then 397 is over 394 and it restarts at 100.
        if (scanLineTop < frame.top || scanLineTop > frame.bottom - lineHeight) {
            scanLineTop = frame.top;
        }
        paint.setColor(frameColor);
        // setColor also resets alpha, so the alpha must be set after it.
        paint.setAlpha(0xC0);
        canvas.drawRect(frame.left + margin, scanLineTop, frame.right - margin, scanLineTop + lineHeight, paint);
        scanLineTop += Math.max(1, (int) (3 * density));

        drawResultPoints(canvas, frame);

        // Invalidates only the frame area, which is where the line and the points move.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    private void drawCorners(Canvas canvas, Rect frame) {
        // Each corner is an L of two bars, 18 dp long and 3 dp thick (at least 2 px).
        int cornerLength = (int) (18 * density);
        int cornerWidth = Math.max(2, (int) (3 * density));
        paint.setColor(frameColor);
        paint.setAlpha(0xFF);
        // 左上
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        // 右上
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        // 左下
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        // 右下
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
    }

    private void drawResultPoints(Canvas canvas, Rect frame) {
        Rect previewFrame = null;
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            previewFrame = cameraManager.getFramingRectInPreview();
        }
        // Points are in preview coordinates; without a valid preview rect they can't be mapped, so
        // none are drawn.
        if (previewFrame == null || previewFrame.width() <= 0 || previewFrame.height() <= 0) {
            return;
        }
        // A 600 px frame over a 300 px preview rect gives scaleX 2, so a point at x = 50 is drawn
        // at frame.left + 100.
        float scaleX = frame.width() / (float) previewFrame.width();
        float scaleY = frame.height() / (float) previewFrame.height();

        List<ResultPoint> currentPossible;
        List<ResultPoint> currentLast;
        // If new points came in, the decode thread gets a fresh list and this batch becomes the
        // faded one; if none came in, the faded batch is drawn once more and then dropped.
        synchronized (this) {
            currentPossible = possibleResultPoints;
            currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
            }
        }
        paint.setColor(POINT_COLOR);
        if (!currentPossible.isEmpty()) {
            paint.setAlpha(0xC0);
            for (ResultPoint point : currentPossible) {
                // New points use a 6 px radius (not scaled by density), and the faded batch below
                // uses 3 px at alpha 0x60.
                canvas.drawCircle(frame.left + (int) (point.getX() * scaleX),
                        frame.top + (int) (point.getY() * scaleY), POINT_SIZE, paint);
            }
        }
        if (currentLast != null) {
            paint.setAlpha(0x60);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frame.left + (int) (point.getX() * scaleX),
                        frame.top + (int) (point.getY() * scaleY), POINT_SIZE / 2f, paint);
            }
        }
    }

    private Rect getFrame() {
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager == null) {
            cameraManager = CameraManager.getInstance(getContext());
        }
        // A null rect makes onDraw draw nothing.
        return cameraManager.getFramingRect();
    }

    /**
     * 清除上次的结果图，重新开始绘制扫描动画
     */
    public void drawViewfinder() {
        // The field is cleared before recycling, so the view no longer holds the bitmap once it is
        // recycled; the view owns any bitmap passed to drawResultBitmap.
        Bitmap bitmap = resultBitmap;
        resultBitmap = null;
        if (bitmap != null) {
            bitmap.recycle();
        }
        invalidate();
    }

    /**
     * 在扫描框内显示扫描到的图像，直到下次 drawViewfinder
     */
    public void drawResultBitmap(Bitmap barcode) {
        // The view keeps this bitmap until drawViewfinder recycles it, so the caller must not use
        // it after that.
        resultBitmap = barcode;
        invalidate();
    }

    /**
     * 解码线程找到的候选点，下一帧绘制
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
            int size = possibleResultPoints.size();
            // Past 20 points, the oldest size − 10 are removed: the 21st add clears 11 and leaves
            // the newest 10.
            if (size > MAX_RESULT_POINTS) {
                possibleResultPoints.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }
}
