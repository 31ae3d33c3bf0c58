/*
 * Placeholder view that fills its parent and centers a single text line, 暂无数据, at size 22. Both
 * constructors run the same initView, so XML-inflated and code-created instances look the same.
 */
package com.quaviro.common.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoDataView extends LinearLayout
{
	private TextView textView;

	public NoDataView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public NoDataView(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(param);
		setGravity(Gravity.CENTER);

		textView = new TextView(getContext());
		textView.setText("暂无数据");
		textView.setTextSize(22);
		addView(textView);
	}
}
