/*
 * Builds a horizontal row from an auto-complete field that takes the remaining width and a history
 * button that opens the full suggestion list. The hint comes from the standard android:hint layout
 * attribute. Callers set the threshold and adapter through the wrapper methods or through the
 * exposed field.
 */
package com.lanvevan.publicControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvevan.R;

/**
 * 带历史记录下拉按钮的自动完成输入框
 *
 */
public class AdvancedAutoCompleteTextView extends LinearLayout {
	private AutoCompleteTextView autoCompleteTextView;

	public AdvancedAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		autoCompleteTextView = new AutoCompleteTextView(context);
		autoCompleteTextView.setSingleLine(true);
		// Reads only android:hint, so index 0 refers to that single attribute.
		TypedArray type = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		autoCompleteTextView.setHint(type.getText(0));
		type.recycle();
		// Width 0 with weight 1 makes the field fill whatever space the button leaves.
		addView(autoCompleteTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// 点击下拉按钮显示全部历史帐号
		Button dropButton = new Button(context);
		dropButton.setText("历史");
		dropButton.setBackgroundResource(R.drawable.history_user_drop_img);
		dropButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or missing adapter opens nothing.
				if (autoCompleteTextView.getAdapter() != null && autoCompleteTextView.getAdapter().getCount() > 0) {
					autoCompleteTextView.showDropDown();
				}
			}
		});
		addView(dropButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public AutoCompleteTextView getAutoCompleteTextView() {
		return autoCompleteTextView;
	}

	public void setThreshold(int threshold) {
		autoCompleteTextView.setThreshold(threshold);
	}

	public void setAdapter(AutoCompleteAdapter adapter) {
		autoCompleteTextView.setAdapter(adapter);
	}
}
