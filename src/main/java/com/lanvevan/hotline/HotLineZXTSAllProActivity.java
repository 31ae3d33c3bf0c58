/*
 * Loads a server-side list of entries in pages of ten and shows them in a ListView with a "more"
 * footer. onCreate and the search button both call executeTask, which starts one InitDataTask at a
 * time. The task adds a loading view, builds its request in getReqParam (which also advances
 * startIndex), and passes the result to initListView. initListView appends the new rows to
 * hzdeList and sets a fresh adapter. A new search resets the paging state; tapping a row opens
 * HotLine_WDZX_DetailActivity with that row's entity. After a login, doRequestAfterLogin rewinds
 * one page and reruns the request.
 */
package com.lanvevan.hotline;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.gzsmwy.ui.hotline.HotLine_WDZX_DetailActivity;
import com.lanvevan.R;
import com.lanvevan.entity.HotlineZxtsDetailEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.NetWorkUtil;
import com.lanvevan.util.NumberUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotLineZXTSAllProActivity extends BaseActivity {
	/**
	 * Request code given to requestForResultEntity and matched again in doRequestAfterLogin.
	 */
	private static final int HOTLINEZXTSALLPRO_SEARCH=0;
	/**
	 * MORE_SEARCH and BTN_SEARCH only choose which loading view executeTask shows.
	 */
	private static final int MORE_SEARCH = 1;
	private static final int BTN_SEARCH = 2;
	private LinearLayout moreView,search_panel;
	private boolean networkAvailable;
	private InitDataTask initDataTask;
	private ListView listView;
	private ZxtsDataAdapter.ViewHolder viewHolder;
	/**
	 * Rows gathered across all loaded pages; the search button replaces it with a new empty list.
	 */
	private List<HotlineZxtsDetailEntity> hzdeList = new ArrayList<HotlineZxtsDetailEntity>();
	private String subjectName;
	private String TAG = "HotLineZXTSAllProActivity";
	private EditText subject;
	private View loading_view;
	/**
	 * Page size; each request asks for rows sindex through sindex + pageCount - 1.
	 */
	private int pageCount = 10;
	/**
	 * 1-based index of the next row to request. getReqParam advances it when the request is built,
	 * before any response arrives.
	 */
	private int startIndex = 1;
	private FrameLayout frame_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_zxts_all_pro);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		moreView = (LinearLayout) inflater.inflate(R.layout.list_item_more, null);
		// The footer row loads the next page with the lighter loading view.
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				executeTask(MORE_SEARCH);
			}
		});
		initWidget();
		networkAvailable = NetWorkUtil.isNetworkAvailable(this);
		// Without a network only a toast is shown and no first page is requested.
		if (!networkAvailable) {
			showMsgByToast(this,getString(R.string.no_network_prompting));
		} else {
			executeTask(BTN_SEARCH);
		}
	}
	private void executeTask(int i) {
		// A call made while a task is still running is ignored, so pages cannot be fetched twice
		// in parallel.
		if(initDataTask == null || initDataTask.getStatus() != AsyncTask.Status.RUNNING){
			if(i== BTN_SEARCH){
				// A full search uses the covering loading view; paging uses the plain one.
				loading_view = getLoadingViewCover();
			}else if(i==MORE_SEARCH){
				loading_view = getLoadingView();
			}
			initDataTask = new InitDataTask(this);
			initDataTask.execute("");
		}
	}
	@Override
	protected void onResume() {
		// Clears focus from the search box when the screen resumes.
		if(subject!=null){
			subject.clearFocus();
		}
		super.onResume();
	}
	
	private void initWidget(){
		frame_layout = (FrameLayout) this.findViewById(R.id.frame_layout);
		listView = (ListView) findViewById(R.id.zxts_list_view);
		subject = (EditText)findViewById(R.id.subject);
		Log.v(TAG,"search_panel="+search_panel);
		Button bt = (Button) findViewById(R.id.btn_search_button);
		//设置查询的
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(initDataTask != null && initDataTask.getStatus() == AsyncTask.Status.RUNNING){
					return;
				}
				// The search term is read once here; getReqParam reuses it for every later page
				// until the next search.
				subjectName = StringUtil.toString(subject.getText()).trim();
				networkAvailable = NetWorkUtil.isNetworkAvailable(HotLineZXTSAllProActivity.this);
				if (!networkAvailable) {
					showMsgByToast(HotLineZXTSAllProActivity.this,getString(R.string.no_network_prompting));
				} else {
					dismissKeyboard();
					((TextView)findViewById(R.id.tv_emptydata_text)).setVisibility(View.GONE);
					// Resets paging so the next request fetches rows 1 to 10 for the new term, and
					// hides the footer until results arrive.
					startIndex=1 ;
					hzdeList = new ArrayList<HotlineZxtsDetailEntity>();
					moreView.setVisibility(View.GONE);
					executeTask(BTN_SEARCH);
				}
			}
		});
	}
	/**
	 * 将查询结果加入列表并刷新ListView
	 * 
	 * @param list
	 * @param dotal
	 */
	private void initListView(List<HotlineZxtsDetailEntity> list, String dotal) {
		ZxtsDataAdapter zxtsDataAdapter;
		// dotal is the server's total, and startIndex has already moved past the page just
		// fetched. Example: total 25 after the first page gives startIndex 11; since 25 >= 11, the
		// rows are appended and the footer is shown. The last page (or the only one) is appended
		// without the footer.
		if(NumberUtil.toInt(dotal)>=startIndex){
			hzdeList.addAll(list);
			zxtsDataAdapter = new ZxtsDataAdapter(this, hzdeList);
			listView.setOnItemClickListener(itemClickListener);
			moreView.setVisibility(View.VISIBLE);
			// onPostExecute removes the footer before this runs, so at most one footer is attached
			// at a time.
			listView.addFooterView(moreView, null, true);
			listView.setAdapter(zxtsDataAdapter);
			// Moves the view near the start of the new page. Example: with 20 rows loaded, the
			// selection is 20 - 10 - 1 = 9, the row just before the first new one.
			listView.setSelection(hzdeList.size()-pageCount-1);
		}else if(hzdeList.size()<NumberUtil.toInt(dotal)){
			hzdeList.addAll(list);
			zxtsDataAdapter = new ZxtsDataAdapter(this, hzdeList);
			listView.setOnItemClickListener(itemClickListener);
			listView.setAdapter(zxtsDataAdapter);
			listView.setSelection(0);
		}else{
			showMsgByToast(HotLineZXTSAllProActivity.this,"当前已经加载所有数据");
		}
	}
	/**
	 * 根据itemId进入相应的activity处理
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tag is the ViewHolder set in getView, so its hzde is the entity currently bound
			// to this row.
			viewHolder = (ZxtsDataAdapter.ViewHolder) view.getTag();
			Bundle bundle = new Bundle();
			// The row's entity goes into the bundle as a Parcelable, and its displayed id goes
			// under the detail activity's item-id key.
			bundle.putParcelable("hzde", viewHolder.hzde);
			bundle.putString(HotLine_WDZX_DetailActivity.KEY_String_item_id, StringUtil.toString(viewHolder.ask_id.getText()));
			Intent intent = new Intent(HotLineZXTSAllProActivity.this,
					HotLine_WDZX_DetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * 用于初始化ListView数据类
	 */
	class InitDataTask extends AsyncTask<String, Integer, ResultEntity<HotlineZxtsDetailEntity>>{

		public InitDataTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			// Shows the loading view that executeTask chose for this request.
			frame_layout.addView(loading_view);
		}

		@Override
		protected ResultEntity<HotlineZxtsDetailEntity> doInBackground(
				String... params) {
			// getReqParam runs on the background thread and changes startIndex there.
			return requestForResultEntity(HOTLINEZXTSALLPRO_SEARCH,getReqParam(), "19", new TypeToken<ResultEntity<HotlineZxtsDetailEntity>>(){});
		}

		@Override
		protected void onPostExecute(ResultEntity<HotlineZxtsDetailEntity> result) {
			frame_layout.removeView(loading_view);//隐藏加载圈
	        //隐藏加载更多
			listView.removeFooterView(moreView);
			// Rows are shown only when the result is non-null, successful, has a non-empty list,
			// and its total is not "0".
			if(result!=null&&result.isSuccess()&&!result.getDataList().isEmpty()&&!"0".equals(result.getDtotal())){
				//加载数据
				initListView((ArrayList<HotlineZxtsDetailEntity>) result.getDataList(),result.getDtotal());
			}else if(result!=null&&"0".equals(result.getDtotal())){
				((TextView)findViewById(R.id.tv_emptydata_text)).setVisibility(View.VISIBLE);
				showMsgByToast(HotLineZXTSAllProActivity.this,getString(R.string.no_data_search_prompting));
			}else{
				((TextView)findViewById(R.id.tv_emptydata_text)).setVisibility(View.VISIBLE);
				// Any other outcome shows the empty-data text and the result's own message.
				showMsgByToast(HotLineZXTSAllProActivity.this,result.getMsg());
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		private ReqParamEntity getReqParam() {
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_BXRS_ALLZXTSLB");
			Map<String, Object> paramMap = new HashMap<String, Object>();
			if (StringUtil.isNotBlank(subjectName)) {
				// The subject filter is sent only when a non-blank term was searched.
				paramMap.put("subject", StringUtil.toString(subjectName).trim());
			}
			String sindex = Integer.toString(startIndex);
			// Example: startIndex 11 sends sindex "11" and eindex "20", then startIndex becomes
			// 21.
			String eindex =Integer.toString(startIndex+pageCount-1);
			paramMap.put("sindex", sindex);
			paramMap.put("eindex", eindex);
			startIndex+=pageCount;
			reqEntity.setParam(paramMap);
			return reqEntity;
		}
	}
	
	class ZxtsDataAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<HotlineZxtsDetailEntity> dataList;

		public ZxtsDataAdapter(Context context, List<HotlineZxtsDetailEntity> list) {
			// A null list is replaced by an empty one, so getCount returns 0.
			dataList = list == null ? new ArrayList<HotlineZxtsDetailEntity>()	: list;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the row's views only when no recycled view is offered; otherwise
			// it reuses the cached holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.hotline_zxts_all_pro_list_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.hotline_img);
				holder.ask_id = (TextView) convertView.findViewById(R.id.hotline_zxts_my_ask_id);
				holder.topic = (TextView) convertView.findViewById(R.id.hotline_zxts_topic);
				holder.deal_state = (TextView) convertView.findViewById(R.id.hotline_zxts_deal_state);
				holder.publish_time = (TextView) convertView.findViewById(R.id.hotline_zxts_publish_date);
				holder.the_url = (TextView) convertView.findViewById(R.id.hotline_zxts_url);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ask_id.setText(dataList.get(position).getHotline_slbh_seq());
			holder.topic.setText(dataList.get(position).getSubject());
			holder.deal_state.setText(dataList.get(position).getStatus());
			holder.publish_time.setText(dataList.get(position).getMake_date());
			// Rebound on every call so that a recycled row's holder points to the entity it now
			// shows.
			holder.hzde=dataList.get(position);
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView ask_id, topic, deal_state, publish_time, the_url;
			HotlineZxtsDetailEntity hzde;
		}
	}
	/**
	 * 登录成功后重新执行查询
	 */
	@Override
	public void doRequestAfterLogin(int requestFrom) {
		super.doRequestAfterLogin(requestFrom);
		switch (requestFrom) {
		case HOTLINEZXTSALLPRO_SEARCH:
			// Rerun the search as a full search with the cover view, from the page that was
			// requested before the login.
			startIndex-=pageCount;
			executeTask(BTN_SEARCH);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int i, KeyEvent event) {
		// Same back-key rule as the host: the first back press returns false without calling
		// super.
		return  (i == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) ? false:super.onKeyDown(i, event);
	}
}
