/*
 * Shows the personal_basic layout and does nothing else.
 */
package com.lanvevan.personal;

import android.os.Bundle;

import com.lanvevan.R;
import com.lanvevan.ui.base.BaseActivity;

/**
 * 个人基本信息
 * 
 */
public class Personal_basic extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_basic);

	}

}
