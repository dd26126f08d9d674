/*
 * EditText that shows an 11-digit phone number with its middle four digits masked while keeping
 * the real number for getTextString. Every setText call goes through setTextString, which stores
 * the trimmed input and, when it matches, builds the masked form, e.g. "13812345678" is shown as
 * "138****5678". getTextString returns the stored number only while the displayed text still
 * equals the last mask, so edited text is returned as typed. Masking is controlled by the
 * encryptAble styleable attribute.
 */
package com.welrirex.teltavia.util.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welrirex.teltavia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明：这里不考虑监听输入，仅考虑直接获取或者只读的情况
 */

public class PhoneNumEditText extends EditText {

        /**
         * Defaults to false. A view built without attributes never masks unless
         * setEncryptAble(true) is called.
         */
        private boolean encryptAble;
        private CharSequence mEncryptedPhoneNum,mPhoneNum;

        public PhoneNumEditText(Context context) {
            super(context);
            init(context,null);
        }

        public PhoneNumEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context,attrs);
        }

        public PhoneNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context,attrs);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public PhoneNumEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init(context,attrs);
        }

        private void init(Context context, AttributeSet attrs) {
            if(null!=attrs){
                // Attribute index 0 of the PhoneNumEditText styleable defaults to true when
                // absent.
                TypedArray a= context.obtainStyledAttributes(attrs, R.styleable.PhoneNumEditText);
                encryptAble = a.getBoolean(0, true);
                a.recycle();
                CharSequence current = getText();
                // Text from XML was set during the super constructor, while encryptAble was still
                // false. It is re-applied here so it gets masked.
                if (!TextUtils.isEmpty(current)) {
                    setTextString(current.toString());
                }
            }
        }

        public void setEncryptAble(boolean encryptAble) {
            this.encryptAble = encryptAble;
        }


        /** 获取真实的电话号码 **/
        public CharSequence getTextString() {
            CharSequence text=super.getText();
            // The real number is returned only while the displayed text still equals the last
            // mask. Any edit or unmasked text is returned as is.
            if(TextUtils.equals(text.toString(),mEncryptedPhoneNum)){
                return mPhoneNum;
            }
            return text;
        }
        /** 设置加密后的电话号码并显示到EditText上**/
        public void setTextString(CharSequence text) {
            setTextString(text,BufferType.EDITABLE);//记住，父类setText()用的也是EditText类型
        }
        /** 拦截setText，统一按加密方式显示 **/
        @Override
        public void setText(CharSequence text, BufferType type) {
            // The caller's BufferType is ignored and EDITABLE is always used.
            setTextString(text,BufferType.EDITABLE);

        }

        public void setTextString(CharSequence text, BufferType type) {
            if(!TextUtils.isEmpty(text) && encryptAble){
                // The trimmed input is stored even when it fails the pattern. The display then
                // shows the untrimmed original, and the old mask stays in mEncryptedPhoneNum.
                mPhoneNum=text.toString().trim();
                Pattern pattern=Pattern.compile("^[0-9]{11}$");
                Matcher matcher= pattern.matcher(mPhoneNum);
                //如果和正则匹配
                if (matcher.matches()) {
                    // Keeps characters 0-2 and 7-10 and replaces 3-6 with four asterisks.
                    CharSequence headTemp = mPhoneNum.subSequence(0, 3);
                    CharSequence footTemp = mPhoneNum.subSequence(7, 11);
                    StringBuffer temp = new StringBuffer(headTemp);
                    temp.append("****").append(footTemp);
                    text = mEncryptedPhoneNum = temp.toString();
                }
            }
            super.setText(text,type);

        }
}
