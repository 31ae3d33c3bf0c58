/*
 * Shows a user's mobile phone bill records for a chosen number and month range. On start it asks
 * the server for the user's mobile numbers and fills a spinner that stays disabled until that
 * reply arrives. The search button checks the chosen number, the service password and the month
 * range, then runs PageTask. Its callback puts either the record list or an empty-data layout into
 * the container and binds rows through the adapter. Tapping a row opens a detail screen with that
 * record. Other buttons open the unsubscribe and evaluation dialogs or the subscribe screen, and
 * doRequestAfterLogin reruns whichever request matches the given request code.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.DyfwYdhfEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.SpinnerItem;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomNumberInputFilterListener;
import com.lanvevan.publicControl.EditDatePicker;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.DateUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 移动话费
 */
public class DYFW_ydhfActivity extends BaseActivity implements View.OnClickListener {

	/** 移动话费查询 */
	private static final int YDHF_SEARCH = 0;

	/** 用户手机号码查询 */
	private static final int MOBILE_NO_SEARCH = 1;

	/** 手机号码 */
	private Spinner mobile_spinner;

	/** 服务密码 */
	private EditText et_mobile_serview_pwd;

	/** 包含整个list表的大布局 */
	private LinearLayout lin;

	/** loading布局 */
	private LinearLayout loading;

	/**
	 * Loading indicator shown while a bill query runs and hidden by both result callbacks.
	 */
	private LinearLayout layout_loading;

	private LinearLayout layout_carNo_loading;

	private LinearLayout list; // list表格的大小布局

	private LinearLayout emptyList; // 数据为空时的布局

	/** 查询按钮 */
	private Button btnSearch;

	private EditDatePicker edp_startTime;

	private EditDatePicker edp_endTime;

	/** 退订对话框 */
	private DYFW_ydhfTD mDialog;

	/** 评价对话框 */
	private DYFW_Evaluation pjDialog;

	private ListView ydhfListView;

	/** 查询按钮的标识 */
	private final int BTN_SEARCH_TAG = 3;

	/** 移动话费查询请求类 */
	private PageTask task;

