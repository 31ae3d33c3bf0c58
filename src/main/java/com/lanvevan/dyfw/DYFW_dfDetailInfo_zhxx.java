/*
 * Shows the dyfw_df_detail_info_zhxx layout as is; no data is loaded or bound here.
 */
package com.lanvevan.dyfw;

import android.os.Bundle;

import com.lanvevan.R;
import com.lanvevan.ui.base.BaseActivity;

public class DYFW_dfDetailInfo_zhxx extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_df_detail_info_zhxx);
	}
}
