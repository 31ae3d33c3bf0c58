/*
 * Shows one electricity record, taken from the parcelable intent extra "df", by copying six of its
 * fields into matching text views when the screen is created.
 */
package com.lanvevan.dyfw;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.DyfwDfEntity;
import com.lanvevan.ui.base.BaseActivity;

public class DYFW_dfDetailInfo extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_df_detail_info);
		Intent i = getIntent();
		DyfwDfEntity df = i.getParcelableExtra("df");
		initData(df);

	}

	/**
	 * df must not be null; each getter's value goes into its view without any formatting.
	 */
	public void initData(DyfwDfEntity df) {

		TextView tempTV = (TextView) findViewById(R.id.df_userName);
		tempTV.setText(df.getUserName());

		TextView tempTV1 = (TextView) findViewById(R.id.df_userCode);
		tempTV1.setText(df.getUserCode());

		TextView tempTV2 = (TextView) findViewById(R.id.df_useElecMon);
		tempTV2.setText(df.getUseElecMon());

		TextView tempTV3 = (TextView) findViewById(R.id.df_payedElecFee);
		tempTV3.setText(df.getPayedElecFee());

		TextView tempTV4 = (TextView) findViewById(R.id.df_totalElecFee);
		tempTV4.setText(df.getTotalElecFee());

		TextView tempTV5 = (TextView) findViewById(R.id.df_isSplitTime);
		tempTV5.setText(df.getIsSplitTime());

	}

}
