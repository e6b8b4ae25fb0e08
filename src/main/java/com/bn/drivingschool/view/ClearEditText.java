/*
 * EditText that shows a clear icon as its right compound drawable while it holds text, and empties
 * itself when a touch is released over that icon. It watches its own text, so the icon follows
 * every change, including the setText("") from the icon tap.
 */
package com.bn.drivingschool.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText implements TextWatcher {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) (getTextSize() * 1.5f);
		// The icon is 1.5 times the text size, for example 24 px for 16 px text. Bounds must be
		// set because setCompoundDrawables uses the drawable's bounds as they are.
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(getText().length() > 0);
		addTextChangedListener(this);
	}

	/** 清除图标是否显示 */
	private boolean isClearIconVisible() {
		return getCompoundDrawables()[2] != null;
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the other three drawables, so only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在清除图标上时清空内容
		if (event.getAction() == MotionEvent.ACTION_UP && isClearIconVisible()
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		// super still runs, so the tap also gets normal EditText handling such as focus.
		return super.onTouchEvent(event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
