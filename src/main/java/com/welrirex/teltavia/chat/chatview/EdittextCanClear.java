/*
 * An EditText that shows a right-hand clear icon only while it has focus and holds text, and
 * empties itself when a touch is released near that icon. The focus listener and the text watcher
 * both call setEditTextDrawable, which swaps the compound drawables. The overridden
 * setCompoundDrawables remembers the first non-null right drawable, so the icon can be shown again
 * after it has been hidden. A password field and two checkboxes, if supplied through the setters,
 * are also cleared or unchecked by that tap.
 */
package com.welrirex.teltavia.chat.chatview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

public class EdittextCanClear extends EditText {
	private static final String TAG = "EdittextCanClear";
	/**
	 * Holds the first non-null right drawable passed to setCompoundDrawables; it is kept so the
	 * icon can be restored after being hidden.
	 */
	private Drawable dRight;
	private Rect rBounds;
	private Drawable dLeft;
	private EditText passwordText;
	private CheckedTextView reme_Pwd;
	private CheckedTextView auto_Login;
	
	
	public EdittextCanClear(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initEditText();
	}
	
	public EdittextCanClear(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initEditText();
	}
	
	public EdittextCanClear(final Context context) {
		super(context);
		initEditText();
	}
	
	private void initEditText() {
		setEditTextDrawable();
		this.setOnFocusChangeListener(new Changefouces());
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				setEditTextDrawable();
			}
			
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}
			
			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
	}
	
	/**
	 * 有内容且获得焦点时显示右侧清除图标
	 */
	private void setEditTextDrawable() {
		// With empty text or no focus only the left drawable is shown, which hides the clear icon.
		if (getText().toString().length() == 0 || !isFocused()) {
			setCompoundDrawables(dLeft, null, null, null);
		} else {
			setCompoundDrawables(dLeft, null, dRight, null);
		}
	}
	
	class Changefouces implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
			setEditTextDrawable();
		}
	}
	
	/**
	 * 设置drawable 值
	 */
	@Override
	public void setCompoundDrawables(final Drawable dLeft, final Drawable top, final Drawable dRight, final Drawable bottom) {
		// Only the first non-null right drawable is stored, and later ones are displayed but not
		// remembered. dLeft, by contrast, is overwritten on every call, even with null.
		if (dRight != null && this.dRight == null) {
			this.dRight = dRight;
		}
		this.dLeft = dLeft;
		super.setCompoundDrawables(dLeft, top, dRight, bottom);
	}
	
	/**
	 * drawable 事件
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// With empty text there is nothing to clear, so the event gets default handling only.
		if (getText().toString().length() == 0) {
			return super.onTouchEvent(event);
		}
		
		if (dRight != null) {
			if (event.getAction() == MotionEvent.ACTION_UP && isFocused()) {
				rBounds = dRight.getBounds();
				// 点击区域为右侧三倍图标宽度
				if ((int) event.getX() > getWidth() - rBounds.width()*3) {
					setText("");
					if (passwordText != null) {
						passwordText.setText("");
					}
					if (reme_Pwd != null) {
						if (reme_Pwd.isChecked()) {
							reme_Pwd.setChecked(false);
						}
					}
					if (auto_Login != null && auto_Login.isChecked()) {
						auto_Login.setChecked(false);
					}
					
					// Turning the release into ACTION_CANCEL makes the base class end the gesture
					// as cancelled rather than treat it as a click.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dRight = null;
		rBounds = null;
		dLeft = null;
	}

	/**
	 * All three linked views are optional; while one is null, the clear tap simply skips it.
	 */
	public void setPasswordText(final EditText passwordText) {
		this.passwordText = passwordText;
	}

	public void setReme_Pwd(final CheckedTextView reme_Pwd) {
		this.reme_Pwd = reme_Pwd;
	}

	public void setAuto_Login(final CheckedTextView auto_Login) {
		this.auto_Login = auto_Login;
	}
}
