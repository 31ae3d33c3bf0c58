/*
 * Lists the user's consultation records page by page, ten rows per request, and opens
 * HDZX_DetailActivity for a tapped row. Each onResume clears the list, resets startIndex to 1 and
 * fetches the first page behind a covering loading view; the "more" footer fetches the next page
 * behind a plain loading view. HdzxSearchTask builds the row range from startIndex and advances
 * it, and its listener either appends the rows and rebuilds the adapter, or on failure moves
 * startIndex back one page. A query starts only when none is RUNNING.
 */
package com.lanvevan.hdzx;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.HdzxListEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDZX_ListActivity extends BaseActivity {
	private String TAG = "HDZX_Activity";
	/**
	 * 互动咨询
	 */
	private static final int HDZX_SEARCH = 0;

	/**
	 * 更多
	 */
	private static final int MORE_SEARCH = 1;

	/**
	 * 搜索按钮
	 */
	private static final int BTN_SEARCH = 2;

	/**
	 * listView控件
	 */
	private ListView hdzx_list_view;

	/**
	 * 数据列表
	 */
	private List<HdzxListEntity> hdzxList = new ArrayList<HdzxListEntity>();

	/**
	 * 每次新增条数
	 */
	private int pageCount = 10;

	/**
	 * 起始索引号
	 */
	private int startIndex = 1;

	/**
	 * 更多显示视图
	 */
	private LinearLayout moreView;

	/**
	 * listView 控件的父控件
	 */
	private FrameLayout frame_layout;

	/**
	 * Chosen by executeTask, added to frame_layout in onPreExecute and removed in onPostExecute;
	 * it is reassigned only when a new task starts, so the removal targets the view that was
	 * added.
	 */
	private View loading_view;

	private HdzxSearchTask hdzxSearchTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		setContentView(R.layout.hdzx_list);
		initWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null before the first task has run.
		if (loading_view != null) {
			loading_view.setVisibility(View.GONE);
		}
		// Returning from the detail screen reloads from row 1 into a fresh list, so changes made
		// there appear here.
		startIndex = 1;
		hdzxList = new ArrayList<HdzxListEntity>();
		executeTask(2);
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		hdzx_list_view = (ListView) findViewById(R.id.hdzx_list_view);
		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		moreView = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.list_item_more, null);
		// Footer click loads the next page using the plain loading view.
		moreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				executeTask(1);
			}
		});
	}

	/**
	 * 初始化列表信息
	 */
	private void initListView(List<HdzxListEntity> list, String dTotal) {
		if (list != null) {
			// An empty page hides the footer, and the size check below hides it again.
			if (list.isEmpty()) {
				hdzx_list_view.removeFooterView(moreView);
			}
			if (hdzxList == null) {
				hdzxList = new ArrayList<HdzxListEntity>();
			}
			// Pages accumulate in hdzxList, and a new adapter over the whole list is set each
			// time.
			hdzxList.addAll(list);
			ZxtsDataAdapter adapter = new ZxtsDataAdapter(this, hdzxList);

			moreView.setVisibility(View.VISIBLE);
			// A short page means no more rows: 7 rows returned removes the footer, while a full 10
			// adds it back.
			if (list.size() < pageCount) {
				hdzx_list_view.removeFooterView(moreView);
			} else {
				hdzx_list_view.addFooterView(moreView);
			}

			hdzx_list_view.setAdapter(adapter);
			// After page n startIndex is 10n+1, so this selects row 10(n−1): 0 after the first
			// page, 10 after the second, the first row of the page just added.
			hdzx_list_view.setSelection(startIndex - pageCount - 1);

			hdzx_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The search number comes from the row's ViewHolder, set as the view tag in
					// getView, and is passed under the same extra key that HDZX_DetailActivity
					// reads.
					ViewHolder vh = (ViewHolder) view.getTag();
					Intent goIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("hdzx_searchno", StringUtil.toString(vh.hdzx_searchno.getText()));
					goIntent.putExtras(bundle);
					goIntent.setClass(HDZX_ListActivity.this, HDZX_DetailActivity.class);
					startActivity(goIntent);
				}
			});
		}
	}

	/**
	 * 执行互动咨询任务
	 * 
	 * @param i
	 *            任务标识
	 */
	private void executeTask(int i) {
		// Drops the call while a query is RUNNING; 1 selects the plain loading view and 2 the
		// covering one, and any other value keeps the previous view.
		if (hdzxSearchTask == null
				|| hdzxSearchTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (i == 1)
				loading_view = getLoadingView();
			else if (i == 2)
				loading_view = getLoadingViewCover();
			hdzxSearchTask = new HdzxSearchTask();
			hdzxSearchTask.setListener(hdzxSearchTaskListener);
			hdzxSearchTask.execute("");
		}
	}

	class HdzxSearchTask extends GenericTask<HdzxListEntity> {
		@Override
		protected ResultEntity<HdzxListEntity> _doInBackground(String... params) {
			ResultEntity<HdzxListEntity> result = requestForResultEntity(
					HDZX_SEARCH, getReqParam(), "17",
					new TypeToken<ResultEntity<HdzxListEntity>>() {
					});
			return result;
		}

		/**
		 * 获取请求查询互动咨询列表参数信息
		 * 
		 * @return 互动咨询列表参数信息
		 */
		private ReqParamEntity getReqParam() {
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_HDZX_MYLYLB");
			Map<String, Object> m = new HashMap<String, Object>();

			// Rows are requested as an inclusive range: with startIndex 1 this sends sindex 1 as a
			// number and eindex "10" as a string.
			m.put("sindex", startIndex);
			m.put("eindex", StringUtil.toString(startIndex + pageCount - 1));
			// startIndex advances when the request is built, before any response, so the failure
			// path in onPostExecute has to undo it.
			startIndex = startIndex + pageCount;

			reqEntity.setParam(m);

			return reqEntity;
		}
	}

	private TaskAdapter<HdzxListEntity> hdzxSearchTaskListener = new TaskAdapter<HdzxListEntity>() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask<HdzxListEntity> task) {
			// Footer is removed during the load so it cannot be tapped again.
			hdzx_list_view.removeFooterView(moreView);
			frame_layout.addView(loading_view);
		}

		@Override
		public void onPostExecute(GenericTask<HdzxListEntity> task,
				ResultEntity<HdzxListEntity> result) {
			frame_layout.removeView(loading_view);
			// A failed request for rows 11–20 leaves startIndex at 21, which becomes 11 here, and
			// Math.max keeps it at least 1. If rows are already shown, the footer and an adapter
			// over them come back, and the selection lands on 11−10−1 = 0; with no rows nothing is
			// shown.
			if (result == null || !result.isSuccess()) {
				// The page that was not loaded is requested again from the footer.
				startIndex = Math.max(1, startIndex - pageCount);
				if (!hdzxList.isEmpty()) {
					hdzx_list_view.addFooterView(moreView);
					hdzx_list_view.setAdapter(new ZxtsDataAdapter(HDZX_ListActivity.this, hdzxList));
					hdzx_list_view.setSelection(startIndex - pageCount - 1);
				}
			}
			// A null result shows no toast; only an unsuccessful result shows the server message.
			if (result != null) {
				if (result.isSuccess()) {
					initListView(result.getDataList(), result.getDtotal());
				} else {
					showMsgByToast(HDZX_ListActivity.this, result.getMsg());
				}
			}
		}
	};

	/**
	 * listView 视图内元素
	 * 
	 */
	private class ViewHolder {
		TextView hdzx_title, hdzx_created_time, hdzx_type, hdzx_searchno,
				hdzx_is_reply;
	}

	/**
	 * 互动咨询适配器
	 * 
	 */
	class ZxtsDataAdapter extends BaseAdapter {
		private List<HdzxListEntity> dataList;

		private LayoutInflater mInflater;

		/**
		 * 构造器
		 * 
		 * @param context
		 *            上下文
		 * @param list
		 *            列表显示数据
		 */
		public ZxtsDataAdapter(Context context, List<HdzxListEntity> list) {
			// A null list becomes an empty one; otherwise the adapter reads the given list
			// directly.
			dataList = list == null ? new ArrayList<HdzxListEntity>() : list;
			mInflater = LayoutInflater.from(context);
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
			// Row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated and tagged with its holder only when none is recycled; a
			// recycled view reuses its tagged holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.hdzx_list_item, null);
				holder.hdzx_title = (TextView) convertView
						.findViewById(R.id.hdzx_title);
				holder.hdzx_created_time = (TextView) convertView
						.findViewById(R.id.hdzx_created_time);
				holder.hdzx_searchno = (TextView) convertView
						.findViewById(R.id.hdzx_searchno);
				holder.hdzx_is_reply = (TextView) convertView
						.findViewById(R.id.hdzx_is_reply);
				holder.hdzx_type = (TextView) convertView
						.findViewById(R.id.hdzx_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.hdzx_title.setText(dataList.get(position).getTitle());
			holder.hdzx_created_time.setText(dataList.get(position)
					.getCreated_time());
			holder.hdzx_searchno.setText(dataList.get(position).getSearchno());
			holder.hdzx_is_reply.setText(dataList.get(position).getIs_reply());
			holder.hdzx_type.setText(dataList.get(position).getType());
			return convertView;
		}
	}

}
