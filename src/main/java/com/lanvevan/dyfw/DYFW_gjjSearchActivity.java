/*
 * Lets the user pick a start and end month, fetches payment records for that range in a background
 * task and lists them, opening a detail screen for a tapped row. onCreate presets both pickers,
 * attaches the list layout and runs PageTask at once; the search button and the post-login hook
 * rerun it through DoSearch's checks. PageTask builds the request from the picker texts and the
 * current user, and taskListener swaps either the list or the empty layout into lin and rebuilds
 * the adapter over mData. MyAdapter reads the mData field at draw time, so replacing that field is
 * how new results reach the screen.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.Feedback;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.DyfwGjjEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.publicControl.CustomProgressBarDialog;
import com.lanvevan.publicControl.EditDatePicker;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.DateUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DYFW_gjjSearchActivity extends BaseActivity implements View.OnClickListener {
	private ArrayList<DyfwGjjEntity> mData;
	private EditDatePicker startTime;
	private EditDatePicker endTime;
	private UserInfoEntity user;
	private LinearLayout layout_loading;
	private static final int GJJ_SEARCH = 0;
	private MyAdapter myadapte;
	private TD_gjj_DialogActivity mDialog;
	private DYFW_Evaluation pjDialog;
	private String TAG="DYFW_gjjSearchActivity";

	private LinearLayout emptyList;
	private LinearLayout list;
	private LinearLayout lin;
	private LinearLayout llSearch;
	private Button btnSearch;
	private final int BTN_SEARCH_TAG =3;
	private PageTask task;
	private Feedback mFeedback;
	/**
	 * Runs on the result; both layouts are removed first so that exactly one is added back, since
	 * adding a view that already has a parent throws.
	 */
	private TaskAdapter<DyfwGjjEntity> taskListener = new TaskAdapter<DyfwGjjEntity>() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask<DyfwGjjEntity> task,
				ResultEntity<DyfwGjjEntity> result) {
			lin.removeView(emptyList);
			lin.removeView(list);
			layout_loading.setVisibility(View.GONE);
			
			if(!result.isSuccess())
			{
				lin.addView(emptyList);
				showMsgByToast(DYFW_gjjSearchActivity.this, result.getMsg());
			}
			else
			{
				// The total is compared as a string, so only the exact text "0" counts as empty; a
				// null total falls through to the list branch.
				if("0".equals(result.getDtotal()))
				{
					// Nulling mData makes getCount of any existing adapter return 0.
					mData=null;
					lin.addView(emptyList);
					showMsgByToast(DYFW_gjjSearchActivity.this, "未查询到该日期内数据");
				}
				else{
					lin.addView(list);
					// A fresh adapter is built over the new list each time rather than notifying
					// the old one.
					mData = (ArrayList<DyfwGjjEntity>) result.getDataList();
					InitList();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_gjj_search);

		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);

		startTime = (EditDatePicker) findViewById(R.id.edp_startTime);
		// The start month is five months back and the end is the current month, so the first query
		// spans the range DoSearch allows.
		startTime.setTime(DateUtil.getBeforeMonth(5));
		endTime = (EditDatePicker) findViewById(R.id.edp_endTime);
		endTime.setTime(DateUtil.getNowMonth());
		LayoutInflater inflater =LayoutInflater.from(this);				
		lin= (LinearLayout) findViewById(R.id.layout_gjj_list);
		// Both layouts are inflated without a parent and swapped in and out of lin by
		// taskListener.
		list= (LinearLayout) inflater.inflate(R.layout.list, null);
		emptyList = (LinearLayout) inflater.inflate(R.layout.empty_data_sf, null);
		lin.addView(list);
		mData = new ArrayList<DyfwGjjEntity>();// 给个空数据
		
		user = getUserInfoEntity();
		mDialog = new TD_gjj_DialogActivity(this, user);
		pjDialog = new DYFW_Evaluation(this, user, "provident", "公积金服务业务评价");
		InitControl();
		// The first query skips DoSearch's validation and uses the preset months.
		executeTask();
	}

	private void InitList() {
		myadapte = new MyAdapter(this);
		// listView1 sits inside the inflated list layout, so the activity finds it only while list
		// is attached; InitList is called just after list is added back.
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(myadapte);
		listView.setSelector(R.drawable.list_item_selected);
		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent goIntent = new Intent(DYFW_gjjSearchActivity.this,
						DYFW_gjjDetailInfo.class);
				Bundle dyfw_bundle = new Bundle();

				// The row's tag is the ViewHolder set in getView, whose gjj field holds the entity
				// last bound to that row.
				dyfw_bundle.putParcelable("gjj", ((ViewHolder) arg1.getTag()).gjj);
				goIntent.putExtras(dyfw_bundle);
				startActivity(goIntent);
			}

		};
		listView.setOnItemClickListener(clickListener);
	}

	private void InitControl() {
		llSearch = (LinearLayout) findViewById(R.id.lLayout_search_layout);
		btnSearch = (Button) findViewById(R.id.btn_search_button);
		btnSearch.setOnClickListener(this);
		// onClick unboxes each clicked view's tag, so any view using this listener needs an
		// Integer tag.
		btnSearch.setTag(BTN_SEARCH_TAG);
	}

	/**
	 * 搜索
	 * 
	 */
	private void DoSearch() {
		// Checks run in order: both months filled, start not after end, then a month count above 5
		// is rejected; each failure shows a toast and returns without querying.
		if ("".equals(endTime.getText())
				|| "".equals(startTime.getText())) {
			showMsgByToast(this, "请输入开始时间与结束时间");
			return;
		}

		if (DateUtil.isAfter(startTime.getText(), endTime.getText(),
				"yyyy-MM")) {
			showMsgByToast(this, "开始时间不能大于结束时间");
			return;
		}
		if (DateUtil.getMonthNumBetweenBeginAndEndDate(startTime.getText(),
				endTime.getText()) > 5) {
			showMsgByToast(this, "每次只能查询6个月的数据");
			return;
		}
			executeTask();
	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {

		case BTN_SEARCH_TAG:
			DoSearch();
			break;
		}
	}

	public void DT_OnClick(View v) {
		// Outside touches are disabled again before each show.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/*
	 * 业务评价点击事件
	 */
	public void PJ_OnClick(View v) {
		pjDialog.show();
	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		case GJJ_SEARCH:
			DoSearch();
			break;
		}
	}

	// 任务正在运行时不重复启动
	private void executeTask() {
		// Only one task runs at a time; a search made while one is running is dropped without a
		// message, while a finished task is replaced by a new one.
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new PageTask();
			task.setListener(taskListener);
			layout_loading.setVisibility(View.VISIBLE);
			// The argument is not read by _doInBackground.
			task.execute(new String[]{""});
		}
	}

	// 数据源
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();

		public MyAdapter(Context context) {

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// Guards the empty-result case, where mData is set to null.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A holder is created once per inflated row and stored in its tag, so recycled rows
			// skip the findViewById lookups.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater
						.inflate(R.layout.dyfw_gjj_list_item, null);

				holder.company_pay = (TextView) convertView
						.findViewById(R.id.tv_CompanyPayFee);
				holder.self_pay = (TextView) convertView
						.findViewById(R.id.tv_SelfPayFee);
				holder.pay_date = (TextView) convertView
						.findViewById(R.id.tv_pay_date);
				holder.currentBalance = (TextView) convertView
						.findViewById(R.id.tv_currentBalance);
				holder.regularBalance = (TextView) convertView
						.findViewById(R.id.tv_regularBalance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 公司缴存
			holder.company_pay.setText(mData.get(position).getUnitMonthPay()
					+ " 元");
			// 个人缴存
			holder.self_pay.setText(mData.get(position).getPersonalMonthPay()
					+ " 元");
			// 缴费时间
			holder.pay_date.setText(mData.get(position).getLastModifyTime());
			// 账户余额显示
			holder.currentBalance.setText(mData.get(position)
					.getCurrentBalance() + " 元");
			holder.regularBalance.setText(mData.get(position)
					.getRegularBalance()
					+ " 元");
			// Keeps the bound entity on the holder for the item click handler.
			holder.gjj = mData.get(position);
			return convertView;
		}

	}

	public final class ViewHolder {

		public TextView company_pay;
		public TextView self_pay;
		public TextView pay_date;
		public TextView currentBalance;
		public TextView regularBalance;
		public DyfwGjjEntity gjj;

	}
	
	public class PageTask extends GenericTask<DyfwGjjEntity> {
		 CustomProgressBarDialog dialog;

		@Override
		protected ResultEntity<DyfwGjjEntity> _doInBackground(
				String... params) {
		 // Runs off the UI thread; the result is delivered to taskListener.onPostExecute.
		 ResultEntity<DyfwGjjEntity> re = requestForResultEntity(GJJ_SEARCH, getReqParam(),
				"3",
				new TypeToken<ResultEntity<DyfwGjjEntity>>() {
				});
		 return re;
		}
		
		private ReqParamEntity getReqParam() {
			// The user is reread on every request, so a login between runs is picked up; with no
			// user, cardId and userName are left out but the months are still sent.
			user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_GJJCX");
			Map<String, String> m = new HashMap<String, String>();
			if (user != null) {
				m.put("cardId", user.getCardId());
				m.put("userName", user.getUserName());
			}
			// These indexes are sent with the same fixed values whatever range is picked.
			m.put("sindex", "1");
			m.put("eindex", "6");
			m.put("smonth", startTime.getText());
			m.put("emonth", endTime.getText());
			r.setParam(m);
			return r;
		}
	}
}
