/*
 * An entry screen with two tappable rows that both open RegProcessActivity. Each row passes a
 * "where" extra, "reg_desc" or "net_point", which decides the section that screen reveals.
 */
package com.lanvevan.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvevan.R;
import com.lanvevan.ui.base.BaseActivity;

public class RegDesActivity extends BaseActivity {
	
	private RelativeLayout reg_desc;
	
	private RelativeLayout net_point;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regdesc);
		
		reg_desc = (RelativeLayout)this.findViewById(R.id.reg_desc);
		net_point = (RelativeLayout)this.findViewById(R.id.net_point);
		reg_desc.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegDesActivity.this,RegProcessActivity.class);
				// RegProcessActivity compares this exact string to show the registration
				// instructions.
				intent.putExtra("where", "reg_desc");
				startActivity(intent);	
			}
		});
		
		net_point.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegDesActivity.this,RegProcessActivity.class);
				// This value makes RegProcessActivity show the service-point list and load its
				// data.
				intent.putExtra("where", "net_point");
				startActivity(intent);
			}
		});
	}

}
