/*
 * Builds a title bar from custom_title_bar with a back button, a home button and a label,
 * configured from XML attributes. The two-argument constructor inflates the layout, tags the
 * buttons 1 and 2 so one onClick can tell them apart, and then applies the styleable values. The
 * one-argument constructor inflates nothing, which is why the setters check for null. Both buttons
 * act on the hosting Activity, so the view's context must be an Activity.
 */
package com.lanvevan.publicControl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.util.StringUtil;

/**
 * 自定义标题栏
 *
 */
public class CustomTitleBar extends LinearLayout implements
		View.OnClickListener {

	private ImageButton btn_back;// 返回按钮
	private ImageButton btn_home;// 首页按钮
	private TextView title_label;// 标题栏文字
	
	public CustomTitleBar(Context context) {
        super(context);
    }
	
	public CustomTitleBar(Context context, AttributeSet attr) {
		super(context, attr);
		TypedArray typedArray = context.obtainStyledAttributes(attr,
				R.styleable.CustomTitleBar);
		LayoutInflater.from(context).inflate(R.layout.custom_title_bar, this,
				true);

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setTag(1);
		btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setTag(2);
		title_label = (TextView) findViewById(R.id.title_label);
		
		btn_back.setOnClickListener(this);
		btn_home.setOnClickListener(this);

		initTitleBar(typedArray);
		// Recycling must stay after initTitleBar, the last reader of the attributes.
		typedArray.recycle();
	}

	private void initTitleBar(TypedArray typedArray) {
		// Both buttons default to shown.
		boolean showBackBtn = typedArray.getBoolean(R.styleable.CustomTitleBar_custom_title_bar_btn_back_show, true);
		boolean showHomeBtn = typedArray.getBoolean(R.styleable.CustomTitleBar_custom_title_bar_btn_home_show, true);
		String titleLabel = typedArray.getString(R.styleable.CustomTitleBar_custom_title_bar_label);
		
		if (StringUtil.isNotBlank(titleLabel)) {
			setTitleBarLabel(titleLabel);
		}
		
		if (!showBackBtn){
			// INVISIBLE rather than GONE keeps the hidden button's space in the layout.
			btn_back.setVisibility(View.INVISIBLE);
		}
		
		if (!showHomeBtn) {
			btn_home.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Unboxing needs an Integer tag. Only the two tagged buttons register this listener, so
		// that holds.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 1:
			//左边按钮的行为,默认finish()
			((Activity) getContext()).finish();
			break;
		case 2:
			//右边按钮的行为,默认回到主界面
			Intent i = new Intent(getContext(), GznsActivity.class);
			// With CLEAR_TOP, a GznsActivity already in the task is brought forward and the
			// activities above it are closed. The current activity is finished as well.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((Activity) getContext()).startActivity(i);
			((Activity) getContext()).finish();
			break;
		}
	}
	
	public void setTitleBarLabel(String title_bar_label) {
		if(title_label != null){
			title_label.setText(title_bar_label);
		}	
	}
	
	public void setBackBtnVisibility(int visibility) {
		if( btn_back != null ) {
			btn_back.setVisibility(visibility);
		}
	}
}