	/**
	 * Shared by the dialogs and both request tasks; each task re-reads it before building its
	 * request.
	 */
	private UserInfoEntity user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_ydhf);
		// Read before the dialogs are built, because both dialog constructors take the user.
		user = getUserInfoEntity();

		LayoutInflater inflater = LayoutInflater.from(this);
		lin = (LinearLayout) findViewById(R.id.layout_ydhf_list);
		// 取得list布局
		list = (LinearLayout) inflater.inflate(R.layout.list, null);
		// 取得空数据显示时布局
		emptyList = (LinearLayout) inflater.inflate(R.layout.empty_data_sf,
				null);
		// 默认显示 list布局
		lin.addView(list);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		// Starts with a null number list; the mobile-number callback replaces it with one built
		// from the fetched numbers.
		mDialog = new DYFW_ydhfTD(this, user, null);
		pjDialog = new DYFW_Evaluation(this, user, "mobile", "移动话费服务业务评价");
		initWidget();
		// The number request starts right after setup, so the spinner is only filled
		// asynchronously.
		executeMobileNoSearchTask();
	}

	private void initWidget() {
		et_mobile_serview_pwd = (EditText) findViewById(R.id.et_mobile_serview_pwd);
		et_mobile_serview_pwd.setKeyListener(new CustomNumberInputFilterListener());

		edp_startTime = (EditDatePicker) findViewById(R.id.edp_startTime);
		// Default range runs from five months back to one month back, which is what doSearch's 1
		// to 5 month window expects.
		edp_startTime.setTime(DateUtil.getBeforeMonth(5));

		edp_endTime = (EditDatePicker) findViewById(R.id.edp_endTime);
		edp_endTime.setTime(DateUtil.getBeforeMonth(1));

		mobile_spinner = (Spinner) findViewById(R.id.mobile_spinner);
		// 防止在spinner有值之前被点击
		mobile_spinner.setEnabled(false);

		btnSearch = (Button) findViewById(R.id.btn_search_button);
		btnSearch.setOnClickListener(this);
		btnSearch.setTag(BTN_SEARCH_TAG);
	}

	/**
	 * 检索按钮事件
	 */
	private void doSearch() {
		// 隐藏软键盘
		dismissKeyboard();
		// The checks run in order and stop at the first failure, so only one toast is shown per
		// tap: number, then password, then both months, then their order, then the range.
		if (mobile_spinner.getSelectedItem() == null
				|| StringUtil
						.isBlank(((SpinnerItem) mobile_spinner.getSelectedItem())
								.getValue())) {
			showMsgByToast(this, "请选择手机号码");
		} else if (StringUtil.isBlank(StringUtil
				.toString(et_mobile_serview_pwd.getText()))) {
			showMsgByToast(this, "请输入服务密码");
		} else if (StringUtil.isBlank(edp_endTime.getText())
				|| StringUtil.isBlank(edp_startTime.getText())) {
			showMsgByToast(this, "请输入开始时间与结束时间");
		} else {
			if (DateUtil
					.isAfter(edp_startTime.getText(), edp_endTime.getText(),
							"yyyy-MM")) {
				showMsgByToast(this, "开始时间不能大于结束时间");
			} else {
				// 判断开始时间

				int num = DateUtil.getMonthNumBetweenBeginAndEndDate(edp_startTime.getText(), DateUtil.getNowMonth());
				// Each end of the range is measured against the current month and must be between
				// 1 and 5 months back. A range ending in the current month (count 0) or starting 6
				// months back is rejected with the same message.
				if(num <= 5 && num >= 1){
					int num2 = DateUtil.getMonthNumBetweenBeginAndEndDate(
							edp_endTime.getText(), DateUtil.getNowMonth());
					if (num2 <= 5 && num2 >= 1) {
						executeTask();
					} else {
						showMsgByToast(this, "移动话费只能查询最近5个月的数据");
					}
				}else{
					showMsgByToast(this, "移动话费只能查询最近5个月的数据");
				}

			}
		}
	}

	/**
	 * 手机号码查询请求回调
	 */
	private TaskAdapter MobileNoSearchTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, ResultEntity result) {
			// Hides the loading layout whatever the outcome of the request.
			layout_loading.setVisibility(View.GONE);
			List<SpinnerItem> spinnerItemList = null;

			if (result != null && result.isSuccess()) {
				// Spinner部分
				spinnerItemList = getMobileListItem((ArrayList<HashMap>) result
						.getDataList());
				// An empty reply list leaves the spinner disabled and unfilled; any other list
				// gets a new adapter and enables it.
				if (spinnerItemList != null && spinnerItemList.size() <= 0) {
					// 此时取到了有效数据在spinner中没有找到,置为不可用状态。
					mobile_spinner.setEnabled(false);
				} else {
					// 设置手机号码下拉选项
					ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
							DYFW_ydhfActivity.this,
							android.R.layout.simple_spinner_item,
							spinnerItemList);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mobile_spinner.setAdapter(adapter);
					mobile_spinner.setEnabled(true);

				}
				// 初始化退订dialog时传入手机号码列表
				mDialog = new DYFW_ydhfTD(DYFW_ydhfActivity.this, user, spinnerItemList);
			} else {
				// 失败后接口不可用。
				if (mobile_spinner != null) {
					mobile_spinner.setEnabled(false);
				}
				showMsgByToast(DYFW_ydhfActivity.this,"获取手机号码信息失败");
			}
		}

		private List<SpinnerItem> getMobileListItem(List<HashMap> list) {
			List<SpinnerItem> listItem = new ArrayList<SpinnerItem>();
			// Each server row's "mobile" value is both the label and the value of its spinner
			// item. Duplicates are kept, and an empty input list gives an empty result.
			for (Map map : list) {
				listItem.add(new SpinnerItem(StringUtil.toString(map
						.get("mobile")), StringUtil.toString(map.get("mobile"))));
			}
			return listItem;
		}
	};

	class MobileNoSearchTask extends GenericTask<ResultEntity> {
		@Override
		protected ResultEntity _doInBackground(String... params) {
			user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_YDHMLB");
			Map<String, Object> m = new HashMap<String, Object>();
			if (user != null) {
				m.put("cardId", user.getCardId());
			}
			r.setParam(m);
			// The MOBILE_NO_SEARCH request code is what doRequestAfterLogin switches on to rerun
			// this task.
			ResultEntity result = requestForResultEntity2(MOBILE_NO_SEARCH, r, "11",
					new TypeToken<ResultEntity>() {
					});
			return result;
		}

	}

	private void executeMobileNoSearchTask() {
		MobileNoSearchTask cs = new MobileNoSearchTask();
		// The listener must be attached before execute so onPostExecute reaches the spinner
		// callback.
		cs.setListener(MobileNoSearchTaskListener);
		cs.execute("");
	}

	/**
	 * 移动话费请求回调
	 */
	private TaskAdapter<DyfwYdhfEntity> taskListener = new TaskAdapter<DyfwYdhfEntity>() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask<DyfwYdhfEntity> task,ResultEntity<DyfwYdhfEntity> result) {
			// 移除当前布局
			lin.removeView(emptyList);
			// Both layouts are removed first so the container holds just one of them; re-adding a
			// view that still has a parent would throw.
			lin.removeView(list);
			layout_loading.setVisibility(View.GONE);
			// Three outcomes. A success with a total other than "0" shows the list. Any result
			// whose total is "0" shows the empty layout plus the server message, even if it is not
			// a success. Anything else, including a null result, shows the empty layout, with a
			// message only when a result exists.
			if (result != null && result.isSuccess() && !"0".equals(result.getDtotal())) {
				// The list layout must be attached before initYdhfDataList, because that method
				// looks the ListView up through the activity's view tree.
				lin.addView(list);
				initYdhfDataList((ArrayList<DyfwYdhfEntity>) result.getDataList()); 
			} else if(result != null && "0".equals(result.getDtotal())){
				lin.addView(emptyList);
				showMsgByToast(DYFW_ydhfActivity.this, result.getMsg());
			}
			else{
				lin.addView(emptyList);
				if (result != null) {
					showMsgByToast(DYFW_ydhfActivity.this, result.getMsg());
				}
			}
		}
	};

	/**
	 * 界面显示移动话费清单数据的方法。
	 */
	private void initYdhfDataList(List<DyfwYdhfEntity> list) {
		if (list != null) {
			ydhfListView = (ListView) findViewById(R.id.listView1);

			if (ydhfListView != null) {
				ydhfListView.setAdapter(new initYdhfDataAdapter(this, list));
				ydhfListView.setSelector(R.drawable.list_item_selected);
				ydhfListView.setSelection(0);
				ydhfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 获取选中的条目
						Intent goIntent = new Intent(DYFW_ydhfActivity.this,DYFW_ydhfDetailInfo.class);
						Bundle dyfw_bundle = new Bundle();

						// The holder's ydhf is rebound on every getView, so the tag gives the
						// record currently shown in the tapped row.
						ViewHolder holder = (ViewHolder) view.getTag();
						dyfw_bundle.putParcelable("ydhf", holder.ydhf);
						goIntent.putExtras(dyfw_bundle);
						startActivity(goIntent);
					}

				});
			}
		}
	}

	class initYdhfDataAdapter extends BaseAdapter {
		private List<DyfwYdhfEntity> dataList;

		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();

		private LayoutInflater mInflater;

		public initYdhfDataAdapter(Context context, List<DyfwYdhfEntity> list) {
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			dataList = (list == null ? new ArrayList<DyfwYdhfEntity>() : list);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// 重用view
			final ViewHolder holder;
			// A new row view is inflated only when there is none to recycle. Its TextViews are
			// cached in a holder stored as the view's tag, and recycled views reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.dyfw_ydhf_list_item,
						null);
				holder.mobile = (TextView) convertView
						.findViewById(R.id.tv_ydhf_mobile);
				holder.month = (TextView) convertView
						.findViewById(R.id.tv_ydhf_billingCycle);
				holder.totalMoney = (TextView) convertView
						.findViewById(R.id.tv_ydhf_money);
				holder.payTime = (TextView) convertView
						.findViewById(R.id.tv_pay_time);
				holder.payStatus = (TextView) convertView
						.findViewById(R.id.tv_pay_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mobile.setText(dataList.get(position).getMobile());
			holder.month.setText(dataList.get(position).getMonth());
			// Appends the currency unit to the amount.
			holder.totalMoney.setText(dataList.get(position).getTotalMoney()
					+ " 元");
			holder.payTime.setText(dataList.get(position).getPayTime());
			holder.payStatus.setText(dataList.get(position).getPayStatus());
			holder.ydhf = dataList.get(position);
			return convertView;
		}

	}

	public final class ViewHolder {
		public TextView mobile;
		public TextView month;
		public TextView totalMoney;
		public TextView payTime;
		public TextView payStatus;
		public DyfwYdhfEntity ydhf;
		
	}

	/**
	 * 移动话费查询请求类
	 */
	public class PageTask extends GenericTask<DyfwYdhfEntity> {

		@Override
		protected ResultEntity<DyfwYdhfEntity> _doInBackground(String... params) {
			// YDHF_SEARCH is passed as the request code so doRequestAfterLogin can rerun this
			// query.
			ResultEntity<DyfwYdhfEntity> re = requestForResultEntity(YDHF_SEARCH, getReqParam(),"11",
					new TypeToken<ResultEntity<DyfwYdhfEntity>>() {});
			return re;
		}

		/**
		 * 取得移动话费查询参数
		 * 
		 * @return
		 */
		private ReqParamEntity getReqParam() {
			user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_YDHFCX");
			Map<String, String> m = new HashMap<String, String>();
			if (user != null) {
				m.put("userName", user.getUserName());
			}
			// Reads the spinner selection directly; doSearch has already rejected a null or blank
			// selection before starting the task.
			m.put("mobile", StringUtil.toString(((SpinnerItem) mobile_spinner.getSelectedItem()).getValue()));
			m.put("password", StringUtil.toString(et_mobile_serview_pwd.getText()));
			m.put("startTime", edp_startTime.getText());
			m.put("endTime", edp_endTime.getText());
			m.put("sindex", "1");
			m.put("eindex", "6");
			r.setParam(m);
			return r;
		}

	}

	@Override
	public void onClick(View v) {
		// Assumes every view wired to this listener carries an Integer tag; only the search button
		// is registered, with BTN_SEARCH_TAG.
		int tag = (Integer) v.getTag();

		switch (tag) {
		case BTN_SEARCH_TAG:
			doSearch();
			break;
		default:
			break;
		}
	}

	public void DT_OnClick(View v) {
		if (mDialog != null) {
			// Turned off so the unsubscribe dialog can only close through its own controls, not a
			// tap outside it.
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
	}

	public void PJ_OnClick(View v) {
		pjDialog.show();
	}

	private void executeTask() {
		// A new query starts only when none exists or the previous one is no longer running, so
		// taps during a running query are ignored.
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new PageTask();
			task.setListener(taskListener);
			layout_loading.setVisibility(View.VISIBLE);
			task.execute("");
		}
	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		// Request codes 0 and 1 map back to the two query paths; any other code only gets the base
		// class handling.
		switch (_requestFrom) {
		case YDHF_SEARCH:
			executeTask();
			break;
		case MOBILE_NO_SEARCH:
			executeMobileNoSearchTask();
			break;
		}
	}

	public void DY_OnClick(View v) {
		Intent intent = new Intent(DYFW_ydhfActivity.this, DYFW_ydhfDY.class);
		startActivity(intent);
	}

}
