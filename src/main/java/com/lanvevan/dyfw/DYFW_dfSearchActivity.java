/*
 * Searches billing records for the logged-in user by a selected user code and a month range, and
 * lists the results. On creation a user-code task fills the spinner from each returned map's
 * custId and then calls DoSearch on its own, which checks the dates and code before PageTask sends
 * them to the server. PageTask reads df_userCode, which DoSearch sets, and the date pickers.
 * taskListener stores the rows in mData, which MyAdapter reads, and swaps the list or empty view
 * into lin. Tapping a row opens DYFW_dfDetailInfo with that row's entity.
 */
package com.lanvevan.dyfw;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.Feedback;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.DyfwDfEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.publicControl.EditDatePicker;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.DateUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYFW_dfSearchActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Opened by DT_OnClick.
	 */
	private TD_df_DialogActivity mDialog;
	private Button btnSearch;
	private UserInfoEntity user;
	private MyAdapter myadapte;
	private EditDatePicker sf_beginTime;
	private EditDatePicker sf_endTime;
	private LinearLayout lin;
	/**
	 * list and emptyList are both inflated once and swapped in and out of lin; after a search
	 * result only one of them is attached.
	 */
	private LinearLayout list;
	private LinearLayout emptyList;
	private LinearLayout layout_loading;
	private Spinner userCode;
	/**
	 * Request codes passed with each request; doRequestAfterLogin switches on them to rerun the
	 * matching task.
	 */
	private static final int DF_SEARCH = 0;
	private static final int DFZDLB_SEARCH = 1;// 用户编号查询
	/**
	 * Set as the search button's tag and matched in onClick.
	 */
	private final int BTN_SEARCH_TAG = 3;
	/**
	 * Rows of the last successful search; set to null on a zero-total result, which getCount
	 * reports as no rows.
	 */
	private ArrayList<DyfwDfEntity> mData;
	private Feedback mFeedback;
	private PageTask task;
	/**
	 * Set by DoSearch just before a search and read by PageTask when it builds the request.
	 */
	private String df_userCode = "";

	private DYFW_Evaluation pjDialog;// 评价


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_df_search);

		LayoutInflater inflater = LayoutInflater.from(this);
		lin = (LinearLayout) findViewById(R.id.layout_df_list);
		list = (LinearLayout) inflater.inflate(R.layout.list, null);
		emptyList = (LinearLayout) inflater.inflate(R.layout.empty_data_sf,
				null);
		// The list view starts attached, before any result decides between list and empty view.
		lin.addView(list);

		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		mData = new ArrayList<DyfwDfEntity>();
		user = getUserInfoEntity();
		
		mDialog = new TD_df_DialogActivity(this, user);
		
		pjDialog = new DYFW_Evaluation(this, user,"electricity","电费服务业务评价");

		// Sets the date pickers that DoSearch reads when the user-code task finishes.
		InitControl();

		initItemList();

	}

	private void InitControl() {

		this.btnSearch = (Button) findViewById(R.id.btn_search_button);
		this.btnSearch.setOnClickListener(this);
		this.btnSearch.setTag(BTN_SEARCH_TAG);

		sf_beginTime = (EditDatePicker) findViewById(R.id.df_startTime);
		// Default range runs from DateUtil.getBeforeMonth(5) to the current month, which the first
		// automatic search must fit within DoSearch's month limit.
		sf_beginTime.setTime(DateUtil.getBeforeMonth(5));

		sf_endTime = (EditDatePicker) findViewById(R.id.df_endTime);
		sf_endTime.setTime(DateUtil.getNowMonth());
	}

	private void initItemList() {
		userCode = (Spinner) findViewById(R.id.s_df_userCode);

		executeUserCodeTask();
	}

	private void executeUserCodeTask() {
		UserCodeSearchTask cs = new UserCodeSearchTask();
		cs.setListener(UserCodeSearchTaskListener);
		// Hidden again by UserCodeSearchTaskListener whatever the result.
		layout_loading.setVisibility(View.VISIBLE);
		cs.execute("");
	}

	private TaskAdapter<DyfwDfEntity> taskListener = new TaskAdapter<DyfwDfEntity>() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask<DyfwDfEntity> task,
				ResultEntity<DyfwDfEntity> result) {
			// Both views are removed first so that exactly one is re-added, whatever was attached
			// before.
			lin.removeView(emptyList);
			lin.removeView(list);

			layout_loading.setVisibility(View.GONE);

			if (result == null) {
				lin.addView(emptyList);
				showMsgByToast(DYFW_dfSearchActivity.this,
						getString(R.string.remote_service_not_available_prompting));
				return;
			} else if (!result.isSuccess()) {
				lin.addView(emptyList);
				showMsgByToast(DYFW_dfSearchActivity.this, result.getMsg());
				return;
			} else if("0".equals(result.getDtotal())){
				lin.addView(emptyList);
				mData = null;
				showMsgByToast(DYFW_dfSearchActivity.this, "未查询到该日期内数据");
				return;
			}else {
				lin.addView(list);
				// Unchecked cast of the returned list; it replaces the previous rows.
				mData = (ArrayList<DyfwDfEntity>) result.getDataList();
			}
			// 添加数据
			InitList();
		}
	};

	/**
	 * Builds a new adapter over mData on each successful search and binds it to the ListView
	 * inside the list layout.
	 */
	private void InitList() {
		myadapte = new MyAdapter(this);
		ListView listView = (ListView) findViewById(R.id.listView1);
		if (listView != null) {
			listView.setAdapter(myadapte);
			listView.setSelector(R.drawable.list_item_selected);// 设置列表被选中时的背景
			// Returns the list to its first row for the new results.
			listView.setSelection(0);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent backIntent = new Intent();
					backIntent.setClass(DYFW_dfSearchActivity.this,
							DYFW_dfDetailInfo.class);

					Bundle dyfw_bundle = new Bundle();
					// The entity comes from the row's holder, which getView refreshes on every
					// bind, so a recycled row still carries the record it shows.
					dyfw_bundle
							.putParcelable("df", ((ViewHolder)arg1.getTag()).df);
					backIntent.putExtras(dyfw_bundle);
					startActivity(backIntent);
				}
			});
		}
	}

	public final class ViewHolder {
		public TextView userName;
		public TextView useElecMon;
		public DyfwDfEntity df;
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		

		/**
		 * 显示每一项
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			// Views are recycled: a new row is inflated and given a holder only when there is no
			// convertView to reuse.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.dyfw_df_list_item, null);
				holder.userName = (TextView) convertView
						.findViewById(R.id.df_userName);
				holder.useElecMon = (TextView) convertView
						.findViewById(R.id.df_useElecMon);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.userName.setText(mData.get(position).getUserName());
			holder.useElecMon.setText(mData.get(position).getUseElecMon());
			// Kept on the holder so the item click listener can pass it on.
			holder.df = mData.get(position);
			return convertView;
		}
	}

	private void DoSearch() {
		df_userCode = StringUtil.toString(userCode.getSelectedItem());

		// Checks run in order and the first failure shows a toast and stops: both dates set, start
		// not after end in yyyy-MM, a user code chosen, and a month count from DateUtil no greater
		// than 5.
		if ("".equals(sf_endTime.getText())
				|| "".equals(sf_beginTime.getText())) {
			showMsgByToast(this, "请输入开始时间与结束时间");

		} else if (DateUtil.isAfter(sf_beginTime.getText(),
				sf_endTime.getText(), "yyyy-MM")) {
			showMsgByToast(this, "开始时间不能大于结束时间");
		} else if (StringUtil.isBlank(df_userCode)) {
			showMsgByToast(this, "请选择用户编号");
		} else if (DateUtil.getMonthNumBetweenBeginAndEndDate(sf_beginTime
				.getText(), sf_endTime.getText()) > 5) {
			showMsgByToast(this, "每次只能查询6个月的数据");
		} else {
			executeTask();
		}
	}

	public void DT_OnClick(View v) {
		mDialog.show();
	}

	public void onClick(View v) {
		// Only the search button registers this listener here, tagged BTN_SEARCH_TAG.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case BTN_SEARCH_TAG: // 搜索数据
			DoSearch();
			break;

		default:
			break;
		}
	}

	private void executeTask() {
		// A new search starts only when none is running, so clicking again during a search does
		// nothing.
		if (this.task == null || this.task.getStatus() != AsyncTask.Status.RUNNING) {
			this.task = new PageTask();
			this.task.setListener(this.taskListener);
			this.layout_loading.setVisibility(View.VISIBLE);
			this.task.execute("");
		}
	}

	private class PageTask extends GenericTask<DyfwDfEntity> {

		@Override
		protected ResultEntity<DyfwDfEntity> _doInBackground(String... params) {

			// DF_SEARCH is the code doRequestAfterLogin uses to rerun this search.
			ResultEntity<DyfwDfEntity> re = requestForResultEntity(
							DF_SEARCH, this.getReqParam(), "8",
							new TypeToken<ResultEntity<DyfwDfEntity>>() {
							});
			return re;
		}

		private ReqParamEntity getReqParam() {
			// Refreshes the activity's user field, so each request uses the current user.
			user = getUserInfoEntity();

			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_DFCX");

			Map<String, String> m = new HashMap<String, String>();
			if (user != null) {
				m.put("cardId", user.getCardId());
				m.put("userName", user.getUserName());
			}

			// The row range is fixed at 1 to 6 on every request.
			m.put("sindex", "1");
			m.put("eindex", "6");
			m.put("userCode", df_userCode);
			m.put("beginMonth", sf_beginTime.getText());
			m.put("endMonth", sf_endTime.getText());
			r.setParam(m);
			return r;
		}
	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {

		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		case DF_SEARCH:
			executeTask();
			break;
		case DFZDLB_SEARCH:
			executeUserCodeTask();
			break;

		}
	}

	@SuppressWarnings("unchecked")
	private TaskAdapter UserCodeSearchTaskListener = new TaskAdapter() {

		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, ResultEntity result) {
			ArrayList<String> custIds = new ArrayList<String>();
			layout_loading.setVisibility(View.GONE);
			// On failure the spinner is disabled and DoSearch is never called, so no search starts
			// automatically.
			if (result == null || !result.isSuccess()) {
				if (userCode != null) {
					userCode.setEnabled(false);
				}
				showMsgByToast(DYFW_dfSearchActivity.this, "获取用户编号信息失败");
				return;
			} else {
				List list = result.getDataList();
				// An empty code list also disables the spinner but shows no toast.
				if (list == null || list.isEmpty()) {
					userCode.setEnabled(false);
					return;
				}
				for (int i = 0; i < list.size(); i++) {
					// Each entry is a raw map, because this task uses the untyped ResultEntity;
					// only its custId value is used.
					custIds.add(StringUtil.toString(((Map) list.get(i))
							.get("custId")));
				}
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					DYFW_dfSearchActivity.this,
					android.R.layout.simple_spinner_item, custIds);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			userCode.setAdapter(adapter);
			userCode.setSelection(0);
			userCode.setEnabled(true);

			// Starts the first search with the first user code and the default months.
			DoSearch();
		}
	};

	class UserCodeSearchTask extends GenericTask<ResultEntity> {

		@Override
		protected ResultEntity _doInBackground(String... params) {

			// Uses requestForResultEntity2 with an untyped ResultEntity and DFZDLB_SEARCH, the
			// code doRequestAfterLogin uses to rerun this task.
			ResultEntity result = requestForResultEntity2(DFZDLB_SEARCH,
					this.getReqParamByModule("MTS_XXCX_DFZDLB"),
					"8", new TypeToken<ResultEntity>() {
					});
			return result;
		}

		private ReqParamEntity getReqParamByModule(String module) {
			user = getUserInfoEntity();

			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule(module);

			Map<String, String> m = new HashMap<String, String>();
			if (user != null) {
				m.put("cardId", user.getCardId());
				m.put("userName", user.getUserName());
			}
			r.setParam(m);
			return r;
		}
	}
	

	public void PJ_OnClick(View v) {

		pjDialog.show();
	}
	
	/**
	 * 跳转到订阅页面
	 * 
	 * @param v
	 */
	public void DY_OnClick(View v) {
		Intent intent = new Intent(this,DYFW_dfDY.class);
		startActivity(intent);
	}

}
