/*
 * Shows the services the logged-in user has subscribed to and opens each one's query screen on
 * tap. onCreate sets no layout. Each time onResume runs, it fetches the list from the application
 * object and picks either an empty-state layout or the list layout, rebuilding the adapter in the
 * list case. A tap reads the service code from the row's ViewHolder tag, and GotoActivity opens a
 * screen only when DyfwUtil returns the usable permission value.
 */
package com.quaviro.gzsmwy.ui.dyfw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.gzsmwy.ui.dyfw.cbxx.CbxxSearchActivity;
import com.lanvevan.R;
import com.lanvevan.dyfw.DYFW_dfSearchActivity;
import com.lanvevan.dyfw.DYFW_gjjSearchActivity;
import com.lanvevan.dyfw.DYFW_jtwfActivity;
import com.lanvevan.dyfw.DYFW_rqfSearchActivity;
import com.lanvevan.dyfw.DYFW_sfSearchActivity;
import com.lanvevan.dyfw.DYFW_ydhfActivity;
import com.lanvevan.dyfw.txdy.TxdySearchActivity;
import com.lanvevan.entity.DyfwEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @description  已订阅服务列表
 * 
 */
public class DYFW_ydyActivity extends BaseActivity {

	private String TAG="DYFW_ydyActivity";

	private List<DyfwEntity> dyfwList;
	private MyAdapter myadapte;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No content view is set here; onResume sets it so the layout always matches the latest
		// list.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		dyfwList=getGznsApplication().getDyfwList();
		// A null list and an empty list both get the empty-state layout, with a prompt in 20sp
		// text.
		if(dyfwList==null||dyfwList.isEmpty()){
			setContentView(R.layout.empty_data);
			((TextView)findViewById(R.id.tv_emptydata_text)).setText(R.string.dyfw_has_no_ydy_prompt);
			((TextView)findViewById(R.id.tv_emptydata_text)).setTextSize(20f);
		}else{
			// Replacing the content view discards the old ListView, so initListView must run after
			// it to bind a fresh one.
			setContentView(R.layout.list);
			initListView();
		}
		super.onResume();
	}
	
	
	private void initListView() {
		myadapte = new MyAdapter(this);
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(myadapte);
		listView.setSelector(R.drawable.list_item_selected);
		// Starts at position 1, the second row, unlike the unsubscribed list, which starts at 0.
		listView.setSelection(1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				ViewHolder v = (ViewHolder) arg1.getTag();
				// The tag is the holder bound in getView, so key is the tapped row's service code.
				GotoActivity(v.key);
			}
		});
	}
	
	private void GotoActivity(String key) {
		// A null or blank key yields an empty permission, which never equals "3". So the
		// key.equals calls below run only with a non-blank key and cannot throw
		// NullPointerException.
		String dyfw_permission=DyfwUtil.getDyfwPermission(key, getGznsApplication().getLoginUser());
		if(DyfwUtil.DYWF_PERMISSION_VALUE_USE.equals(dyfw_permission)){
			// One Intent is reused and only its target class changes per branch; a permitted key
			// that matches no branch opens nothing.
			Intent backIntent = new Intent();
			if (key.equals("provident")) {// 公积金
				backIntent.setClass(this, DYFW_gjjSearchActivity.class);
				startActivity(backIntent);
			} else if (key.equals("insurance")) {// 社保信息
				backIntent.setClass(this, CbxxSearchActivity.class);
				startActivity(backIntent);
			} else if ("water".equals(key)) {// 水费
				backIntent.setClass(this, DYFW_sfSearchActivity.class);
				startActivity(backIntent);
			} else if ("electricity".equals(key)) {// 电费
				backIntent.setClass(this, DYFW_dfSearchActivity.class);
				startActivity(backIntent);
			} else if ("gas".equals(key)) {// 燃气费
				backIntent.setClass(this, DYFW_rqfSearchActivity.class);
				startActivity(backIntent);
			} else if ("traffic".equals(key)) {// 交通违法
				backIntent.setClass(this, DYFW_jtwfActivity.class);
				startActivity(backIntent);
			} else if ("mobile".equals(key)) {// 手机话费
				backIntent.setClass(this, DYFW_ydhfActivity.class);
				startActivity(backIntent);
			} else if ("retiretreatment".equals(key)) {// 退休待遇
				backIntent.setClass(this, TxdySearchActivity.class);
				startActivity(backIntent);
			} else if ("phone".equals(key)) {
			}
		}else{
			ToastUtil.showMsgAlways(this, getString(R.string.dyfw_cannt_use_tip));
		}
	}

	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView info;
		public String key;
	}

	public class MyAdapter extends BaseAdapter {
		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return dyfwList != null ? dyfwList.size() : 0;
		}

		public Object getItem(int position) {
			return dyfwList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// list_item1 must provide textView2, which shows the extra info line.
				convertView = mInflater.inflate(R.layout.list_item1, null);
				holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.title = (TextView) convertView.findViewById(R.id.textView1);
				holder.info = (TextView) convertView.findViewById(R.id.textView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The icon string is parsed as a resource id; a non-numeric value throws
			// NumberFormatException.
			holder.img.setBackgroundResource(Integer.valueOf(dyfwList.get(position).getSubs_icon()));
			holder.title.setText(dyfwList.get(position).getSubs_type());
			holder.info.setText(dyfwList.get(position).getSubs_info());
			// Set again on every call so a recycled view never keeps the previous row's code.
			holder.key = dyfwList.get(position).getSubs_type_code();
			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "onKeyDown");
		// The first back press bypasses BaseActivity and reports the key as unhandled; repeats
		// still reach super.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			Log.v(TAG, "onKeyDown -> back");
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
