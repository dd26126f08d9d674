/*
 * TextView that displays an 11-digit phone number with its middle four digits masked, while
 * getText returns the real number. Every setText call is routed through setTextString, which
 * stores the trimmed input and shows, e.g., "13812345678" as "138****5678". Masking is on by
 * default and can be turned off with setEncryptAble.
 */
package com.welrirex.teltavia.util.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明：显示时隐藏电话号码中间四位，getText()返回真实号码
 */

public class PhoneNumTextView extends TextView {

        /**
         * This initializer runs only after the super constructor, so text set from XML there is
         * not masked. The attribute constructors call setText again to mask it.
         */
        private boolean encryptAble=true;
        private CharSequence mEncryptedPhoneNum,mPhoneNum;

        public PhoneNumTextView(Context context) {
            super(context);
        }

        public PhoneNumTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setText(super.getText());
        }

        public PhoneNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setText(super.getText());
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public PhoneNumTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            setText(super.getText());
        }

        public void setEncryptAble(boolean encryptAble) {
            this.encryptAble = encryptAble;
        }


        /** 获取真实的电话号码 **/
        @Override
        public CharSequence getText() {
            CharSequence text=super.getText();
            // Returns the stored number only while the display still shows the last mask; any
            // other text is returned unchanged.
            if(TextUtils.equals(text,mEncryptedPhoneNum)){
                return mPhoneNum;
            }
            return text;
        }
        /** 设置加密后的电话号码并显示到TextView上**/
        public void setTextString(CharSequence text) {
            setTextString(text,BufferType.NORMAL);
        }
        /** 拦截setText，统一按加密方式显示 **/
        @Override
        public void setText(CharSequence text, BufferType type) {
            // Every setText path ends here, with BufferType NORMAL whatever type the caller
            // passes.
            setTextString(text,BufferType.NORMAL);

        }

        public void setTextString(CharSequence text, BufferType type) {
            if(!TextUtils.isEmpty(text) && encryptAble){
                // Stored even when it does not match the pattern, and left unchanged when masking
                // is off.
                mPhoneNum=text.toString().trim();
                Pattern pattern=Pattern.compile("^[0-9]{11}$");
                Matcher matcher= pattern.matcher(mPhoneNum);
                //如果和正则匹配
                if (matcher.matches()) {
                    CharSequence headTemp = mPhoneNum.subSequence(0, 3);
                    // Characters 0-2 and 7-10 are kept, and positions 3-6 become "****".
                    CharSequence footTemp = mPhoneNum.subSequence(7, 11);
                    StringBuffer temp = new StringBuffer(headTemp);
                    temp.append("****").append(footTemp);
                    text = mEncryptedPhoneNum = temp.toString();
                }
            }
            super.setText(text,type);

        }


}
