/*
 * Shows a remaining time as zero-padded hours, minutes and seconds plus a title line, inside a
 * LinearLayout that inflates its children once in onFinishInflate. The constructor reads text
 * size, colour and gravity from XML attributes, and onFinishInflate applies them to the inflated
 * children. Callers set the TimeType first and then call the three-argument setIime, which fills
 * the digits and stores the day count before setTitle reads it in DHMS mode, so the time must be
 * set before the title.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

public class CountDownView extends LinearLayout {

    String TAG = "CountDownView";
    TextView tvHours;
    TextView tvMinutes;
    TextView tvSeconds;
    TextView tvTitle;
    View vPaddingLeft;

    private boolean alreadyInlated = false;
    private int timeTextSize = 12;
    private int timeTextColor = Color.WHITE;
    private int gravity;
    /**
     * The position of each attribute here is the index passed to the TypedArray getters in the
     * constructor, so the order matters: 0 is size, 1 is colour, 2 is gravity.
     */
    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.gravity
    };

    private TimeType mTimeType = TimeType.HMS;
    /**
     * Whole days from the last setIime call; only setTitle reads it, and only in DHMS mode.
     */
    private long mDay ;

    public CountDownView(Context context) {
        this(context, null);
        LogUtil.logi(TAG, "CountDownView :: 1");
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LogUtil.logi(TAG, "CountDownView :: 2");
    }
    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes absent from the XML keep the field values passed as fallbacks; recycle
        // returns the TypedArray once all three are read.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        timeTextSize = a.getDimensionPixelSize(0, timeTextSize);
        timeTextColor = a.getColor(1, timeTextColor);
        gravity = a.getInt(2, gravity);
        a.recycle();
    }


    public void setIime(long time,int textColor, String title) {
        if(getContext()==null)
            return;
        // Order matters here because setIime stores mDay and setTitle then reads it.
        setIime(time);
        setIextColor(textColor);
        setTitle(title);
    }
    public void setIime(long time) {
        if(getContext()==null)
            return;
        // The text views stay null until onFinishInflate runs, so a call made earlier is ignored.
        if(tvHours==null||tvMinutes==null||tvSeconds==null)
            return;



        // Example: 93,784,000 ms becomes 93,784 s, which is 1 day, 2 h, 3 min and 4 s; HMS shows
        // the hours as 26 with days folded in, while DHMS shows 02 and leaves the day for the
        // title.
        time = time / 1000;
        long day = time / (60 * 60 * 24);
        time = time % (60 * 60 * 24);
        long hour = time / (60 * 60);
        time = time % (60 * 60);
        long minute = time / 60;
        long second = time % 60;


        if(mTimeType == TimeType.HMS){
            tvHours.setText(Tool.formatFillZero2(""+ (hour+day*24)));
        }else {
            tvHours.setText(Tool.formatFillZero2(""+ hour));
        }
        tvMinutes.setText(Tool.formatFillZero2(""+ minute));
        tvSeconds.setText(Tool.formatFillZero2(""+ second));
        this.mDay = day;
    }

    public void setIextColor(int textColor){
        // The argument is a colour resource id, not a colour value; zero or less keeps the current
        // colours.
        if(textColor>0 ){
            tvHours.setTextColor(getResources().getColor(textColor));
            tvMinutes.setTextColor(getResources().getColor(textColor));
            tvSeconds.setTextColor(getResources().getColor(textColor));
        }
    }

    public void setTitle(String title) {
        if(mTimeType == TimeType.HMS){
            tvTitle.setText(title);
        }else {
            // In DHMS mode a positive day count is appended after the title with a fixed suffix;
            // zero days shows the title alone.
            if(mDay>0){
                tvTitle.setText(title + mDay  + "天");
            }else {
                tvTitle.setText(title);
            }
        }

    }
    @Override
    protected void onFinishInflate() {
        LogUtil.logi(TAG, "onFinishInflate :: ");
        // The flag keeps the layout from being inflated a second time if onFinishInflate is called
        // again.
        if (!alreadyInlated) {
            alreadyInlated = true;

            inflate(getContext(), R.layout.count_down_view, this);

            tvHours = (TextView)findViewById(R.id.tvHours);
            tvMinutes = (TextView)findViewById(R.id.tvMinutes);
            tvSeconds = (TextView)findViewById(R.id.tvSeconds);
            tvTitle = (TextView)findViewById(R.id.tvTitle);
            vPaddingLeft = findViewById(R.id.vPaddingLeft);
            // The spacer is only ever made visible here and never hidden, so its default
            // visibility comes from the layout.
            if((gravity & Gravity.RIGHT) == Gravity.RIGHT){
                vPaddingLeft.setVisibility(VISIBLE);
            }
            // The size is given in pixels to match getDimensionPixelSize, and the title uses the
            // same size as the digits.
            tvHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        }
        super.onFinishInflate();
    }

    /**
     * HMS folds whole days into the hour field; DHMS shows hours modulo 24 and moves the days to
     * the title.
     */
    public enum TimeType{
        HMS,
        DHMS
    }

    /**
     * This takes effect at the next setIime or setTitle call and does not redraw text already
     * shown.
     */
    public void setTimeType(TimeType timeType) {
        this.mTimeType = timeType;
    }


}
