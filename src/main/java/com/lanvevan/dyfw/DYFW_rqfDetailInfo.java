/*
 * Shows the detail of one record that DYFW_rqfSearchActivity passes in as a parcelable
 * DyfwRqfEntity under the extra "rqf". initData copies the user name, user code, account month,
 * gas count, owed fee and address into their text views.
 */
package com.lanvevan.dyfw;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.DyfwRqfEntity;
import com.lanvevan.ui.base.BaseActivity;

public class DYFW_rqfDetailInfo extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_rqf_detail_info);
		
		Intent intent = getIntent();
		
		// The key "rqf" must match the one the search screen puts into the bundle.
		DyfwRqfEntity rqf = (DyfwRqfEntity)intent.getParcelableExtra("rqf");
		
		initData(rqf); 
	}
	
	/**
	 * Expects a non-null record, since every getter is called without a check.
	 */
	public void initData(DyfwRqfEntity rqf){
		TextView tempTV = (TextView)findViewById(R.id.rqf_userName);
		tempTV.setText(rqf.getUserName());

		
		TextView tempTV1 = (TextView)findViewById(R.id.rqf_userCode);
		tempTV1.setText(rqf.getUserCode());
		
		TextView tempTV2 = (TextView)findViewById(R.id.rqf_accountMonth);
		tempTV2.setText(rqf.getAccountMonth());
		
		TextView tempTV3 = (TextView)findViewById(R.id.rqf_gasCount);
		tempTV3.setText(rqf.getGasCount());
		
		TextView tempTV4 = (TextView)findViewById(R.id.rqf_ownFee);
		tempTV4.setText(rqf.getOwnFee());
		
		TextView tempTV5 = (TextView)findViewById(R.id.rqf_address);
		tempTV5.setText(rqf.getAddress());
	}
}
