/*
 * Shows a grid of five service categories, each with an icon, a label and a web address. Tapping
 * one opens its address in the web view activity if a network is available; otherwise a toast is
 * shown. The grid rows come from a static list of maps. Their image and text keys are bound to the
 * item layout's views, and the address key is read back from the same map on click.
 */
package com.lanvevan.bssx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.lanvevan.R;
import com.lanvevan.WebViewActivity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BSSX_BXFWActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private String TAG = "BSSX_BXFWActivity";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bssx_bxfw);
		
		GridView gridview = (GridView) findViewById(R.id.gv_bssx_bxfw);
		// ItemImage and ItemText map in order onto the views with those ids. The Url entry stays
		// in each map but is not displayed.
		final SimpleAdapter saImageItems = new SimpleAdapter(this,
				BSSX_BXFW_Data.getData(),
				R.layout.bssx_bxfw_gridview_item, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemText });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(this);
	}
	
	/**
	 * A first back press returns false without calling the superclass. Other keys and repeated
	 * presses use the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		Log.v(TAG, "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.v(TAG, "onKeyDown -> back");
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	public static class BSSX_BXFW_Data {
		/**
		 * Builds a new list on every call, holding one map per category in display order. Each map
		 * holds a drawable id, a label and a URL.
		 */
		public static ArrayList<HashMap<String, Object>> getData() {
			ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("ItemImage", R.drawable.sxfw_sm);
			map.put("ItemText", "市 民");
			map.put("Url", "http://wap.gz.gov.cn/shiming_type.jsp");
			lstImageItem.add(map);
			
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("ItemImage", R.drawable.sxfw_qy);
			map1.put("ItemText", "企 业");
			map1.put("Url", "http://wap.gz.gov.cn/qiye_type.jsp");
			lstImageItem.add(map1);
			
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("ItemImage", R.drawable.sxfw_tz);
			map2.put("ItemText", "投 资");
			map2.put("Url","http://wap.gz.gov.cn/tuzi_type.jsp");
			lstImageItem.add(map2);
			
			HashMap<String, Object> map3 = new HashMap<String, Object>();
			map3.put("ItemImage", R.drawable.sxfw_sn);
			map3.put("ItemText", "三 农");
			map3.put("Url", "http://wap.gz.gov.cn/sannong_type.jsp");
			lstImageItem.add(map3);
			
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			map4.put("ItemImage", R.drawable.sxfw_cycx);
			map4.put("ItemText", "查 询");
			map4.put("Url","http://wap.gz.gov.cn/list88.jsp?cateid=5338");
			lstImageItem.add(map4);
			return lstImageItem;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean b = NetWorkUtil.isNetworkAvailable(this);
		if(!b){
			showMsgByToast(this, getString(R.string.no_network_prompting));
		}else{
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			Intent i = new Intent();
			// The address is passed as the extra named url.
			Bundle wdsx_bundle=new Bundle();  
			wdsx_bundle.putString("url",(String) item.get("Url"));  
			i.putExtras(wdsx_bundle);
			i.setClass(this, WebViewActivity.class);
			startActivity(i);
		}
			
	}

}
