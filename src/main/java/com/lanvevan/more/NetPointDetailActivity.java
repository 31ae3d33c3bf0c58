/*
 * Shows the details of one service point that arrives through the intent. onCreate reads the
 * parcelable stored under "netpoint", binds the views and then fills them, so initWidget must run
 * before initEntityData. Every text field is rendered as HTML, and the remark row appears only
 * when the remark is not blank.
 */
package com.lanvevan.more;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.NetpointEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;

public class NetPointDetailActivity extends BaseActivity {
	
	private TextView tv_netPointName;
	private TextView tv_netPointAddress;
	private TextView tv_telephone;
	private TextView tv_workTime;
	private TextView tv_service_content;
	private TextView tv_remark;
	private LinearLayout remark_ll;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netpoint_detail_info);
		// The key must match the one RegProcessActivity puts into its bundle. A missing extra
		// gives null, which initEntityData ignores, so the layout's default texts stay on screen.
		NetpointEntity ne = this.getIntent().getParcelableExtra("netpoint");
		initWidget();
		initEntityData(ne);
	}
	
	/**
	 * 初始化控件对象
	 * **/
	private void initWidget(){
		tv_netPointName = (TextView)findViewById(R.id.netPointName);
		tv_netPointAddress = (TextView)findViewById(R.id.netPointAddress);
		tv_telephone = (TextView)findViewById(R.id.telephone);
		tv_workTime = (TextView)findViewById(R.id.workTime);
		tv_service_content = (TextView)findViewById(R.id.tv_service_content);
		tv_remark = (TextView)findViewById(R.id.remark);
		remark_ll = (LinearLayout)findViewById(R.id.remark_ll);
	}
	
	/**
	 * 初始化数据
	 * **/
	public void initEntityData(NetpointEntity ne){
		// With a null entity nothing is bound, and the remark row keeps the visibility set in the
		// layout.
		if(ne != null){
			tv_netPointName.setText(Html.fromHtml(StringUtil.toString(ne.getPointName())));
			tv_netPointAddress.setText(Html.fromHtml(StringUtil.toString(ne.getAddress())));
			tv_telephone.setText(Html.fromHtml(StringUtil.toString(ne.getTel())));
			tv_workTime.setText(Html.fromHtml(StringUtil.toString(ne.getWorktime())));
			tv_service_content.setText(Html.fromHtml(StringUtil.toString(ne.getServiceContent())));
			// The visibility is set in both branches, so a blank remark hides the whole remark row
			// instead of leaving an empty text view.
			if(StringUtil.isNotBlank(ne.getRemark())){
				tv_remark.setText(Html.fromHtml(StringUtil.toString(ne.getRemark())));
				remark_ll.setVisibility(View.VISIBLE);
			}else{
				remark_ll.setVisibility(View.GONE);
			}
		}
	}

}
