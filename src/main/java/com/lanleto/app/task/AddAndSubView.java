/*
 * Builds a horizontal row of minus button, number field and plus button in code. The buttons call
 * setNum, which rewrites the field. The TextWatcher then parses that text, clamps it to maxNum,
 * stores it and notifies the listener. Button taps and typing therefore both reach onNumChange
 * through the watcher.
 */
package com.lanleto.app.task;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数值调节控件：“-” 按钮、数字输入框、“+” 按钮。数值在 0 到 maxNum 之间，每次变化通知监听器。
 */
public class AddAndSubView extends LinearLayout {
	private int num = 0;
	private int maxNum = Integer.MAX_VALUE;
	private Button addButton;
	private Button subButton;
	private EditText editText;
	private OnNumChangeListener onNumChangeListener;

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		subButton = new Button(context);
		subButton.setText("-");
		editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setGravity(Gravity.CENTER);
		addButton = new Button(context);
		addButton.setText("+");
		addView(subButton);
		// Width 0 with weight 1 lets the field take all the space the two buttons leave.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(addButton);
		subButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (num > 0) {
					setNum(num - 1);
				}
			}
		});
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (num < maxNum) {
					setNum(num + 1);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field keeps the previous num and sends no notice, so clearing the text
				// does not reset the value.
				if (s.length() == 0) {
					return;
				}
				long value;
				try {
					value = Long.parseLong(s.toString());
				} catch (NumberFormatException e) {
					// Text too long for a long is treated as the largest value, so the check below
					// clamps it to maxNum.
					value = Long.MAX_VALUE;
				}
				// Example: maxNum 10 and typed 25 calls setNum(10). That rewrite fires this
				// watcher again with 10, which is then stored and reported.
				if (value > maxNum) {
					setNum(maxNum);
					return;
				}
				// value is at most maxNum here, so the cast to int cannot overflow.
				num = (int) value;
				if (onNumChangeListener != null) {
					onNumChangeListener.onNumChange(AddAndSubView.this, num);
				}
			}
		});
		setNum(num);
	}

	public void setNum(int num) {
		this.num = num;
		editText.setText(String.valueOf(num));
		// Puts the cursor after the last digit, so further typing appends.
		editText.setSelection(editText.getText().length());
	}

	/**
	 * Does not clamp the current num; a lower max takes effect only at the next edit or plus
	 * click.
	 */
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setButtonBgResource(int addBtnResource, int subBtnResource) {
		addButton.setBackgroundResource(addBtnResource);
		subButton.setBackgroundResource(subBtnResource);
	}

	public void setEditTextBgResource(int editTextResource) {
		editText.setBackgroundResource(editTextResource);
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}

	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}
}
