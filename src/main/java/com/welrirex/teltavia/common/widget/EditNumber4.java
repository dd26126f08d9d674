/*
 * Counter widget that shows an integer in tvNumber between a minimum and a maximum, with minus and
 * plus buttons. The @ViewById fields stay null until the EditNumber4_ subclass inflates
 * widget_edit_number4 and binds them, so the class has to be created through that subclass.
 * isSetText selects the mode. When it is true, clicks change the displayed number through
 * setNumber, which clamps it and updates button state, and the listener gets the new value. When
 * it is false, the text is left alone and the listener gets the current value plus or minus
 * mStepValue. isEXCH changes only how setNumber sets visibility.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_edit_number4)
public class EditNumber4 extends RelativeLayout {

    @ViewById
    ImageView btnMinus;
    @ViewById
    ImageView btnPlus;
    @ViewById
    TextView tvNumber;

    /**
     * Default range is 0 to 999; clearLimit restores these values.
     */
    private int mMaxValue = 999;
    private int mMinValue = 0;
    private int mStepValue = 1;

    /**
     * When false, clicks only report a proposed value and the displayed number never changes.
     */
    private boolean isSetText = false;

    /**
     * When true, setNumber hides both buttons and shows only the number.
     */
    private boolean isEXCH = false;

    public EditNumber4(Context context) {
        super(context);
        init(context, null);
    }

    public EditNumber4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditNumber4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    private OnNumberChangedListener mOnNumberChangedListener;

    public void setOnNumberChangedListener(OnNumberChangedListener mOnNumberChangedListener) {
        this.mOnNumberChangedListener = mOnNumberChangedListener;
    }

    /**
     * Runs once, after view binding. isSetText is read only here for the long-press listeners, so
     * they are attached only if it was already true when this ran.
     */
    @AfterViews
    void init() {
        //控制减号的状态
        if (getNumber() > 0) {
            btnMinus.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.VISIBLE);
        } else {
            btnMinus.setVisibility(View.INVISIBLE);
            tvNumber.setVisibility(View.INVISIBLE);
        }
        if (isSetText) {
            btnPlus.setOnLongClickListener(new View.OnLongClickListener() {
                // Long press jumps by 10 and relies on setNumber to clamp. With max 999 and 995
                // shown, setNumber(1005) stores 999, and the listener receives 999 with true.
                public boolean onLongClick(View v) {
                    int num = getNumber();
                    setNumber(num + 10);
                    int number = getNumber();
                    //控制减号的状态
                    if (number > 0) {
                        btnMinus.setVisibility(View.VISIBLE);
                        tvNumber.setVisibility(View.VISIBLE);
                    } else {
                        btnMinus.setVisibility(View.INVISIBLE);
                        tvNumber.setVisibility(View.INVISIBLE);
                    }
                    if (null != mOnNumberChangedListener) {
                        mOnNumberChangedListener.onNumberChanged(number, true);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            btnMinus.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    int num = getNumber();
                    setNumber(num - 10);
                    int number = getNumber();
                    //控制减号的状态
                    if (number > 0) {
                        btnMinus.setVisibility(View.VISIBLE);
                        tvNumber.setVisibility(View.VISIBLE);
                    } else {
                        btnMinus.setVisibility(View.INVISIBLE);
                        tvNumber.setVisibility(View.INVISIBLE);
                    }
                    if (null != mOnNumberChangedListener) {
                        mOnNumberChangedListener.onNumberChanged(number, false);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Null or non-numeric input falls back to a step of 1; any other integer, including 0 or a
     * negative, is kept as is.
     */
    public void setStepValue(String stepValue) {
        try {
            mStepValue = Integer.parseInt(stepValue);
        } catch (Exception e) {
            mStepValue = 1;
        }
    }

    @Click(R.id.btnMinus)
    void minus() {
        int num = getNumber();
        if (isSetText) {
            // Steps by 1, not mStepValue, in this mode.
            num--;
            setNumber(num);
            int number = getNumber();
            //控制减号的状态
            if (number > 0) {
                btnMinus.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.VISIBLE);
            } else {
                btnMinus.setVisibility(View.INVISIBLE);
                tvNumber.setVisibility(View.INVISIBLE);
            }
            if (null != mOnNumberChangedListener) {
                // Receives the clamped value read back from the text. The false flag marks a
                // decrease.
                mOnNumberChangedListener.onNumberChanged(number, false);
            }
        } else {
            if (null != mOnNumberChangedListener) {
                // Unclamped proposal: with 0 shown and a step of 5, the listener gets -5, and the
                // display is left for the caller to update.
                mOnNumberChangedListener.onNumberChanged(num - mStepValue, false);
            }
        }
    }

    @Click(R.id.btnPlus)
    void plus() {
        int num = getNumber();
        if (isSetText) {
            num++;
            setNumber(num);
            int number = getNumber();
            //控制减号的状态
            if (number > 0) {
                btnMinus.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.VISIBLE);
            } else {
                btnMinus.setVisibility(View.INVISIBLE);
                tvNumber.setVisibility(View.INVISIBLE);
            }
            if (null != mOnNumberChangedListener) {
                mOnNumberChangedListener.onNumberChanged(number, true);
            }
        } else {
            if (null != mOnNumberChangedListener) {
                mOnNumberChangedListener.onNumberChanged(num + mStepValue, true);
            }
        }
    }

    /**
     * Empty or non-integer text counts as 0. Requires tvNumber to be bound.
     */
    public int getNumber() {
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
     * Limits are inclusive: reaching a limit both clamps the value and disables that button with a
     * gray icon.
     */
    public void setNumber(int num) {
        int value = num;
        if (num >= mMaxValue) {
            value = mMaxValue;
            btnPlus.setEnabled(false);
            btnPlus.setImageResource(R.drawable.btn_add_gray);
        } else {
            btnPlus.setEnabled(true);
            btnPlus.setImageResource(R.drawable.btn_add_gradient_shadow);
        }
        // Checked after the maximum, so if the minimum exceeds the maximum the minimum wins. With
        // max 5, min 10 and num 7, the stored value is 10.
        if (num <= mMinValue) {
            value = mMinValue;
            btnMinus.setEnabled(false);
            btnMinus.setImageResource(R.drawable.btn_decrease_gray);
        } else {
            btnMinus.setEnabled(true);
            btnMinus.setImageResource(R.drawable.btn_decrease_gradient);
        }
        tvNumber.setText(String.valueOf(value));
        if (isEXCH) {
            btnMinus.setVisibility(View.INVISIBLE);
            btnPlus.setVisibility(View.INVISIBLE);
            tvNumber.setVisibility(View.VISIBLE);
        } else {
            btnPlus.setVisibility(View.VISIBLE);
            // Reads back the stored, clamped value. Visibility depends on it being above 0, not
            // above mMinValue.
            if (getNumber() > 0) {
                btnMinus.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.VISIBLE);
            } else {
                btnMinus.setVisibility(View.INVISIBLE);
                tvNumber.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setNoteNumMax(String maxValue) {
        mMaxValue = Tool.parseInt(maxValue);
        // Only re-clamps when the current value is at or above the new max. Raising the limit
        // above the current value leaves the button state as it is.
        if (getNumber() >= mMaxValue) {
            setNumber(mMaxValue);
        }
    }
    public void setNoteNumMax(int maxValue) {
        mMaxValue = maxValue;
        if (getNumber() >= mMaxValue) {
            setNumber(mMaxValue);
        }
    }

    public void setNoteNumMin(String minValue) {
        mMinValue = Tool.parseInt(minValue);
        // Re-clamps only when the current value is at or below the new minimum, which also
        // disables the minus button.
        if (getNumber() <= mMinValue) {
            setNumber(mMinValue);
        }
    }

    public void clearLimit() {
        // Max is set before min, so the value is clamped into 0 to 999 and button state is
        // refreshed only at a limit that is reached.
        setNoteNumMax("999");
        setNoteNumMin("0");
    }

    /**
     * Affects only the minus button and the number; plus keeps its visibility.
     */
    public void setBtnVisibility(int i) {
        btnMinus.setVisibility(i);
        tvNumber.setVisibility(i);
    }

    /**
     * Takes effect on the next setNumber call only.
     */
    public void setIsEXCH(boolean isEXCH) {
        this.isEXCH = isEXCH;
    }

    public void setIsSetText(boolean isSetText) {
        this.isSetText = isSetText;
    }

    public interface OnNumberChangedListener {
        int getNumber();

        /**
         * The flag is true for an increase and false for a decrease.
         */
        void onNumberChanged(int Number, boolean flag);
    }
}
