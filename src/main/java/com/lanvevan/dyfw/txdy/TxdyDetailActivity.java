/*
 * Shows one search record passed as the "TxdySearchData" parcelable extra, copying five of its
 * fields into the layout's text views.
 */
package com.lanvevan.dyfw.txdy;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.datainfo.nettran.txdy.cx.TxdySearchData;
import com.lanvevan.ui.base.BaseActivity;

/**
 * 显示传入的查询结果详情
 */
public class TxdyDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_txdy_detail);
		// The extra must be a parcelable TxdySearchData. initData is public and can refill the
		// same views with another record.
		TxdySearchData data = (TxdySearchData) getIntent().getParcelableExtra("TxdySearchData");
		initData(data);
	}

	public void initData(TxdySearchData data) {
		// When the extra is absent, the views keep whatever text the layout gives them.
		if (data != null) {
			TextView tempTV = (TextView) findViewById(R.id.tv_name);
			tempTV.setText(data.getName());

			TextView tempTV1 = (TextView) findViewById(R.id.tv_grsbh);
			tempTV1.setText(data.getGrsbh());

			TextView tempTV2 = (TextView) findViewById(R.id.tv_tzny);
			tempTV2.setText(data.getTzny());

			TextView tempTV3 = (TextView) findViewById(R.id.tv_dyhj);
			tempTV3.setText(data.getDyhj());

			TextView tempTV4 = (TextView) findViewById(R.id.tv_zfzt);
			tempTV4.setText(data.getZfzt());
		}
	}
}
