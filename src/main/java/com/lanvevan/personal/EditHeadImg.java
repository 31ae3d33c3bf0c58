package com.lanvevan.personal;

import android.os.Bundle;

import com.lanvevan.R;
import com.lanvevan.ui.base.BaseActivity;

/**
 * 编辑头像
 */
public class EditHeadImg extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_head_image);
	}
}
