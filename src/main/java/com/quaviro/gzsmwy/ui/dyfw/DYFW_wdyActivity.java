/*
 * Shows the services the logged-in user has not subscribed to and opens the matching subscription
 * screen when a row is tapped. onResume reloads the list from the application object and rebuilds
 * the adapter, which reads the wdyfwList field directly. Each row's ViewHolder is stored as the
 * view tag and carries the service code that the click listener passes to GotoActivity.
 * GotoActivity opens a screen only when DyfwUtil returns the usable permission value.
 */
package com.quaviro.gzsmwy.ui.dyfw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.dyfw.DYFW_dfDY;
import com.lanvevan.dyfw.DYFW_gjjDY;
import com.lanvevan.dyfw.DYFW_jtwfDY;
import com.lanvevan.dyfw.DYFW_rqfDY;
import com.lanvevan.dyfw.DYFW_sfDY;
import com.lanvevan.dyfw.DYFW_ydhfDY;
import com.lanvevan.dyfw.cbxx.CbxxDyActivity;
import com.lanvevan.dyfw.txdy.TxdyDyActivity;
import com.lanvevan.entity.DyfwEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @description  未订阅服务列表
 * 
 */
public class DYFW_wdyActivity extends BaseActivity {

	private MyAdapter myadapte;
	private List<DyfwEntity> wdyfwList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must contain listView1, which initListView looks up on every resume.
		setContentView(R.layout.list);
		
	}
	
	protected void onResume() {
		// Fetched before initListView because the new adapter reads this field on its first
		// getCount.
		wdyfwList=getGznsApplication().getWdyfwList();
		initListView();
		super.onResume();
	}
	
	private void initListView(){
		myadapte = new MyAdapter(this);
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(myadapte);
		listView.setSelector(R.drawable.list_item_selected);
		listView.setSelection(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The tag is the ViewHolder set in getView, so key is the service code of the
				// tapped row.
				vHolder = (ViewHolder) arg1.getTag();
				GotoActivity(vHolder.key);
			}
			
		});
	}

	/**
	 * Permission is checked first, and any value other than "3" shows a toast instead. A permitted
	 * key that matches none of the eight codes opens nothing.
	 */
	private void GotoActivity(String key) {
		String dyfw_permission=DyfwUtil.getDyfwPermission(key, getGznsApplication().getLoginUser());
		if(DyfwUtil.DYWF_PERMISSION_VALUE_USE.equals(dyfw_permission)){
			if ("insurance".equals(key)) {// 参保信息
				Intent intent=new Intent(this,CbxxDyActivity.class);
				startActivity(intent);
			}else if ("water".equals(key)) {// 水费
				Intent intent=new Intent(this,DYFW_sfDY.class);
				startActivity(intent);
			} else if ("provident".equals(key)) {// 公积金
				Intent intent=new Intent(this,DYFW_gjjDY.class);
				startActivity(intent);
			} else if ("traffic".equals(key)) {// 交通违法
				Intent intent=new Intent(this,DYFW_jtwfDY.class);
				startActivity(intent);
			} else if ("mobile".equals(key)) {// 手机话费
				Intent intent=new Intent(this,DYFW_ydhfDY.class);
				startActivity(intent);
			} else if ("electricity".equals(key)) {// 电费
				Intent intent=new Intent(this,DYFW_dfDY.class);
				startActivity(intent);
			} else if ("gas".equals(key)) {// 燃气费
				Intent intent=new Intent(this,DYFW_rqfDY.class);
				startActivity(intent);
			} else if ("retiretreatment".equals(key)) {// 退休待遇
				Intent intent = new Intent(this, TxdyDyActivity.class);
				startActivity(intent);
			}
		}else{
			ToastUtil.showMsgAlways(this,getString(R.string.dyfw_cannt_use_tip));
		}
	}

	/**
	 * Shared field that only the click listener writes, holding the tapped row's holder.
	 */
	private ViewHolder vHolder;

	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public String key;
	}

	public class MyAdapter extends BaseAdapter {
		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// A null list counts as zero rows, so the list shows empty instead of failing.
			return wdyfwList != null ? wdyfwList.size() : 0;
		}

		public Object getItem(int position) {
			return wdyfwList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_detail, null);
				holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.title = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The icon string is parsed as a drawable resource id; a non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			holder.img.setBackgroundResource(Integer.valueOf(wdyfwList.get(position).getSubs_icon()));
			holder.title.setText(wdyfwList.get(position).getSubs_type());
			// Set on every bind because a recycled view keeps the holder of its previous row.
			holder.key = wdyfwList.get(position).getSubs_type_code();
			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press skips BaseActivity's handling and is reported as not consumed; held
		// repeats still reach super.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
