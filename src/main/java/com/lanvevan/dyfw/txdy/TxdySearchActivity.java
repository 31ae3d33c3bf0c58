/*
 * Shows a retirement-benefit query screen: a month range is checked, sent as a paged request, and
 * the rows that come back are listed; tapping a row opens its detail screen. onCreate builds the
 * views, sets the default months, binds the adapter and runs a first search. The mData list is
 * shared: the search callback refills it and MyAdapter reads the same list instance, so
 * notifyDataSetChanged is enough to redraw. The callback swaps the container's child between the
 * result list and the empty-data view. The same screen also opens the unsubscribe dialog and the
 * evaluation dialog for the signed-in user.
 */
package com.lanvevan.dyfw.txdy;

import android.content.Context;
import android.content.Intent;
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

import com.quaviro.core.bean.CoreResult;
import com.lanvevan.R;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.txdy.cx.TxdySearchData;
import com.lanvevan.datainfo.nettran.txdy.cx.TxdySearchParam;
import com.lanvevan.datainfo.nettran.txdy.cx.TxdySearchRequest;
import com.lanvevan.datainfo.nettran.txdy.cx.TxdySearchResult;
import com.lanvevan.dyfw.DYFW_Evaluation;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.publicControl.EditDatePicker;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.DateUtil;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 退休待遇查询页面视图
 * 
 */
