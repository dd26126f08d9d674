/*
 * Shows a count in an editable text field between a minus and a plus button, and keeps the count
 * inside a minimum and a maximum, which start at 0 and 999. A tap steps the count by 1 and a long
 * press steps it by 10. Each step goes through setNumber, which clamps the value, enables or
 * disables the buttons and writes the text. The listener, if one is set, then gets the count read
 * back from the field. Pressing Enter reports the typed count without clamping it. The field text
 * is the only store of the count, so getNumber parses it again on every read.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_edit_number)
public class EditNumber extends LinearLayout {

	
	@ViewById
	TextView btnMinus;
	
	@ViewById
	TextView btnPlus;
	
	@ViewById
	EditText etNumber;
	
	@SystemService
	InputMethodManager inputMethodManager;
	
	private int mMaxValue = 999;
	
	private int mMinValue = 0;
	
	/**
	 * onNumberChanged receives the count as read from the field after each change.
	 */
	public interface OnNumberChangedListener{
		public void onNumberChanged(int number);
		public int getNumber();
	}
	
	private OnNumberChangedListener mOnNumberChangedListener;
	
	public EditNumber(Context context) {
		super(context);
		init(context, null);
	}

	public EditNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EditNumber(Context context, AttributeSet attrs, int defStyle) {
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
		
		etNumber.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				LogUtil.loge(keyCode+","+event.getAction());
			
				// Only the down event of Enter is handled and consumed, so one press reports once.
				// The count is passed as typed, without going through setNumber, so a value such
				// as 5000 reaches the listener unchanged.
				if (keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN) {
					if (mOnNumberChangedListener!=null) {
						mOnNumberChangedListener.onNumberChanged(getNumber());
					}
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Swaps the button labels to the symbol_no and symbol_yes strings; hiddenDisFocusEditText puts
	 * the minus and plus symbols back.
	 */
	void showFocusEditText(){
		btnMinus.setText(getResources().getText(R.string.symbol_no));
		btnPlus.setText(getResources().getText(R.string.symbol_yes));
	}
	
	void hiddenDisFocusEditText(){
		btnMinus.setText(getResources().getText(R.string.symbol_minus));
		btnPlus.setText(getResources().getText(R.string.symbol_plus));
	}
	
	@Click(R.id.btnMinus)
	void minus(){
		// The listener gets getNumber() after setNumber, so it sees the clamped value rather than
		// the requested one.
		this.setNumber(getNumber()-1);
		if (mOnNumberChangedListener!=null) {
			mOnNumberChangedListener.onNumberChanged(getNumber());
		}
	}
	
	@LongClick(R.id.btnMinus)
	void superMinus(){
		// For example, 4 with min 0 asks for -6, which setNumber writes as 0 while disabling
		// minus, and the listener gets 0.
		this.setNumber(getNumber()-10);
		if (mOnNumberChangedListener!=null) {
			mOnNumberChangedListener.onNumberChanged(getNumber());
		}
	}
	
	@Click(R.id.btnPlus)
	void plus(){
		this.setNumber(getNumber()+1);
		if (mOnNumberChangedListener!=null) {
			mOnNumberChangedListener.onNumberChanged(getNumber());
		}
	}
	
	@LongClick(R.id.btnPlus)
	void superPlus(){
		// For example, 995 with max 999 asks for 1005, which setNumber writes as 999 while
		// disabling plus, and the listener gets 999.
		this.setNumber(getNumber()+10);
		if (mOnNumberChangedListener!=null) {
			mOnNumberChangedListener.onNumberChanged(getNumber());
		}
	}
	
	/**
	 * 
	 * @return 当前商品数量
	 */
	public int getNumber(){
		// Empty text reads as 0, and so does text that is not a valid int, such as letters or a
		// number too large for int.
		if (TextUtils.isEmpty(etNumber.getText())) {
			return 0;
		}
		try {
			return Integer.parseInt(etNumber.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	/**
	 * 设置当前商品数量，超出上下限时取上下限，并相应禁用加减按钮
	 * @param number
	 */
	public void setNumber(int number){
		int value = number;
		// The two checks are independent: a number at or past max disables plus, and one at or
		// below min disables minus. If min is not below max, the min check runs last and its value
		// wins; with both set to 5, a call with 5 disables both buttons.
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
		
		etNumber.setText(String.valueOf(value));	
	}
	/**
	 * 设置数量上限  达到上限时禁用加号
	 * @param limit
	 */
	public void setNoteNumMax(String limit){
		mMaxValue = Tool.parseInt(limit);
		// At or above the new limit the count goes through setNumber; below it, plus is enabled.
		if(getNumber()>=mMaxValue){
			setNumber(mMaxValue);
		}else{
			btnPlus.setEnabled(true);
		}
	}
	/**
	 * 设置数量下限  达到下限时禁用减号
	 * @param limit
	 */
	public void setNoteNumMin(String limit){
		mMinValue = Tool.parseInt(limit);
		// At or below the new minimum, the count is raised to it through setNumber, which also
		// updates plus. Above it, only minus is re-enabled.
		if(getNumber()<=mMinValue){
			setNumber(mMinValue);
		}else{
			btnMinus.setEnabled(true);
		}
	}
	/**
	 * 恢复默认数量范围 0~999
	 */
	public void clearLimit(){
		// Max is reset first, so a typed count of 1200 becomes 999 here. The min step then finds
		// 999 above 0 and only enables minus.
		setNoteNumMax("999");
		setNoteNumMin("0");
	}
	/**
	 * 设置数量输入框是否可获取焦点
	 * @param isEditable
	 */
	public void setEditable(boolean isEditable){
		// Only focusability changes; the buttons still change the count when the field cannot be
		// focused.
		etNumber.setFocusable(isEditable);
	}
}
