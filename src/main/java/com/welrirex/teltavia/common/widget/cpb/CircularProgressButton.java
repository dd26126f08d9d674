/*
 * A button that shows its text in the idle, complete and error states and shrinks into a circle
 * with a progress ring while a task runs. setProgress maps the number to a state, swaps the text,
 * blocks clicks during progress and starts the morph animation. The state and the animated morph
 * value together drive onDraw, which paints the rounded background, then the ring once the button
 * is fully collapsed, then the text through super. In indeterminate mode the arc keeps scheduling
 * its own redraw on every frame.
 */
package com.welrirex.teltavia.common.widget.cpb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 带进度的按钮：
 * progress 为 0 时是普通按钮（显示原文字）；1~99 时收缩成圆形并显示进度环（不确定模式下为旋转的弧）；
 * 100 时展开为完成状态；-1 时展开为失败状态。
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;

    private enum State {
        IDLE, PROGRESS, COMPLETE, ERROR
    }

    private static final long MORPH_DURATION = 300L;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int idleColor = 0xFF0099CC;
    private int completeColor = 0xFF99CC00;
    private int errorColor = 0xFFFF4444;
    private int progressBgColor = Color.WHITE;
    private int ringColor = 0xFF0099CC;

    private CharSequence idleText;
    private CharSequence completeText = "完成";
    private CharSequence errorText = "失败";

    private int progress;
    private boolean indeterminateProgressMode;
    private State state = State.IDLE;
    /**
     * 0 为完整按钮，1 为圆形
     */
    private float morph;
    /**
     * Start angle of the indeterminate arc in degrees; it advances 6 per drawn frame and wraps at
     * 360.
     */
    private float indeterminateAngle;
    private ValueAnimator morphAnimator;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text from XML or the style becomes the idle text, so returning to IDLE restores it.
        idleText = getText();
        // The button's own background is cleared because onDraw paints the shape itself.
        setBackground(null);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // The ring stroke is 3dp; onDraw also insets the ring by this width.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return progress;
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
        invalidate();
    }

    public boolean isIndeterminateProgressMode() {
        return indeterminateProgressMode;
    }

    public void setIdleText(CharSequence text) {
        idleText = text;
        if (state == State.IDLE) {
            setText(text);
        }
    }

    public void setCompleteText(CharSequence text) {
        completeText = text;
        if (state == State.COMPLETE) {
            setText(text);
        }
    }

    public void setErrorText(CharSequence text) {
        errorText = text;
        if (state == State.ERROR) {
            setText(text);
        }
    }

    public void setIdleColor(int color) {
        idleColor = color;
        invalidate();
    }

    public void setCompleteColor(int color) {
        completeColor = color;
        invalidate();
    }

    public void setErrorColor(int color) {
        errorColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        ringColor = color;
        invalidate();
    }

    /**
     * 0 空闲，1~99 进行中，100 完成，-1 失败
     */
    public void setProgress(int progress) {
        this.progress = progress;
        State newState;
        if (progress == IDLE_STATE_PROGRESS) {
            newState = State.IDLE;
        } else if (progress >= SUCCESS_STATE_PROGRESS) {
            newState = State.COMPLETE;
        } else if (progress < 0) {
            newState = State.ERROR;
        } else {
            newState = State.PROGRESS;
        }
        // Text, clickability and the morph change only on a state change, so repeated values
        // within 1 to 99 just redraw the ring.
        if (newState != state) {
            State old = state;
            state = newState;
            switch (newState) {
                case IDLE:
                    setText(idleText);
                    break;
                case COMPLETE:
                    setText(completeText);
                    break;
                case ERROR:
                    setText(errorText);
                    break;
                default:
                    setText("");
                    break;
            }
            setClickable(newState != State.PROGRESS);
            if (newState == State.PROGRESS) {
                animateMorph(1f);
            } else if (old == State.PROGRESS) {
                animateMorph(0f);
            }
        }
        invalidate();
    }

    private void animateMorph(float target) {
        if (morphAnimator != null) {
            morphAnimator.cancel();
        }
        // Starting from the current morph lets a reversal in mid-animation continue from the
        // present shape instead of jumping.
        morphAnimator = ValueAnimator.ofFloat(morph, target);
        morphAnimator.setDuration(MORPH_DURATION);
        morphAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        morphAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                morph = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        morphAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer writes morph or invalidates a detached view.
        if (morphAnimator != null) {
            morphAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The width shrinks linearly toward the height: width 300, height 100 and morph 0.5 give
        // 200 wide with left 50; at morph 1 it is a 100x100 circle, since the corner radius is
        // half the height.
        float currentWidth = width - (width - height) * morph;
        float left = (width - currentWidth) / 2f;
        rect.set(left, 0, left + currentWidth, height);
        float radius = height / 2f;

        int color;
        switch (state) {
            case COMPLETE:
                color = completeColor;
                break;
            case ERROR:
                color = errorColor;
                break;
            case PROGRESS:
                // While the shape is still collapsing it keeps the idle color; it switches to
                // progressBgColor only once morph reaches 1.
                color = morph >= 1f ? progressBgColor : idleColor;
                break;
            default:
                color = idleColor;
                break;
        }
        bgPaint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);

        if (state == State.PROGRESS && morph >= 1f) {
            float inset = ringPaint.getStrokeWidth();
            // Insetting by the stroke width keeps the whole ring stroke inside the circle.
            rect.set(left + inset, inset, left + currentWidth - inset, height - inset);
            ringPaint.setColor(ringColor);
            if (indeterminateProgressMode) {
                canvas.drawArc(rect, indeterminateAngle, 90f, false, ringPaint);
                // The redraw loop continues only while this branch runs: in PROGRESS, fully
                // collapsed and in indeterminate mode.
                indeterminateAngle = (indeterminateAngle + 6f) % 360f;
                postInvalidateOnAnimation();
            } else {
                // The sweep starts at the top (-90) and grows clockwise: progress 25 gives a 90
                // degree arc.
                canvas.drawArc(rect, -90f, 360f * progress / 100f, false, ringPaint);
            }
        }
        // The text is drawn last, over the background; in PROGRESS it is empty.
        super.onDraw(canvas);
    }
}
