/*
 * Queries records for a month range and lists the entries the server marks status 2, while
 * status-1 entries fill a spinner of grsbh values that narrows later queries. onCreate builds the
 * widgets, then DoSearch validates the dates in checkCondition and calls
 * LifeServiceCbxxDataRequestM1.search. searchListener toggles the loading view around the request,
 * and searchCallback refills mData, which the ListView reads through MyAdapter. Tapping a row
 * opens CbxxDetailActivity with that record. The spinner row starts hidden, and when it first
 * appears, resetButtonPosition resizes a placeholder to match the search layout's new height.
 */
package com.quaviro.gzsmwy.ui.dyfw.cbxx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaviro.common.view.empty.NoDataView;
import com.quaviro.core.task.ITaskListener;
import com.quaviro.core.task.TaskObserver;
import com.quaviro.framework.data.http.exception.DataRequestException;
import com.quaviro.framework.data.http.m1.BaseResultCallBackM1;
import com.quaviro.framework.data.http.m1.bean.DataResponse;
import com.quaviro.gzsmwy.data.LifeServiceCbxxDataRequestM1;
import com.quaviro.gzsmwy.data.bean.lifeservice.cbxx.search.CbxxSearchData;
import com.lanvevan.R;
import com.lanvevan.dyfw.DYFW_Evaluation;
import com.lanvevan.dyfw.cbxx.CbxxTdDialogActivity;
import com.lanvevan.entity.SpinnerItem;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.publicControl.EditDatePicker;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.DateUtil;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

