/*
 * A text view that draws its text and hint with a synthetic bold stroke by wrapping them in
 * FakeBoldSpan. It also formats double prices as a prefix, an integer part and a two-decimal part,
 * and gives each part its own relative or absolute size. When alwaysThick is set from XML, the
 * overridden setText and append wrap every incoming string as well. updateText reads the price
 * currently shown and animates from it to the new value, redrawing each frame through
 * setThickText(double, float, float). mPlayingState and valueAnimator keep one animation at a
 * time, and AnimListener hears when one finishes.
 */
package com.welrirex.teltavia.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.binaryfork.spanny.Spanny;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.androidannotations.annotations.EView;

@EView
public class MyThickableTextView extends AppCompatTextView {


    private static final boolean LOG_ENABLE = false;

    private boolean alwaysThick = false;      // 始终是粗体显示文本的
    private DecimalFormat mDecimalFormat = null;   // 数字格式化对象。
    private AnimListener mAnimListener;
    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    /**
     * RUNNING from the moment updateText starts an animator until its final frame, or until a
     * later updateText cancels it; isRunning reads this field.
     */
    private int mPlayingState = STOPPED;
    private ValueAnimator valueAnimator = null;

    public MyThickableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public MyThickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyThickableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyThickableTextView);
            // Index 0 is the first attribute of the MyThickableTextView styleable. A view built
            // without attrs keeps alwaysThick false.
            alwaysThick = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }

        // Always at least one integer digit and exactly two decimals, rounding half up: 5 gives
        // "5.00", 0.125 gives "0.13". The separator is always a dot, whatever the default locale,
        // because the split("\\.") calls below and updateText rely on it.
        mDecimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Re-wraps whatever text and hint are present once inflation finishes, so text supplied in
        // XML is drawn bold even when alwaysThick is false.
        setThickText(getText());
        setThickHint(getHint());
    }

    public void setThickText(CharSequence text) {

        if (text == null) {
            text = "";
        }
        Spanny spanny = new Spanny();
        // setText goes through the overridden setText(CharSequence, BufferType), so with
        // alwaysThick the text gets a second FakeBoldSpan, which only sets the same paint flag
        // again.
        setText(spanny.append(text,new FakeBoldSpan()));
    }

    public void appendThickText(CharSequence text) {
        if (text == null){
            // Unlike setThickText, a null value here leaves the current text untouched instead of
            // clearing it.
            return;
        }
        Spanny spanny = new Spanny();
        append(spanny.append(text,new FakeBoldSpan()));
    }

    public void setThickHint(CharSequence hint) {
        if (hint == null) {
            return;
        }

        Spanny spanny = new Spanny();
        setHint(spanny.append(hint,new FakeBoldSpan()));
    }

    /**
     * 获取控件中的价格数值
     */
    public double getPrice() {
        // Removes every occurrence of getSymbolRMB2() and trims, then parses the rest; prefix plus
        // "12.50" reads back as 12.5.
        return Tool.parseDouble(getText().toString().replace(MyViewTool.getSymbolRMB2(), "").trim());
    }

    public void setText(double price) {


        // %.2f rounds half up to two decimals, so 3.456 is shown as "3.46" after the
        // getSymbolRMB() prefix.
        String s = String.format("%.2f", price);

        this.setText(MyViewTool.getSymbolRMB() + s);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // alwaysThick is still false while the superclass constructor runs, because init sets it
        // afterwards, so text applied at that point passes through unwrapped.
        if (alwaysThick) {
            if (text == null) {
                text = "";
            }

            Spanny spanny = new Spanny();
            super.setText(spanny.append(text, new FakeBoldSpan()), type);
        } else {
            super.setText(text, type);
        }
    }

    @Override
    public void append(CharSequence text, int start, int end) {

        if (alwaysThick) {


            Spanny spanny = new Spanny();
            super.append(spanny.append(text, new FakeBoldSpan()), start, end);
        } else {
            super.append(text, start, end);
        }
    }

    /**
     * 更新价格
     */

    public void updateText(final double price) {
        updateText(price, 1, 1);
    }

    public void updateText(final double price, final float propertionLeft, final float propertionRight) {
        // Cancelling before getText is read means a new target animates from the value last drawn,
        // not from the old target. The cancelled run never reaches its final frame, so it does not
        // call onEnd.
        if (isRunning()) {
            if (valueAnimator != null) {
                valueAnimator.cancel();
                valueAnimator = null;
                mPlayingState = STOPPED;
            }
        }

        CharSequence text = getText();
        if (Tool.isEffective(text.toString()) && text.toString().startsWith(MyViewTool.getSymbolRMB2())) {
            // strings[1] is what follows the first prefix, e.g. prefix plus "12.50" gives "12.50",
            // which parses to 12.5.
            String[] strings = text.toString().split(MyViewTool.getSymbolRMB2());
            String oldPriceText = strings[1];
            if (Tool.isEffective(oldPriceText)) {
                final double oldPrice = Tool.parseDouble(oldPriceText);


                if (!isRunning()) {

                    mPlayingState = RUNNING;
                    // Both prices are narrowed to float. Going from 10.00 to 12.50, a middle frame
                    // of 11.25 is drawn as "11.25" after mDecimalFormat rounds it.
                    valueAnimator = ValueAnimator.ofFloat(((float) oldPrice), (float) price);
                    valueAnimator.setDuration(800);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            double v = Tool.parseDouble(animation.getAnimatedValue().toString());
                            setThickText(v, propertionLeft, propertionRight);

                            // Only the final frame reaches fraction 1; state is reset there so the
                            // next updateText starts fresh.
                            if (animation.getAnimatedFraction() >= 1) {
                                mPlayingState = STOPPED;
                                valueAnimator = null;
                                if (mAnimListener != null)
                                    mAnimListener.onEnd();
                            }
                        }
                    });
                    valueAnimator.start();
                }
            } else {
                // A prefix with nothing after it has no old value to animate from, so the new
                // price is drawn at once.
                setThickText(price, propertionLeft, propertionRight);
            }
        } else

        {
            setThickText(price, propertionLeft, propertionRight);
        }

    }

    public boolean isRunning() {
        return mPlayingState == RUNNING;
    }

    public void setThickText(double price) {
        String s = String.format("%.2f", price);

        this.setThickText(MyViewTool.getSymbolRMB() + s);
    }

    public void setThickText(int resourceId) {

        setThickText(getResources().getString(resourceId));
    }

    public void appendThickText(double price) {
        String s = String.format("%.2f", price);
        appendThickText(MyViewTool.getSymbolRMB() + s);
    }

    public void appendThickText(double price, int size) {
        // 3.5 becomes "3.50" and splits into "3" and "50"; the prefix and ".50" get the fixed size
        // while "3" keeps the view's own size.
        String format = mDecimalFormat.format(price);

        String[] split = format.split("\\.");

        if (split.length == 2) {
            // The true flag makes size a value in dip, not pixels.
            Spanny spanny = new Spanny(MyViewTool.getSymbolRMB(), new AbsoluteSizeSpan(size, true))
                    .append(new Spanny(split[0]))
                    .append(new Spanny("." + split[1], new AbsoluteSizeSpan(size, true)));
            setThickText(spanny);
        } else {
            setThickText(price);
        }
    }

    public void setThickText(double price, float propertion) {
        String format = mDecimalFormat.format(price);
        String[] split = format.split("\\.");
        if (split.length == 2) {
            // The prefix and decimals scale by propertion while the integer stays at 1f; with 0.6,
            // "12.50" draws the prefix and ".50" at 60% of the text size.
            Spanny spanny = new Spanny(MyViewTool.getSymbolRMB(), new RelativeSizeSpan(propertion))
                    .append(new Spanny(split[0], new RelativeSizeSpan(1f)))
                    .append(new Spanny("." + split[1], new RelativeSizeSpan(propertion)));
            setThickText(spanny);
        } else {
            setThickText(price);
        }
    }

    public void setThickText(double price, float propertionLeft, float propertionRight) {
        String format = mDecimalFormat.format(price);
        // This overload uses the getSymbolRMB2() prefix, the one updateText looks for, so a price
        // drawn here can be animated from on the next update.
        String[] split = format.split("\\.");
        Spanny spanny = new Spanny()
                .append(MyViewTool.getSymbolRMB2(), new RelativeSizeSpan(propertionLeft))
                .append(new Spanny().append(split[0], new RelativeSizeSpan(1f)))
                .append(new Spanny().append("." + split[1], new RelativeSizeSpan(propertionRight)));
        setThickText(spanny);
    }

    /**
     * Turns on the paint's fake-bold flag for the spanned characters, thickening the regular face
     * instead of switching to a bold typeface.
     */
    public static class FakeBoldSpan extends CharacterStyle {

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
        }
    }

    public void setAnimListener(AnimListener animListener) {
        this.mAnimListener = animListener;
    }

    /**
     * Called once, from the animator's final frame in updateText.
     */
    public interface AnimListener {
        void onEnd();
    }
}
