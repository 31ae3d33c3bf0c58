/*
 * Shows one traffic-violation record passed in the launching Intent as the Parcelable extra
 * "jtwf". initData copies each field of the entity into its TextView.
 */
package com.lanvevan.dyfw;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.DyfwJtwfEntity;
import com.lanvevan.ui.base.BaseActivity;

public class DYFW_jtwfDetailInfo extends BaseActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_jtwf_detail_info);
		
		// The extra is read before initData, which reads every field from it.
		DyfwJtwfEntity jtwf = (DyfwJtwfEntity) this.getIntent().getParcelableExtra("jtwf");
		this.initData(jtwf);
	}
	public void ButtonClick(View v){
	}
	public void initData(DyfwJtwfEntity jtwf){
		TextView tv2 = (TextView) findViewById(R.id.jtwf_detail_occurTime);
		tv2.setText(jtwf.getOccurTime());
		TextView tv3 = (TextView) findViewById(R.id.jtwf_detail_address);
		tv3.setText(jtwf.getAddress());
		TextView tv4 = (TextView) findViewById(R.id.jtwf_detail_wfxw);
		tv4.setText(jtwf.getWfxw());
		TextView tv7 = (TextView) findViewById(R.id.jtwf_detail_fkje);
		tv7.setText(jtwf.getFkje());
		TextView tv8 = (TextView) findViewById(R.id.jtwf_detail_cljgmc);
		tv8.setText(jtwf.getCljgmc());
		TextView tv5 = (TextView) findViewById(R.id.jtwf_detail_clbj);
		tv5.setText(jtwf.getClbj_desc());
		TextView tv9 = (TextView) findViewById(R.id.jtwf_detail_jkbj);
		tv9.setText(jtwf.getJkbj_desc());
		TextView tv6 = (TextView) findViewById(R.id.jtwf_detail_car_no);
		// The car id is shown after the fixed "粤A " prefix, e.g. "12345" appears as "粤A 12345".
		tv6.setText("粤A "+jtwf.getCarId());
		
		
	}
	
	
}