@SuppressWarnings("deprecation")
public class CbxxSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onClick matches view tags against this value, so any view routed there must carry an Integer
	 * tag.
	 */
	private final int BTN_SEARCH_TAG = 3;// 查询按钮

	private Button btn_search_button;// 查询按钮

	private LinearLayout layout_loading;// 加载图片

	/**
	 * initWidget looks up these views, except ll_temp_01, which only the delayed runnable in
	 * resetButtonPosition fills in.
	 */
	private LayoutWidget layoutWidget = new LayoutWidget();

	private NoDataView emptyView;

	private EditDatePicker smonth;// 开始时间

	private EditDatePicker emonth;// 结束时间

	/** 选择的查询社保号 **/
	private ArrayAdapter<SpinnerItem> shebaohaoAdapter;

	/**
	 * This is the live backing list of shebaohaoAdapter, so searchCallback edits it in place and
	 * then calls notifyDataSetChanged instead of replacing it.
	 */
	private List<SpinnerItem> shebaohaoList = new ArrayList<SpinnerItem>();

	private MyAdapter myadapte;

	private CbxxTdDialogActivity mDialog;

	private DYFW_Evaluation pjDialog;

	private UserInfoEntity user;

	/**
	 * This same instance is given to MyAdapter, so it must be cleared and refilled in place;
	 * assigning a new list would leave the ListView showing stale rows.
	 */
	private List<CbxxSearchData> mData;

	private class LayoutWidget {
		// 查询布局
		public RelativeLayout rl_search_layout;
		public LinearLayout ll_shebaohao;
		public Spinner spinner_shebaohao;
		// 查询结果展示布局
		public LinearLayout layout_cbxx_list;
		public ListView listView;
		public LinearLayout ll_temp_01;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_cbxx_search);
		// Built in code and added to layout_cbxx_list in initWidget; setEmptyView then shows it
		// whenever the adapter count is zero.
		emptyView = new NoDataView(this);
		emptyView.setVisibility(View.GONE);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);

		mData = new ArrayList<CbxxSearchData>();

		user = getUserInfoEntity();

		// Both dialogs are built once with the current user and reused by every DT_OnClick and
		// PJ_OnClick.
		mDialog = new CbxxTdDialogActivity(this, user);
		pjDialog = new DYFW_Evaluation(this, user, "insurance", "参保信息服务业务评价");

		initWidget();

		// Both calls read widgets, so they must run after initWidget; DoSearch also runs the first
		// query at once with the default months.
		resetButtonPosition();
		DoSearch();
	}

	public void resetButtonPosition() {
		// Runs on the main thread 200 ms later. The placeholder gets the search layout's height
		// minus 20 px, so a measured 140 px gives 120 px; 20 px or less leaves it unchanged.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 按查询布局的高度调整占位布局的高度
				layoutWidget.rl_search_layout.measure(0, 0);
				int height = layoutWidget.rl_search_layout.getMeasuredHeight() - 20;
				if (height > 0) {
					layoutWidget.ll_temp_01 = (LinearLayout) findViewById(R.id.ll_temp_01);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (layoutWidget.ll_temp_01
							.getLayoutParams());
					// When the placeholder has no params yet, fill-width, wrap-content params are
					// created, and the next line overrides their height anyway.
					if (layoutParams == null) {
						layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
					}
					layoutParams.height = height;
					layoutWidget.ll_temp_01.setLayoutParams(layoutParams);
				}
			}
		}, 200);
	}

	private void initWidget() {
		// ****************** 查询布局组件 start
		// ***************************//
		layoutWidget.rl_search_layout = (RelativeLayout) findViewById(R.id.rl_search_layout);

		smonth = (EditDatePicker) findViewById(R.id.edp_startTime);
		smonth.setTime(DateUtil.getBeforeMonth(6));
		emonth = (EditDatePicker) findViewById(R.id.edp_endTime);
		emonth.setTime(DateUtil.getBeforeMonth(1));

		layoutWidget.ll_shebaohao = (LinearLayout) findViewById(R.id.ll_shebaohao);
		// The row stays hidden until a result contains status-1 entries; until then the spinner
		// has no selection, and DoSearch sends an empty grsbh.
		layoutWidget.ll_shebaohao.setVisibility(View.GONE);
		layoutWidget.spinner_shebaohao = (Spinner) findViewById(R.id.spinner_shebaohao);
		shebaohaoAdapter = new ArrayAdapter<SpinnerItem>(this,
				android.R.layout.simple_spinner_item, shebaohaoList);
		shebaohaoAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		layoutWidget.spinner_shebaohao.setAdapter(shebaohaoAdapter);

		btn_search_button = (Button) findViewById(R.id.btn_search_button);
		// This listener handles the search button directly, so its clicks do not pass through the
		// activity's tag-based onClick.
		btn_search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoSearch();
			}
		});

		// ****************** 查询布局组件 end
		// ***************************//

		// ****************** 查询结果展示布局 start
		// ***************************//
		layoutWidget.layout_cbxx_list = (LinearLayout) findViewById(R.id.layout_cbxx_list);
		layoutWidget.layout_cbxx_list.addView(emptyView,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

		myadapte = new MyAdapter(this, mData);

		layoutWidget.listView = (ListView) findViewById(R.id.listView1);
		layoutWidget.listView.setEmptyView(emptyView);
		layoutWidget.listView.setAdapter(myadapte);
		layoutWidget.listView.setSelector(R.drawable.list_item_selected);
		layoutWidget.listView.setSelection(0);
		layoutWidget.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 跳转到明细页面
				Intent backIntent = new Intent();
				backIntent.setClass(CbxxSearchActivity.this,
						CbxxDetailActivity.class);
				Bundle dyfw_bundle = new Bundle();
				// getItemAtPosition returns MyAdapter.getItem, which is the mData element at that
				// row; it travels under the "cbxx" key that CbxxDetailActivity reads.
				CbxxSearchData data = (CbxxSearchData) arg0
						.getItemAtPosition(arg2);
				dyfw_bundle.putParcelable("cbxx", data);
				backIntent.putExtras(dyfw_bundle);
				startActivity(backIntent);
			}
		});
		// ****************** 查询结果展示布局 end
		// *****************************//
	}

	/** 检查查询条件 **/
	private boolean checkCondition() {
		boolean flag = true;
		// Checks run in order and stop at the first failure with a toast. Empty fields are checked
		// first, then order by comparing both texts as "yyyy-MM", then span.
		if (StringUtil.isBlank(emonth.getText())
				|| StringUtil.isBlank(smonth.getText())) {
			showMsgByToast(this, "请输入开始时间与结束时间");
			flag = false;
		} else if (DateUtil.isAfter(smonth.getText(), emonth.getText(),
				"yyyy-MM")) {
			showMsgByToast(this, "开始时间不能大于结束时间");
			flag = false;
		} else {
			int ms = DateUtil.getMonthNumBetweenBeginAndEndDate(
					smonth.getText(), emonth.getText());
			// A month count above 5 is refused with the six-month message.
			if (ms > 5) {
				showMsgByToast(this, "每次只能查询6个月的数据");
				flag = false;
			}
		}
		return flag;
	}

	/** 执行查询方法 **/
	private void DoSearch() {
		// When validation fails, no request is sent and the current list stays as it is.
		if (checkCondition()) {
			// 社保号
			String grsbh = "";
			SpinnerItem selectItem = (SpinnerItem) layoutWidget.spinner_shebaohao
					.getSelectedItem();
			if (selectItem != null) {
				grsbh = selectItem.getValue();
			}

			// 发起查询请求
			LifeServiceCbxxDataRequestM1.search(2,// 查询类型
					this, StringUtil.toString(smonth.getText()),// 开始时间
					StringUtil.toString(emonth.getText()),// 结束时间
					grsbh,// 个人社保号
					"",// 单位社保号
					searchCallback,// 回调
					searchListener// 任务监听
							);

		}
	}

	/** 查询任务监听 **/
	private ITaskListener searchListener = new ITaskListener() {

		@Override
		public void start() {
			// The list is hidden while loading and finish shows it again, so the empty view and
			// rows only reappear after the request ends.
			layout_loading.setVisibility(View.VISIBLE);
			layoutWidget.listView.setVisibility(View.GONE);
		}

		@Override
		public void finish() {
			layout_loading.setVisibility(View.GONE);
			layoutWidget.listView.setVisibility(View.VISIBLE);
		}

		@Override
		public void setTaskObservable(TaskObserver to) {
		}
	};

	/** 查询任务结果回调 **/
	private BaseResultCallBackM1<List<CbxxSearchData>> searchCallback = new BaseResultCallBackM1<List<CbxxSearchData>>() {

		@Override
		public void success(DataResponse<List<CbxxSearchData>> result) {
			// After the base handling, a non-blank message on a successful response is toasted as
			// well.
			super.success(result);

			if (result != null && result.isSuccess()
					&& StringUtil.isNotBlank(result.getMsg())) {
				showMsgByToast(CbxxSearchActivity.this, result.getMsg());
			}
		}

		@Override
		public void onSuccess(List<CbxxSearchData> dataList) {
			// Clearing first makes each response replace the earlier rows instead of appending to
			// them.
			mData.clear();
			// A null list is treated as the service being unavailable: the list shows empty and a
			// generic prompt appears.
			if (dataList == null) {
				myadapte.notifyDataSetChanged();
				showMsgByToast(
						CbxxSearchActivity.this,
						CbxxSearchActivity.this
								.getString(R.string.remote_service_not_available_prompting));
			} else {
				if (!dataList.isEmpty()) {
					// shebaohaoList is cleared only on the first status-1 entry. A response
					// without any keeps the old spinner entries, while one with them replaces all.
					// For example, [1 A, 2 x, 1 B, 3 y] gives spinner A, B and list x; status 3 is
					// dropped.
					boolean otherTypes = false;
					for (CbxxSearchData data : dataList) {
						if (data.status == 1) {
							if (!otherTypes) {
								otherTypes = true;
								shebaohaoList.clear();
							}
							shebaohaoList.add(new SpinnerItem(data.grsbh,
									data.grsbh));
						} else if (data.status == 2) {
							mData.add(data);
						}
					}

					// The placeholder is resized only when the spinner row goes from hidden to
					// visible, the one case here that changes the search layout's height.
					boolean resetPosition = false;
					if (otherTypes) {
						if (layoutWidget.ll_shebaohao.getVisibility() != View.VISIBLE) { // 需要重新设置高度
							resetPosition = true;
						}
						layoutWidget.ll_shebaohao.setVisibility(View.VISIBLE);
						shebaohaoAdapter.notifyDataSetChanged();
					}
					// 重新设置按钮位置
					if (resetPosition) {
						resetButtonPosition();
					}

				}
				// 处理结果
				myadapte.notifyDataSetChanged();
			}
		}

		@Override
		public void onDataRequestException(
				DataRequestException dataRequestException) {
			// Old rows are dropped on failure. Any status code other than 0, or a blank message,
			// falls back to the generic unavailable prompt.
			mData.clear();
			myadapte.notifyDataSetChanged();
			// A refusal from the server (stat 0) carries its own message.
			String msg = dataRequestException.getMessage();
			showMsgByToast(
					CbxxSearchActivity.this,
					dataRequestException.getStatusCode() == 0 && StringUtil.isNotBlank(msg) ? msg
							: CbxxSearchActivity.this
									.getString(R.string.remote_service_not_available_prompting));
		}

		@Override
		public TypeReference<DataResponse<List<CbxxSearchData>>> getTypeReference() {
			// The anonymous subclass keeps the full generic type at runtime, so Jackson can build
			// DataResponse with its nested List of CbxxSearchData.
			return new TypeReference<DataResponse<List<CbxxSearchData>>>() {
			};
		}
	};

	/**
	 * The adapter keeps a reference to the caller's list rather than a copy of it. getCount
	 * tolerates null, but getItem and getView assume a valid index.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<CbxxSearchData> dataList;

		public MyAdapter(Context context, List<CbxxSearchData> _dataList) {
			mInflater = LayoutInflater.from(context);
			dataList = _dataList;
		}

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position serves as the id, because records carry no id of their own here.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated only when none is recycled; the holder stored in its tag
			// saves the findViewById lookups on reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.dyfw_cbxx_list_item, null);
				holder.xz = (TextView) convertView.findViewById(R.id.cb_type);
				holder.fkssq = (TextView) convertView.findViewById(R.id.cb_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.xz.setText(dataList.get(position).getXz());
			holder.fkssq.setText(dataList.get(position).getFkssq());
			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView xz;
		public TextView fkssq;
	}

	@Override
	public void onClick(View v) {
		// A view routed here without an Integer tag fails this cast; tags other than
		// BTN_SEARCH_TAG do nothing.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case BTN_SEARCH_TAG:
			DoSearch();
			break;
		default:
			break;
		}
	}

	public void DT_OnClick(View v) {
		// Reuses the dialog built in onCreate; touches outside it do not close it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public void PJ_OnClick(View v) {
		// Shows the evaluation dialog built in onCreate with the "insurance" key.
		pjDialog.show();
	}
}