public class TxdySearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Signed-in user from the base activity, handed to both dialogs in onCreate.
	 */
	private UserInfoEntity user;

	/**
	 * 数据显示布局：容器、结果列表、空数据提示
	 */
	private LinearLayout lin, list, emptyList;

	/**
	 * 日志标签
	 */
	private String TAG = "TxdySearchActivity";

	/**
	 * Loading indicator, shown from the moment a request starts until its callback finishes.
	 */
	private LinearLayout layout_loading;

	/**
	 * 查询数据数组
	 */
	private List<TxdySearchData> mData;

	/**
	 * 显示数据的适配器
	 */
	private MyAdapter myadapte;

	/**
	 * Start month; its text is compared in "yyyy-MM" form by checkCondition and sent as the start
	 * month.
	 */
	private EditDatePicker edp_startTime;

	private EditDatePicker edp_endTime;

	/**
	 * 查询按钮的标识
	 */
	private final int BTN_SEARCH_TAG = 3;

	/**
	 * 查询按钮
	 */
	private Button btn_search_button;

	/**
	 * Unsubscribe dialog, built once in onCreate and reused on every show.
	 */
	private TxdyTdDialogActivity mDialog;

	/**
	 * Evaluation dialog, built with a fixed business key and title.
	 */
	private DYFW_Evaluation pjDialog;

	/**
	 * 查询的回调
	 */
	private BaseResultCallBack searchCallBack = new BaseResultCallBack() {

		@Override
		public void onPreExecute() {// 网络交易开始

			// Runs before the request; onPostExecute hides the indicator again on every outcome.
			layout_loading.setVisibility(View.VISIBLE);

		}

		@Override
		public void onPostExecute(CoreResult result) {// 网络交易完成
			// Both views are detached first so exactly one of them is attached below; adding a
			// view that still has a parent would throw.
			lin.removeView(emptyList);
			lin.removeView(list);

			layout_loading.setVisibility(View.GONE);

			// A null result means no response arrived, so the empty view and a service-unavailable
			// message are shown.
			if (result == null) {
				lin.addView(emptyList);
				showMsgByToast(TxdySearchActivity.this, getString(R.string.remote_service_not_available_prompting));
				return;
			} else {
				if (!result.isSuccess()) {// 网络操作异常
					lin.addView(emptyList);
					showMsgByToast(TxdySearchActivity.this, result.getMsg());
				} else {
					// 操作成功
					if (result.getDtotal() != 0) {
						lin.addView(list);
						// The data is cast to an array; mData is cleared and refilled in place
						// because the adapter holds this same list.
						TxdySearchData[] data = (TxdySearchData[]) result.getData();
						mData.clear();
						for (TxdySearchData t : data) {
							mData.add(t);
						}
						myadapte.notifyDataSetChanged();
					} else {
						lin.addView(emptyList);
						showMsgByToast(TxdySearchActivity.this, getString(R.string.no_data_search_prompting));
					}
				}
			}

		}
	};

	/**
	 * 当前页面首次展现时，查询用的月份设置，及业务用户信息的获取
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口显示视图内容
		setContentView(R.layout.dyfw_txdy_search);

		// The list and empty layouts are inflated once and kept, so the callback can swap them in
		// and out of the container.
		LayoutInflater inflater = LayoutInflater.from(this);
		lin = (LinearLayout) findViewById(R.id.layout_cbxx_list);
		list = (LinearLayout) inflater.inflate(R.layout.list, null);
		emptyList = (LinearLayout) inflater.inflate(R.layout.empty_data_sf, null);
		// The list is attached first, so the container shows it until the first search returns.
		lin.addView(list);

		layout_loading = (LinearLayout) this.findViewById(R.id.layout_loading);

		// Must exist before InitList, which hands this same list to the adapter.
		mData = new ArrayList<TxdySearchData>();

		user = this.getUserInfoEntity();

		mDialog = new TxdyTdDialogActivity(this, user);

		pjDialog = new DYFW_Evaluation(this, user, "retiretreatment", "退休待遇服务业务评价");

		// 加载当前页面的所有控件及数据
		initWidget();
		// 初始化列表
		InitList();
		// 执行查询
		DoSearch();

	}

	/**
	 * 初始化查询月份，默认为：<br/>
	 * 当前日期之前6个月、与当前日期之前1个月
	 */
	private void initWidget() {
		edp_startTime = (EditDatePicker) findViewById(R.id.edp_startTime);

		// The defaults are six months back to one month back; with a plain month difference that
		// span counts as 5, which passes the limit in checkCondition.
		edp_startTime.setTime(DateUtil.getBeforeMonth(6));
		edp_endTime = (EditDatePicker) findViewById(R.id.edp_endTime);

		edp_endTime.setTime(DateUtil.getBeforeMonth(1));

		btn_search_button = (Button) findViewById(R.id.btn_search_button);
		// The button calls DoSearch directly, so it does not depend on a view tag.
		btn_search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DoSearch();
			}
		});
	}

	/**
	 * 数据结果列表初始化
	 */
	private void InitList() {
		myadapte = new MyAdapter(this, mData);

		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(myadapte);
		listView.setSelector(R.drawable.list_item_selected);
		listView.setSelection(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent backIntent = new Intent();
				backIntent.setClass(TxdySearchActivity.this, TxdyDetailActivity.class);
				Bundle dyfw_bundle = new Bundle();

				// getItemAtPosition reaches MyAdapter.getItem, so this is the mData element at
				// that row, passed on as a Parcelable.
				TxdySearchData data = (TxdySearchData) parent.getItemAtPosition(position);
				dyfw_bundle.putParcelable("TxdySearchData", data);
				backIntent.putExtras(dyfw_bundle);
				startActivity(backIntent);
			}
		});

	}

	/**
	 * 查询条件检校
	 */
	private boolean checkCondition() {
		// The checks run in order and only the first failure is reported: both months must be
		// filled, start must not be after end, and the count must not exceed 5.
		boolean flag = true;
		if (StringUtil.isBlank((edp_endTime.getText())) || StringUtil.isBlank(edp_startTime.getText())) {
			showMsgByToast(TxdySearchActivity.this, "请输入开始时间与结束时间");
			flag = false;
		} else {
			if (DateUtil.isAfter(edp_startTime.getText(), edp_endTime.getText(), "yyyy-MM")) {
				showMsgByToast(TxdySearchActivity.this, "开始时间不能大于结束时间");
				flag = false;
			} else {
				// A count above 5 is rejected; months 1 to 6 of one year give 5 if the count is
				// the difference, so a span of six months is the most allowed.
				if (DateUtil.getMonthNumBetweenBeginAndEndDate(edp_startTime.getText(), edp_endTime.getText()) > 5) {
					showMsgByToast(TxdySearchActivity.this, "每次只能查询6个月的数据");
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * 校验查询条件，通过后执行查询
	 */
	private void DoSearch() {
		if (checkCondition()) {
			executeTask();
		}
	}

	@Override
	public void onClick(View v) {

		// Any view routed here must carry an Integer tag; only BTN_SEARCH_TAG starts a search and
		// other values do nothing.
		int tag = (Integer) v.getTag();

		switch (tag) {
		case BTN_SEARCH_TAG:
			DoSearch();
			break;

		}

	}

	/**
	 * 显示退订对话框
	 * 
	 * @param v
	 */
	public void DT_OnClick(View v) {

		// Touching outside the dialog does not close it; only its own buttons do.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public void PJ_OnClick(View v) {
		pjDialog.show();
	}

	private void executeTask() {

		TxdySearchRequest request = new TxdySearchRequest();
		request.setModule("MTS_XXCX_TXDYCX");
		TxdySearchParam param = new TxdySearchParam();
		// Asks for rows 1 to 100 of the range in one request; there is no further paging.
		param.setSindex(1);
		param.setEindex(100);
		param.setSmonth(StringUtil.toString(edp_startTime.getText()));
		param.setEmonth(StringUtil.toString(edp_endTime.getText()));
		request.setParam(param);

		// The callback runs the loading, swap and refill steps described in searchCallBack.
		loadData("29", request, searchCallBack, TxdySearchResult.class);
	}

	/**
	 * ListView绑定数据适配器
	 * 
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<TxdySearchData> dataList;

		public MyAdapter(Context context, List<TxdySearchData> _dataList) {
			this.mInflater = LayoutInflater.from(context);
			this.dataList = _dataList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows instead of failing.
			if (dataList == null)
				return 0;
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, because the rows carry no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A recycled row already holds its ViewHolder in its tag, so the two findViewById
			// lookups run only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.dyfw_txdy_list_item, null);
				holder.tv_tzny = (TextView) convertView.findViewById(R.id.tv_tzny);
				holder.tv_dyhj = (TextView) convertView.findViewById(R.id.tv_dyhj);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 待遇合计、调整年月
			holder.tv_dyhj.setText(StringUtil.toString(dataList.get(position).getDyhj()));
			holder.tv_tzny.setText(StringUtil.toString(dataList.get(position).getTzny()));

			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView tv_tzny;
		public TextView tv_dyhj;
	}

}
