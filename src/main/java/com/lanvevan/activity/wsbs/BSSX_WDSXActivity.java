/*
 * Shows a paged list of the user's WDSX records and opens BSSX_WDSX_DetailActivity for a tapped
 * row. onCreate requests the first page. Each response reaches wdsxRecordResultCallBack, which
 * appends the records to bssxWdsxList and calls initListView to rebuild the list. initListView
 * also decides whether the "more" footer is shown. Tapping that footer works out the next 1-based
 * range from the number of records already held and requests it the same way.
 */
package com.lanvevan.activity.wsbs;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.common.data.WsbsDataRequest;
import com.quaviro.core.bean.CoreResult;
import com.lanvevan.R;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.list.WdsxRecordData;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.list.WdsxRecordResult;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BSSX_WDSXActivity extends BaseActivity {
	private String TAG = "BSSX_WDSXActivity";
	//网络访问事件区分
	private static final int WDSX_SEARCH = 0;
	//容器布局
	private FrameLayout frame_layout;
	//加载界面
	private View loading_view;
	//数据list
	private List<WdsxRecordData> bssxWdsxList;
	//listview
	private ListView listView;
	//adapter
	private MyAdapter myadapte;
	//更多按钮
	private LinearLayout moreView;
	
	/**
	 * Page size. sindex and eindex are the inclusive, 1-based bounds of the page being requested.
	 * eindex can read pageCount in its initializer because pageCount is declared above it, so the
	 * first request asks for 1 to 10.
	 */
	private int pageCount = 10;
	private int sindex = 1;
	private int eindex = this.pageCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wsbs_wdsx);
		
		bssxWdsxList = new ArrayList<WdsxRecordData>();
        // 初始化控件
        initWidget();
        
        // The loading view is created once and reused. onPreExecute adds it to frame_layout and
        // onPostExecute removes it.
        loading_view = getLoadingView();
        
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        moreView = (LinearLayout) inflater.inflate(R.layout.list_item_more, null);
        
        //加载更多的按钮监听
        moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The next range starts after the records actually received, not after the last
				// eindex. With 10 records held, sindex becomes 11 and eindex becomes 11 + 10 - 1 =
				// 20. initListView reads sindex later to scroll to this page.
				BSSX_WDSXActivity.this.sindex = bssxWdsxList.size()+1;
				BSSX_WDSXActivity.this.eindex = BSSX_WDSXActivity.this.sindex+BSSX_WDSXActivity.this.pageCount-1;
				getDataFromRemote(BSSX_WDSXActivity.this.sindex, BSSX_WDSXActivity.this.eindex);
			}
		});
        
        //第一次加载数据
        getDataFromRemote(sindex, eindex);
	}
	
	private void initWidget() {
		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
	}
	
	//我的事项列表回调
	private BaseResultCallBack wdsxRecordResultCallBack = new BaseResultCallBack() {
        @Override
        public void onPreExecute() {
        	frame_layout.addView(loading_view);
        }

        @Override
        public void onPostExecute(CoreResult result) {
        	// The loading view is removed before the null check, so it is taken down even when no
        	// result arrives.
        	frame_layout.removeView(loading_view);
            if (result == null) {
                return;
            }
            try {
                // A failed result has its message toasted even when it carries no data array.
                WdsxRecordData[] Data = result.getData(WdsxRecordData[].class);
                if (Data == null && !result.isSuccess()) {
                	showMsgByToast(BSSX_WDSXActivity.this, result.getMsg());
                }
                // Records are appended only on success. Earlier pages stay in the list because
                // every adapter is built over this same list.
                if (Data != null) {
                	if (result.isSuccess()) {
                		for(WdsxRecordData data : Data){
                			bssxWdsxList.add(data);
                		}
                	}else {
                		showMsgByToast(BSSX_WDSXActivity.this, result.getMsg());
                	}
                	// While any records are held, the footer is detached from the previous list
                	// view before initListView rebuilds the list, so it is never attached twice.
                	if(bssxWdsxList != null && !bssxWdsxList.isEmpty()){
                		if (listView!= null) {
							listView.removeFooterView(moreView);
						}
                		initListView(result.getDtotal());
                    }else {
                    	// Reached only when no record has been held yet. A total of 0 gives the
                    	// no-data prompt and any other total gives the error prompt; both reveal
                    	// tv_emptydata_text.
                    	if (result.getDtotal() == 0) {
                    		TextView tv_emptydata_text = (TextView) findViewById(R.id.tv_emptydata_text);
                            tv_emptydata_text.setVisibility(View.VISIBLE);
                        	showMsgByToast(BSSX_WDSXActivity.this,getString(R.string.no_data_search_prompting));            		
                    	}else {
                    		TextView tv_emptydata_text = (TextView) findViewById(R.id.tv_emptydata_text);
                            tv_emptydata_text.setVisibility(View.VISIBLE);
                        	showMsgByToast(BSSX_WDSXActivity.this,getString(R.string.error_data_search_prompting));
        				}
                	}
                }
            } catch (Exception e) {
				e.printStackTrace();
            } 
        }
        
    };
    
    private void getDataFromRemote(int sindex,int eindex) {
    	WsbsDataRequest.getWdsxRecordData(this, sindex, eindex, wdsxRecordResultCallBack, WdsxRecordResult.class);
    }
    
	private void initListView(int dataTotal){
    	// A new adapter over the whole shared list is built on every call, so after a page is
    	// appended the list view holds all records from the first one.
    	myadapte = new MyAdapter(this, bssxWdsxList);
    	
    	listView = (ListView) findViewById(R.id.list_view);
    	
    	//设置加载更多的按钮,使能否显示
    	if (dataTotal > bssxWdsxList.size()) {
			moreView.setVisibility(View.VISIBLE);
			listView.addFooterView(moreView, null, true);
		}
    	listView.setAdapter(myadapte);
    	
		listView.setSelector(R.drawable.bssx_list_item_bg);
		
    	//定位到本次加载的第一条记录
    	listView.setSelection(sindex-1);
		listView.requestFocus();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped record travels as a Parcelable inside a nested bundle under the
				// detail screen's own keys, which BSSX_WDSX_DetailActivity reads back in onCreate.
				WdsxRecordData data = (WdsxRecordData) parent.getItemAtPosition(position);
				
				Bundle wdsx_bundle = new Bundle();
				wdsx_bundle.putParcelable(BSSX_WDSX_DetailActivity.KEY_WdsxRecordData, data);
				
				Intent goIntent = new Intent(BSSX_WDSXActivity.this,BSSX_WDSX_DetailActivity.class);
				goIntent.putExtra(BSSX_WDSX_DetailActivity.KEY_BUNDLE,wdsx_bundle);
				startActivity(goIntent);
			}
		});
    }
    
    @Override
    public void doRequestAfterLogin(int _requestFrom) { 
        super.doRequestAfterLogin(_requestFrom);
        switch (_requestFrom) {
			default:
				break;
        }
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "onKeyDown");
		boolean bRet = false;
		// A first back press bypasses super.onKeyDown and returns false, so this activity leaves
		// the key unhandled. Repeats and every other key take the default path.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			bRet = false;
			Log.v(TAG, "onKeyDown -> back");
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
	
	/**
	 * Holds the activity's list by reference, so getCount sees records the callback has appended.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<WdsxRecordData> dataList;
		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();

		public MyAdapter(Context context, List<WdsxRecordData> list) {
			mInflater = LayoutInflater.from(context);
			dataList = list;
		}

		@Override
		public int getCount() {
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public WdsxRecordData getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and then recycled. The ViewHolder kept in the view's tag
			// avoids repeating findViewById when a recycled row is rebound.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.wsbs_wdsx_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_bssx_wdsx_name);
				holder.department = (TextView) convertView.findViewById(R.id.tv_bssx_department_name);
				holder.state = (TextView) convertView.findViewById(R.id.tv_bssx_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置内容
			holder.title.setText(StringUtil.trim(getItem(position).getSpsxmc()));
			holder.department.setText(StringUtil.trim(getItem(position).getWjmc()));
			holder.state.setText(StringUtil.trim(getItem(position).getCurrstatu()));
			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView title;
		public TextView tv_wdsx_status;
		public TextView department;
		public TextView state;
	}

}
