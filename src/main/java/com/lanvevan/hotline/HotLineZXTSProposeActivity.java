/*
 * Shows a paged list of hotline entries that the server returns for the user info's card id and
 * user name. It has a footer row that loads the next page, and tapping a row opens a detail
 * screen. onResume resets the paging state and calls executeTask, which starts an InitDataTask
 * only when none is running. The task builds its request from startIndex and pageCount in the
 * background. On success it advances startIndex, appends the page to allDataList and rebuilds the
 * adapter. A row tap reads the entry id back from that row's ViewHolder tag.
 */
package com.lanvevan.hotline;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.gzsmwy.ui.hotline.HotLine_WDZX_DetailActivity;
import com.lanvevan.R;
import com.lanvevan.entity.HotlineZxtsEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotLineZXTSProposeActivity extends BaseActivity {
	
    private ListView listView;
    private View loading_view;
    private 	FrameLayout frame_layout;
    
    /**
     * At most one task runs at a time: executeTask checks this field's status before starting
     * another, and onResume cancels a running one.
     */
    private InitDataTask initDataTask;
    // 更多的布局
    private LinearLayout moreView;
    // 每次加载更多的个数
    private int pageCount = 10;
    // 当前页的开始索引
    private int startIndex = 1;
    //所有数据的集合
    private List<HotlineZxtsEntity> allDataList = new ArrayList<HotlineZxtsEntity>();

	/**
	 * HOTLINEZXTSPROPOSE_SEARCH is the request code passed to requestForResultEntity and matched
	 * in doRequestAfterLogin. MORE_SEARCH and BTN_SEARCH only choose which loading view
	 * executeTask shows.
	 */
	private static final int HOTLINEZXTSPROPOSE_SEARCH= 0;
	private static final int MORE_SEARCH = 1;
	private static final int BTN_SEARCH = 2;
	/**
	 * Holds the holder of the row tapped most recently; it is set in itemClickListener.
	 */
	private ZxtsDataAdapter.ViewHolder viewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_zxts_propose);
		initWidget();
	}

	/** 初始化所有组件 */
	private void initWidget() {
		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		listView = (ListView) findViewById(R.id.zxts_list_view);
		// 初始化更多布局
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This view is inflated without a parent and is attached as the list footer only after a
		// full page comes back.
		moreView = (LinearLayout) mInflater.inflate(R.layout.list_item_more, null);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executeTask(MORE_SEARCH);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// cancel(false) does not interrupt a request already in flight. A cancelled AsyncTask
		// skips onPostExecute, so the loading view has to be removed here instead.
		if (initDataTask != null && initDataTask.getStatus() == AsyncTask.Status.RUNNING) {
			initDataTask.cancel(false);
			frame_layout.removeView(loading_view);
			initDataTask = null;
		}
		// Each resume, including a return from the detail screen, reloads from the first page. The
		// old adapter keeps the old list until initListView sets a new adapter.
		startIndex = 1;
		allDataList = new ArrayList<HotlineZxtsEntity>();
		executeTask(BTN_SEARCH);
	}
	
	/**通用的执行任务**/
	private void executeTask(int i) {
		// A call made while a task is running is dropped, so repeated footer taps cannot stack
		// requests. For any i other than MORE_SEARCH or BTN_SEARCH, loading_view keeps its
		// previous value.
		if (initDataTask ==null ||initDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (i == MORE_SEARCH) {
				// 得到加载布局
				loading_view = getLoadingView();
			} else if (i == BTN_SEARCH) {
				// 得到加载布局
				loading_view = getLoadingViewCover();
			}
			initDataTask = new InitDataTask(this);
			initDataTask.execute("");
		}
	}

	class InitDataTask extends AsyncTask<String, Integer, ResultEntity<HotlineZxtsEntity>> {
		public InitDataTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			// The footer is taken off while loading so it cannot start a second page request.
			listView.removeFooterView(moreView);
			frame_layout.addView(loading_view);
		}

		@Override
		protected ResultEntity<HotlineZxtsEntity> doInBackground(
				String... params) {
			// This runs off the UI thread. The result is null-checked in onPostExecute.
			ResultEntity<HotlineZxtsEntity> result = requestForResultEntity(HOTLINEZXTSPROPOSE_SEARCH, getReqParam(),
					"12", new TypeToken<ResultEntity<HotlineZxtsEntity>>() {
					}); 
			return result;
		}

		@Override
		protected void onPostExecute(ResultEntity<HotlineZxtsEntity> result) {
			frame_layout.removeView(loading_view);
			listView.removeFooterView(moreView);
			// startIndex is advanced before the page is checked. If dtotal is not "0" but the data
			// list is empty, initListView only shows a toast, yet the index has already moved on.
			if (result != null && result.isSuccess() && !"0".equals(result.getDtotal())) {
				((TextView)findViewById(R.id.tv_emptydata_text)).setVisibility(View.GONE);
				startIndex += pageCount;
				ArrayList<HotlineZxtsEntity> list = (ArrayList<HotlineZxtsEntity>) result.getDataList();
				initListView(list);
			} else {
				// When dtotal is "0", the no-data message is shown even if isSuccess is false.
				// Every other failure, including a null result, falls through to the error
				// message.
				if(result != null && "0".equals(result.getDtotal())){
					((TextView)findViewById(R.id.tv_emptydata_text)).setVisibility(View.VISIBLE);
					showMsgByToast(HotLineZXTSProposeActivity.this,getString(R.string.no_data_search_prompting));
					return;
				}
				//访问出错
				((TextView)findViewById(R.id.tv_emptydata_text)).setVisibility(View.VISIBLE);
				showMsgByToast(HotLineZXTSProposeActivity.this,getString(R.string.error_data_search_prompting));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/** 获取请求参数 **/
		private ReqParamEntity getReqParam() {
			UserInfoEntity entity = getUserInfoEntity();
			ReqParamEntity result = new ReqParamEntity(entity);
			result.setModule("MTS_BXRS_ZXTSLB");
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("cardId", entity.getCardId());
			param.put("userName", entity.getUserName());
			String sindex = Integer.toString(startIndex);
			// The end index is inclusive: with startIndex 11 and pageCount 10 the request asks for
			// "11" to "20".
			String eindex = Integer.toString(startIndex + pageCount -1);
			param.put("sindex", sindex);
			param.put("eindex", eindex);
			// startIndex is advanced only after a successful response. With startIndex 1 and
			// pageCount 10, this asks for items "1" to "10".
			result.setParam(param);
			return result;
		}
	}
	/** 初始化列表 */
	private void initListView(List<HotlineZxtsEntity> list) {
		// An empty page leaves the rows already shown in place.
		if(list == null || list.isEmpty()){
			showMsgByToast(this, getString(R.string.no_data_search_prompting));
			return;
		}
		// Removing the footer before it may be added again keeps it from appearing twice.
		listView.removeFooterView(moreView);
		allDataList.addAll(list);
		// A short page marks the end: 7 rows with pageCount 10 leave no footer, while exactly 10
		// rows add it.
		if (list.size() < pageCount) {
			// 说明是最后一页
			listView.removeFooterView(moreView);
		} else {
			listView.addFooterView(moreView);
		}
		// A new adapter over the whole allDataList is set for every page, not just the appended
		// rows.
		listView.setAdapter(new ZxtsDataAdapter(this, allDataList));
		listView.setSelection(-1);
		listView.setOnItemClickListener(itemClickListener);
	}
	//列表点击监听事件
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The id is read from the row's ask_id TextView, which getView fills from getId.
			viewHolder = (ZxtsDataAdapter.ViewHolder) view.getTag();
			Intent goIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(HotLine_WDZX_DetailActivity.KEY_String_item_id,
					viewHolder.ask_id.getText().toString());
			
			goIntent.putExtras(bundle);
			// Tells the detail screen to show its evaluation option.
			goIntent.putExtra(HotLine_WDZX_DetailActivity.KEY_boolean_show_evaluate, true);
			goIntent.setClass(HotLineZXTSProposeActivity.this,
					HotLine_WDZX_DetailActivity.class);
			startActivity(goIntent);
		}
		
	};
	
	// 需要登录的请求
	public void doRequestAfterLogin(int requestFrom) {
		// After login for HOTLINEZXTSPROPOSE_SEARCH, the search runs again with the covering
		// loading view. startIndex and allDataList are not reset here.
		super.doRequestAfterLogin(requestFrom);
		switch (requestFrom) {
		case HOTLINEZXTSPROPOSE_SEARCH:
			executeTask(BTN_SEARCH);
			break;
		default:
			break;
		}
	}
	
	//listView adapter
	class ZxtsDataAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<HotlineZxtsEntity> dataList;

		public ZxtsDataAdapter(Context mContext, List<HotlineZxtsEntity> dataList) {
			// A null list is replaced with an empty one, so getCount returns 0.
			this.dataList = dataList == null ? new ArrayList<HotlineZxtsEntity>() : dataList;
			this.mContext = mContext;
			this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already carries its holder as its tag, so findViewById runs only for
			// newly inflated rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.hotline_zxts_propose_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.img = (ImageView) convertView.findViewById(R.id.hotline_img);
				viewHolder.ask_id = (TextView) convertView.findViewById(R.id.hotline_zxts_my_ask_id);
				viewHolder.topic = (TextView) convertView.findViewById(R.id.hotline_zxts_topic);
				viewHolder.deal_state = (TextView) convertView.findViewById(R.id.hotline_zxts_deal_state);
				viewHolder.publish_time = (TextView) convertView.findViewById(R.id.hotline_zxts_publish_date);
				viewHolder.the_url = (TextView) convertView.findViewById(R.id.hotline_zxts_url);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.topic.setText(dataList.get(position).getTopic());
			viewHolder.deal_state.setText(dataList.get(position).getDeal_state());
			viewHolder.publish_time.setText(dataList.get(position).getPublish_time());
			viewHolder.the_url.setText(dataList.get(position).getThe_url());
			viewHolder.ask_id.setText(dataList.get(position).getId());
			return convertView;
		}

		class ViewHolder {
			ImageView img;// 图片
			TextView ask_id;
			TextView topic;// 主题
			TextView deal_state;// 处理状态
			TextView publish_time;// 发布时间
			TextView the_url; // url
		}
	}
	
	/**
	 * 重写返回键事件
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press returns false without calling super.onKeyDown. Repeated Back events
		// and all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
