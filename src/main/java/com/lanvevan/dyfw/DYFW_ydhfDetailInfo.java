/*
 * Shows one mobile-bill record as read-only text. onCreate inflates the layout, reads the
 * parcelable stored under "ydhf" in the starting Intent and hands it to initData, which writes the
 * record's number, month, total, pay status and pay time into their views.
 */
package com.lanvevan.dyfw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.DyfwYdhfEntity;
import com.lanvevan.ui.base.BaseActivity;

public class DYFW_ydhfDetailInfo extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_ydhf_detail_info);
		
		Intent intent = this.getIntent();
		// initData reads this record at once, so whoever starts this screen must put a
		// DyfwYdhfEntity under "ydhf".
		DyfwYdhfEntity ydhf = intent.getParcelableExtra("ydhf");
		initData(ydhf);
	}
	
	public void initData(DyfwYdhfEntity ydhf){
		TextView tv1 = (TextView)this.findViewById(R.id.tv_ydhf_mobile);
		tv1.setText(ydhf.getMobile());
		
		TextView tv2 = (TextView)this.findViewById(R.id.tv_ydhf_billingCycle);
		tv2.setText(ydhf.getMonth());
		
		TextView tv3 = (TextView)this.findViewById(R.id.tv_ydhf_money);
		tv3.setText(ydhf.getTotalMoney() + " 元");
		
		TextView tv4 = (TextView)this.findViewById(R.id.tv_pay_status);
		tv4.setText(ydhf.getPayStatus());
		
		TextView tv5 = (TextView)this.findViewById(R.id.tv_pay_time);
		tv5.setText(ydhf.getPayTime());
	}
	
	public void ButtonClick(View v){
	}
}
