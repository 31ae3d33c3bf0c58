/*
 * Shows a paged list of news items and opens a detail screen for a tapped item. onCreate starts
 * the first page only when a network is available. Each page is fetched by a NewsTask. The task
 * asks for rows startIndex to startIndex+pageCount-1, appends them to newsListData and rebinds the
 * ListView. Tapping the footer row advances startIndex and runs the task again. Only one task runs
 * at a time, and a failed next page rolls startIndex back.
 */
package com.lanvevan.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.NewsEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.DateUtil;
import com.lanvevan.util.NetWorkUtil;
import com.lanvevan.util.NumberUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 综合新闻
 * 
 */
public class NewsActivity extends BaseActivity {

	private String TAG = "NewsActivity";
	private DataAdapter adapter;
	private ListView news_listView;
	/**
	 * Rows of every page loaded so far, in arrival order. Each DataAdapter holds this same list,
	 * so rows appended here appear once the adapter is rebuilt.
	 */
	private List<NewsEntity> newsListData = new ArrayList<NewsEntity>();
	private NewsTask task;
	private static final int NEWS_SEARCH = 0;// 查询新闻列表
	private View loading_view;
	private FrameLayout frame_layout;
	private int pageCount = 10;
	/**
	 * Page size and the 1-based position of the first row of the page being requested. The first
	 * request asks for rows 1 to 10.
	 */
	private int startIndex = 1;// 显示数据的起始位置
	private LinearLayout moreView;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_zwyw);
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Footer row that loads the next page when tapped. It is inflated once and removed and
		// re-added around each request.
		moreView = (LinearLayout) mInflater
				.inflate(R.layout.list_item_more, null);

		initWidget();
		// 如果没有网络,则显示提醒
		boolean b = NetWorkUtil.isNetworkAvailable(NewsActivity.this);
		if (b) {
			executeTask();
		} else {
			showMsgByToast(NewsActivity.this,
					getString(R.string.no_network_prompting));
		}
	}

	private void executeTask() {
		// A new task starts only when none is running, so repeated footer taps or a login callback
		// cannot run two page loads at once. A fresh NewsTask is built each time because an
		// AsyncTask instance can be executed only once.
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new NewsTask(null);
			task.execute();
		}
	}

	/**
	 * Holder of the most recently tapped row, set in onItemClick.
	 */
	DataAdapter.ViewHolder viewHolder;

	private void initWidget() {

		news_listView = (ListView) findViewById(R.id.news_list);
		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		loading_view = getLoadingView();
		frame_layout.addView(loading_view);

	}

	/**
	 * 新闻详情
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A row of the loaded news opens the detail screen; the footer, while shown, requests
			// the next page.
			if (position < newsListData.size()) {
				// The row view carries the holder stored by getView, whose news field is bound for
				// this position. That entity travels as a Parcelable under the key "news", which
				// NewsDetailActivity reads.
				viewHolder = (DataAdapter.ViewHolder) view.getTag();
				Bundle bundle = new Bundle();
				bundle.putParcelable("news", viewHolder.news);
				Intent intent = new Intent(NewsActivity.this,
						NewsDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
				// Moves the window one page ahead before requesting it, e.g. from 1 to 11 so that
				// rows 11 to 20 are asked for.
				startIndex += pageCount;
				executeTask();
			}
		}
	};

	class NewsTask extends AsyncTask<String, Integer, ResultEntity<NewsEntity>> {

		ProgressDialog pDialog;

		public NewsTask(Context context) {

		}

		@Override
		protected void onPreExecute() {
			// 显示加载条
			loading_view.setVisibility(View.VISIBLE);
		}

		@Override
		protected ResultEntity<NewsEntity> doInBackground(String... arg0) {
			ResultEntity<NewsEntity> re = null;

			// NEWS_SEARCH is the request code that doRequestAfterLogin matches to rerun this
			// request.
			re = requestForResultEntity(NEWS_SEARCH, getNewsParam(),
					"4",
					new TypeToken<ResultEntity<NewsEntity>>() {
					});

			return re;
		}

		@Override
		protected void onPostExecute(ResultEntity<NewsEntity> re) {
			// 移除
			news_listView.removeFooterView(moreView);
			// 把加载条隐藏
			loading_view.setVisibility(View.GONE);
			// Stays true when the result is null, has no list, or reports no success. A total
			// below startIndex still sets it false, so the window stays advanced and the footer is
			// not shown again.
			boolean failed = true;
			if (re != null) {
				List<NewsEntity> list = re.getDataList();
				String dtotal = re.getDtotal();
				if (list != null) {
					if (re.isSuccess()) {
						failed = false;
						// Rows are appended only while the reported total reaches startIndex.
						// With a total of 25, startIndex 21 still appends, but 31 shows the "all
						// loaded" message.
						if (NumberUtil.toInt(dtotal) >= startIndex) {
							// The adapter is rebuilt over the whole list, and the footer is added
							// again before setAdapter, which older Android versions require for
							// footers. setSelection(startIndex - 1) scrolls to the first new row,
							// e.g. position 10 when startIndex is 11.
							newsListData.addAll(list);
							adapter = new DataAdapter(NewsActivity.this,
									newsListData);

							news_listView.setOnItemClickListener(itemClickListener);
							news_listView.addFooterView(moreView, null, true);
							news_listView.setAdapter(adapter);
							news_listView.setSelection(startIndex - 1);
						} else {
							showMsgByToast(NewsActivity.this, "当前已经加载所有数据");

						}

					} else {
						showMsgByToast(NewsActivity.this,
								StringUtil.toString(re.getMsg()));
					}
				}
			}
			// The first page is never rolled back, so a failed initial load leaves startIndex at 1
			// and shows no footer.
			if (failed && startIndex > 1) {
				// A failed next-page request restores the previous window and shows the footer
				// again, so the page can be requested once more.
				startIndex -= pageCount;
				news_listView.addFooterView(moreView, null, true);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * 设置参数
		 * 
		 * @return
		 */
		private ReqParamEntity getNewsParam() {
			ReqParamEntity r = new ReqParamEntity(NewsActivity.this);
			r.setModule("MTS_ZWXX_ZWYWLB");
			String sindex = Integer.toString(startIndex);
			// Example: startIndex 21 with pageCount 10 sends sindex "21" and eindex "30".
			String eindex = Integer.toString(startIndex + pageCount - 1);
			Map<String, String> map = new HashMap<String, String>();
			map.put("sindex", sindex);
			map.put("eindex", eindex);
			r.setParam(map);
			return r;
		}

	}

	public class DataAdapter extends BaseAdapter {
		private Context mContext;
		private List<NewsEntity> listData;
		/**
		 * 新闻日期
		 */
		private String tmp_date = "";

		/**
		 * Keeps the activity's list itself, so getCount and getView follow rows added later.
		 */
		public DataAdapter(Context context, List<NewsEntity> data) {

			mContext = context;
			listData = data;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled row views reuse the holder kept in their tag, so child views are looked up
			// only once per inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.news_zwyw_list_item, null);
				holder = new ViewHolder();
				/**
				 * 新闻标题
				 */
				holder.news_title = (TextView) convertView
						.findViewById(R.id.news_title);
				/**
				 * 新闻日期
				 */
				holder.news_date = (TextView) convertView
						.findViewById(R.id.news_date);
				/**
				 * 新闻id
				 */
				holder.news_id = (TextView) convertView
						.findViewById(R.id.news_url);
				/**
				 * 新闻位置
				 */
				holder.news_position = (TextView) convertView
						.findViewById(R.id.news_item_position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reformats the entity's date into yyyy-MM-dd text before display.
			tmp_date = DateUtil.parseToDateString(listData.get(position)
					.getNews_date(), "yyyy-MM-dd");

			holder.news_title.setText(listData.get(position).getNews_title());
			holder.news_date.setText(tmp_date);
			holder.news_id.setText(listData.get(position).getInfo_id());
			// The entity is rebound on every call, so a recycled row always carries the entity for
			// its current position when onItemClick reads it. The number is 1-based, e.g. position
			// 0 shows "1.  ".
			holder.news = listData.get(position);
			holder.news_position.setText((position + 1) + ".  ");
			return convertView;
		}

		class ViewHolder {
			TextView news_title;
			TextView news_date;
			TextView news_id;
			TextView news_position;
			NewsEntity news;
		}
	}

	/**
	 * 登录后自动调用
	 */
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);

		// Only the NEWS_SEARCH code reruns the list request; other codes do nothing here beyond
		// the base call.
		switch (_requestFrom) {
		case NEWS_SEARCH:
			executeTask();
			break;
		}
	}

}
