/*
 * Shows a count in a read-only text view between image minus and plus buttons, clamped to a
 * minimum and a maximum that start at 0 and 999. Minus and the count are hidden whenever the count
 * is not positive. The isSetText flag, set through setIsSetText, picks the click mode. When it is
 * true, taps step by 1 and long presses by 10 through setNumber, and the listener gets the clamped
 * result. When it is false, taps only report the count plus or minus one, and the display waits
 * for a call to setNumber. setNumber is the one place that clamps, enables buttons and applies the
 * exchange mode that hides both buttons.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_edit_number3)
public class EditNumber3 extends LinearLayout {


    @ViewById
    ImageView btnMinus;

    @ViewById
    ImageView btnPlus;

    @ViewById
    TextView tvNumber;

    private int mMaxValue = 999;

    private int mMinValue = 0;

    /**
     * Read by init once the views are bound, which decides the long-press handlers, and again by
     * each click.
     */
    private boolean isSetText = false;
    // 区分 兑换列表商品样式  去掉加减号
    private boolean isEXCH = false;



    /**
     * number is the new or intended count, and isAdd is true for plus and false for minus.
     */
    public interface OnNumberChangedListener{
        public void onNumberChanged(int number,boolean isAdd);
        public int getNumber();
    }

    private OnNumberChangedListener mOnNumberChangedListener;

    public EditNumber3(Context context) {
        super(context);
        init(context, null);
    }

    public EditNumber3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditNumber3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setOnNumberChangedListener(final OnNumberChangedListener onNumberChangedListener){
        mOnNumberChangedListener = onNumberChangedListener;
    }

    private void init(Context context, AttributeSet attrs){

    }

    @AfterViews
    void init(){
        // A count of 0, which is also what empty text reads as, hides minus and the count.
        // INVISIBLE keeps their space, so plus does not move when they appear.
        if (getNumber()>0) {
            btnMinus.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.VISIBLE);
        }else {
            btnMinus.setVisibility(View.INVISIBLE);
            tvNumber.setVisibility(View.INVISIBLE);
        }
        // Long-press handlers are attached only if isSetText is already true here. Turning it on
        // later changes how taps behave but adds no long-press stepping.
        if (isSetText) {
            btnPlus.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int number = getNumber();
                    // Clamped by setNumber: 995 with max 999 becomes 999 and disables plus, and
                    // 999 is what the listener gets.
                    setNumber(number+10);

                    number = getNumber();
                    if (number>0) {
                        btnMinus.setVisibility(View.VISIBLE);
                        tvNumber.setVisibility(View.VISIBLE);
                    }else {
                        btnMinus.setVisibility(View.INVISIBLE);
                        tvNumber.setVisibility(View.INVISIBLE);
                    }
                    if (mOnNumberChangedListener!=null) {
                        mOnNumberChangedListener.onNumberChanged(number,true);
                    }
                    return true;
                }
            });

            btnMinus.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int number = getNumber();
                    // From 4 with min 0 this asks for -6, which setNumber writes as 0 while
                    // disabling and hiding minus; the listener gets 0, not -6.
                    setNumber(number-10);

                    number = getNumber();
                    if (number>0) {
                        btnMinus.setVisibility(View.VISIBLE);
                        tvNumber.setVisibility(View.VISIBLE);
                    }else {
                        btnMinus.setVisibility(View.INVISIBLE);
                        tvNumber.setVisibility(View.INVISIBLE);
                    }
                    if (mOnNumberChangedListener!=null) {
                        mOnNumberChangedListener.onNumberChanged(number,false);
                    }
                    return true;
                }
            });
        }
    }


    @Click(R.id.btnMinus)
    void minus(){
        int number = getNumber();
        if (isSetText) {
            this.setNumber(number-1);
            // The count is read back so the visibility and the report both use the clamped value.
            // This step runs after setNumber and sets minus and the count from the count alone, in
            // exchange mode too.
            number = getNumber();
            if (number>0) {
                btnMinus.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.VISIBLE);
            }else {
                btnMinus.setVisibility(View.INVISIBLE);
                tvNumber.setVisibility(View.INVISIBLE);
            }
            if (mOnNumberChangedListener!=null) {
                mOnNumberChangedListener.onNumberChanged(number,false);
            }
        }else {
            // Neither clamped nor shown: at count 0 this reports -1, and the display changes only
            // if setNumber is called afterwards.
            if (mOnNumberChangedListener!=null) {
                mOnNumberChangedListener.onNumberChanged(number-1,false);
            }
        }
    }

    @Click(R.id.btnPlus)
    void plus(){
        int number = getNumber();
        if (isSetText) {
            this.setNumber(number+1);

            number = getNumber();
            if (number>0) {
                btnMinus.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.VISIBLE);
            }else {
                btnMinus.setVisibility(View.INVISIBLE);
                tvNumber.setVisibility(View.INVISIBLE);
            }
            if (mOnNumberChangedListener!=null) {
                mOnNumberChangedListener.onNumberChanged(number,true);
            }
        }else {
            // At 999 this reports 1000 with no clamping.
            if (mOnNumberChangedListener!=null) {
                mOnNumberChangedListener.onNumberChanged(number+1,true);
            }
        }
    }

    /**
     *
     * @return 当前商品数量
     */
    public int getNumber(){
        // Empty text reads as 0, and so does text that is not a valid int, including a number too
        // large for int.
        if (TextUtils.isEmpty(tvNumber.getText())) {
            return 0;
        }
        try {
            return Integer.parseInt(tvNumber.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * 设置当前商品数量，超出上下限时取上下限；数量为0时隐藏减号和数量
     * @param number
     */
    public void setNumber(int number){
        int value = number;
        // Both checks run. With min 0 and max 999, a call with 5 enables both buttons, and one
        // with 1005 disables plus and writes 999. If min is not below max, the min check runs last
        // and its value wins.
        if(number>=mMaxValue){
            btnPlus.setEnabled(false);
            value=mMaxValue;
        }else{
            btnPlus.setEnabled(true);
        }

        if (number<=mMinValue) {
            btnMinus.setEnabled(false);
            value=mMinValue;
        }else{
            btnMinus.setEnabled(true);
        }

        tvNumber.setText(String.valueOf(value));

        // Exchange mode hides both buttons and always shows the count. Otherwise plus is shown,
        // and minus and the count show only for a count above 0, read back from the clamped text.
        if(isEXCH){
            btnMinus.setVisibility(View.INVISIBLE);
            btnPlus.setVisibility(View.INVISIBLE);
            tvNumber.setVisibility(View.VISIBLE);
        }else{
            btnPlus.setVisibility(View.VISIBLE);
            if (this.getNumber()>0) {
                btnMinus.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.VISIBLE);
            }else{
                btnMinus.setVisibility(View.INVISIBLE);
                tvNumber.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * 设置数量上限  达到上限时禁用加号
     */
    public void setNoteNumMax(String limit){
        mMaxValue = Tool.parseInt(limit);
        // The count and button states are rewritten when the count is at or above the new limit.
        // Otherwise plus is enabled again.
        if(getNumber()>=mMaxValue){
            setNumber(mMaxValue);
        }else{
            btnPlus.setEnabled(true);
        }
    }

    public void setNoteNumMax(int maxCount){
        mMaxValue = maxCount;
        // Same as the String overload, but takes the limit without parsing.
        if(getNumber()>=mMaxValue){
            setNumber(mMaxValue);
        }else{
            btnPlus.setEnabled(true);
        }
    }

    /**
     * 设置数量下限  达到下限时禁用减号
     */
    public void setNoteNumMin(String limit){
        mMinValue = Tool.parseInt(limit);
        // Only a count at or below the new minimum is rewritten. Above it, minus keeps its enabled
        // state, unlike setNoteNumMax, which re-enables plus.
        if(getNumber()<=mMinValue){
            setNumber(mMinValue);
        }
    }
    /**
     * 恢复默认数量范围 0~999
     */
    public void clearLimit(){
        // Max is reset first, so a count above 999 becomes 999 before the minimum check, which
        // then leaves it as it is.
        setNoteNumMax("999");
        setNoteNumMin("0");
    }
    /**
     * 设置减号和数量的可见性
     */
    public void setBtnVisibility(int visibility){
        // Plus is unaffected, and setNumber or a click may reset these visibilities afterwards.
        btnMinus.setVisibility(visibility);
        tvNumber.setVisibility(visibility);
    }

    public void setIsEXCH(boolean isEXCH) {
        this.isEXCH = isEXCH;
    }

    public void setIsSetText(boolean isSetText) {
        this.isSetText = isSetText;
    }
}
