/*
 * Shows the details of one WDSX record chosen on the list screen. onCreate reads the
 * WdsxRecordData from the incoming bundle, initWidget binds the views, and initData requests the
 * details by the record's serial number. The callback fills the views from the first element of
 * the returned array. The current status comes from the passed record, not from the detail
 * response.
 */
package com.lanvevan.activity.wsbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.common.data.WsbsDataRequest;
import com.quaviro.core.bean.CoreResult;
import com.lanvevan.R;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.config.SoConstant;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.detail.WdsxDetailData;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.detail.WdsxDetailResult;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.list.WdsxRecordData;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;

public class BSSX_WDSX_DetailActivity extends BaseActivity{
	
	/**
	 * The list screen writes the record under these two keys, and onCreate reads it back with
	 * them.
	 */
	public static final String KEY_BUNDLE = SoConstant.getKey("KEY_BUNDLE");
	public static final String KEY_WdsxRecordData = SoConstant.getKey("WdsxRecordData");
	
	private LayoutWidget layoutWidget = new LayoutWidget();
	
	private WdsxRecordData wdsxRecordData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wsbs_wdsx_detail);
		
		//获取信息
		Intent getIntent = getIntent();
		Bundle wdsx_bundle = getIntent.getBundleExtra(KEY_BUNDLE);
		// Without the bundle, wdsxRecordData stays null and initData sends no request, so the
		// views keep their layout defaults.
		if (wdsx_bundle != null) {
			wdsxRecordData = (WdsxRecordData) wdsx_bundle.get(KEY_WdsxRecordData);
		}
		
		// 初始化控件
        initWidget();
        
        //初始化数据
        initData();
	}
	
	private void initWidget() {
		layoutWidget.layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		layoutWidget.tv_wsbs_wdsx_detail_sqrmc = (TextView) findViewById(R.id.tv_wsbs_wdsx_detail_sqrmc);
		layoutWidget.tv_wsbs_wdsx_detail_serialno = (TextView) findViewById(R.id.tv_wsbs_wdsx_detail_serialno);
		layoutWidget.tv_wsbs_wdsx_detail_sljgmc = (TextView) findViewById(R.id.tv_wsbs_wdsx_detail_sljgmc);
		layoutWidget.tv_wsbs_wdsx_detail_spsxmc = (TextView) findViewById(R.id.tv_wsbs_wdsx_detail_spsxmc);
		layoutWidget.tv_wsbs_wdsx_detail_bjjd = (TextView) findViewById(R.id.tv_wsbs_wdsx_detail_bjjd);
		layoutWidget.tv_wsbs_wdsx_detail_currstatu = (TextView) findViewById(R.id.tv_wsbs_wdsx_detail_currstatu);
		layoutWidget.tv_wsbs_wdsx_detail_remark = (TextView) findViewById(R.id.tv_wsbs_wdsx_detail_remark);
	}
	
    private BaseResultCallBack wdsxDetailResultCallBack = new BaseResultCallBack() {
        @Override
        public void onPreExecute() {
        	layoutWidget.layout_loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(CoreResult result) {
        	layoutWidget.layout_loading.setVisibility(View.GONE);
            if (result == null) {
                return;
            }
            try {
                WdsxDetailData[] Data = result.getData(WdsxDetailData[].class);
                // Only the first detail element is used. An empty or missing array leaves the
                // views unchanged.
                if (Data != null && Data.length >= 1) {
            		WdsxDetailData data = Data[0];
            		refresh(data);
                }
            } catch (Exception e) {
				e.printStackTrace();
            } 
        }
        
    };
	
	private void initData() {
		if (wdsxRecordData != null) {
			WsbsDataRequest.getWdsxDetail(this, wdsxRecordData.getSerialno(), wdsxDetailResultCallBack, WdsxDetailResult.class);
		}
	}
	
	/**
	 * 
	 * 获取详细信息后刷新操作,填充HTML
	 **/
	private void refresh(WdsxDetailData data) {
		if (data != null) {
			layoutWidget.tv_wsbs_wdsx_detail_sqrmc.setText(StringUtil.trim(data.getSqrmc()));
			layoutWidget.tv_wsbs_wdsx_detail_serialno.setText(StringUtil.trim(data.getSerialno()));
			layoutWidget.tv_wsbs_wdsx_detail_sljgmc.setText(StringUtil.trim(data.getSljgmc()));
			layoutWidget.tv_wsbs_wdsx_detail_spsxmc.setText(StringUtil.trim(data.getSpsxmc()));
			// bjjd is rendered as HTML after each | becomes a space and each ~ becomes a line
			// break, so "a|b~c" shows "a b" above "c". The pipe is escaped because replaceAll
			// takes a regex, where a bare | would match the empty string.
			layoutWidget.tv_wsbs_wdsx_detail_bjjd.setText(Html.fromHtml(StringUtil.trim(data.getBjjd()).replaceAll("\\|", " ").replaceAll("~", "<br/>")));
			layoutWidget.tv_wsbs_wdsx_detail_remark.setText(StringUtil.trim(data.getRemark()));
		}
		
		// The status comes from the list record and is set even when data is null.
		if (wdsxRecordData != null) {
			layoutWidget.tv_wsbs_wdsx_detail_currstatu.setText(StringUtil.trim(wdsxRecordData.getCurrstatu()));
		}
	}

	// 内部类
    private class LayoutWidget {
		public LinearLayout layout_loading;
		public TextView tv_wsbs_wdsx_detail_sqrmc;
		public TextView tv_wsbs_wdsx_detail_serialno;
		public TextView tv_wsbs_wdsx_detail_sljgmc;
		public TextView tv_wsbs_wdsx_detail_spsxmc;
		public TextView tv_wsbs_wdsx_detail_bjjd;
		public TextView tv_wsbs_wdsx_detail_currstatu;
		public TextView tv_wsbs_wdsx_detail_remark;
	}

}
