/*
 * Lets a signed-in user look up water-fee records. On creation it fetches the user's account codes
 * into a spinner. A search validates the month range and service password, checks the password on
 * a background task, and only if that passes runs the fee query whose rows fill a list. DoSearch
 * sets sf_userCode and sf_password, and both the password check and the fee query read them, so
 * DoSearch must run first. mData holds the query result for MyAdapter, and tapping a row opens a
 * detail screen with that row's entity.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.Feedback;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.DyfwSfEntity;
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

public class DYFW_sfSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout list, emptyList, layout_loading;
	private EditDatePicker sf_beginTime, sf_endTime;
	private Spinner userCode;
	private EditText password;
	private Button btnSearch;
	private TD_sf_DialogActivity mDialog;
	private DYFW_Evaluation pjDialog;
	private ImageButton ibBack, ibPopupSearch;
	private LinearLayout llSearch, lin;
	private String sf_userCode, sf_password;
	private Feedback mFeedback;
	private UserInfoEntity user;
	private MyAdapter myadapte;
	/**
	 * Keeps the last fee-query task so executeTask can tell whether one is still running.
	 */
	private PageTask task;
	/**
	 * list的元数据集合，在 doPost后加载到
	 */
	private ArrayList<DyfwSfEntity> mData;
	/**
	 * Request ids handed to the request helpers; doRequestAfterLogin switches on the same values
	 * to repeat a request after login.
	 */
	private final static int SF_SEARCH = 0; // 查询
	private final static int SFZDLB_SEARCH = 1; // 用户编号列表查询
	private final static int SFMMYZ_SEARCH = 2; // 水费密码验证

	/**
	 * Set as the search button's tag; onClick routes on this tag rather than on the view id.
	 */
	private final int BTN_SEARCH_TAG = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dyfw_sf_search);
		LayoutInflater inflater = LayoutInflater.from(this);
		lin = (LinearLayout) findViewById(R.id.layout_sf_list);
		// Both views are inflated detached; only one of them is attached to lin at a time,
		// starting with the empty view.
		list = (LinearLayout) inflater.inflate(R.layout.list, null);
		emptyList = (LinearLayout) inflater.inflate(
				R.layout.empty_data_sf, null);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		lin.addView(emptyList); // 第一次进入界面，先显示空数据视图
		mData = new ArrayList<DyfwSfEntity>();
		user = getUserInfoEntity();
		// Both dialogs are built once with the user as it stands at creation.
		mDialog = new TD_sf_DialogActivity(this, user);
		pjDialog = new DYFW_Evaluation(this, user, "water", "水费服务业务评价");
		InitControl();
		initItemList();
	}

	/*
	 * 装载list
	 */
	private void InitList() {
		// 将数据显示在ListView上。首先定义一个内部类继承BaseAdapter， 然后创建它，并为ListView定义setAdapter。

		// list
		// 创建Adapter
		myadapte = new MyAdapter(this);

		// The list view is only in the hierarchy after DoSearch has attached the list layout,
		// which is why the lookup is null-checked.
		ListView listView = (ListView) findViewById(R.id.listView1);

		if (listView != null) {
			// 设置Adapter
			listView.setAdapter(myadapte);
			listView.setSelector(R.drawable.list_item_selected);
			listView.setSelection(0);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent backIntent = new Intent();
					backIntent.setClass(DYFW_sfSearchActivity.this,
							DYFW_sfDetailInfo.class);
					Bundle dyfw_bundle = new Bundle();
					// The tag is the ViewHolder set in getView, whose sf field is the entity last
					// bound to that row.
					dyfw_bundle.putParcelable("sf",
							((ViewHolder) view.getTag()).sf);
					backIntent.putExtras(dyfw_bundle);
					startActivity(backIntent);
				}
			});
		}
	}

	/**
	 * 控件初始化
	 */
	private void InitControl() {
		// Button检索
		btnSearch = (Button) findViewById(R.id.btn_search_button);
		btnSearch.setOnClickListener(this);
		btnSearch.setTag(BTN_SEARCH_TAG);

		sf_beginTime = (EditDatePicker) findViewById(R.id.sf_startTime);
		// Default range runs from five months back to the current month, which stays inside the
		// month-count limit DoSearch enforces.
		sf_beginTime.setTime(DateUtil.getBeforeMonth(5));
		sf_endTime = (EditDatePicker) findViewById(R.id.sf_endTime);
		sf_endTime.setTime(DateUtil.getNowMonth());
	}

	/**
	 * 用户编号列表加载
	 */
	private void initItemList() {
		// 用户编号
		userCode = (Spinner) findViewById(R.id.s_sf_userCode);
		// 执行查询

		executeUserCodeSearchTask();
	}

	private TaskAdapter UserCodeSearchTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, ResultEntity result) {
			// A failed or null result disables the spinner and shows a toast; an empty list
			// disables it silently; otherwise each entry's custId becomes a spinner item.
			ArrayList<String> custIds = new ArrayList<String>();
			layout_loading.setVisibility(View.GONE);
			if (result == null || !result.isSuccess()) {
				if (userCode != null)
					userCode.setEnabled(false);
				showMsgByToast(DYFW_sfSearchActivity.this, "获取用户编号信息失败");
				return;
			}
			List list = result.getDataList();
			if (list == null || list.isEmpty()) {
				if (userCode != null)
					userCode.setEnabled(false);
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				// Entries arrive as untyped maps, and custId is read by key and turned into a
				// string.
				Map map = (Map) list.get(i);
				custIds.add(StringUtil.toString(map.get("custId")));
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					DYFW_sfSearchActivity.this,
					android.R.layout.simple_spinner_item, custIds);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			userCode.setAdapter(adapter);
			userCode.setSelection(0);
			userCode.setEnabled(true);
		}

		@Override
		public String getName() {
			return null;
		}

	};

	/**
	 * 执行用户编号检索请求
	 * 
	 */
	private void executeUserCodeSearchTask() {
		// Stays disabled until the listener fills it, so no code can be chosen before the list
		// arrives.
		userCode.setEnabled(false);

		UserCodeSearchTask cs = new UserCodeSearchTask();
		cs.setListener(UserCodeSearchTaskListener);
		layout_loading.setVisibility(View.VISIBLE);
		cs.execute("");
	}

	/**
	 * 根据查询条件得到查询结果的单元列表
	 * 
	 */
	private void DoSearch() {
		// Removing both views before adding the list keeps it attached once on repeat searches,
		// since adding a view that already has a parent throws IllegalStateException.
		lin.removeView(emptyList);
		lin.removeView(list);
		lin.addView(list);

		dismissKeyboard();

		// The spinner's current selection and the password text are copied into fields that the
		// later request builders read.
		userCode = (Spinner) findViewById(R.id.s_sf_userCode);
		password = (EditText) findViewById(R.id.s_sf_password);
		sf_password = StringUtil.toString(password.getText());
		sf_userCode = StringUtil.toString(userCode.getSelectedItem());
		// 1.验证条件，日期输入框不能为空,开始时间必须小于结束时间
		if (StringUtil.isBlank(sf_endTime.getText())
				|| StringUtil.isBlank(sf_beginTime.getText()))
			showMsgByToast(this, "请输入开始时间与结束时间");
		else if (DateUtil.isAfter(sf_beginTime.getText(), sf_endTime.getText(),
				"yyyy-MM"))
			showMsgByToast(this, "开始时间不能大于结束时间");
		else if (StringUtil.isBlank(sf_password))
			showMsgByToast(this, "请输入服务密码");
		else if (DateUtil.getMonthNumBetweenBeginAndEndDate(sf_beginTime.getText(), sf_endTime.getText()) > 5)
			showMsgByToast(this, "每次只能查询6个月的数据");
		// 水费密码验证
		else{
			// The service password is checked off the UI thread before the search runs. The search
			// only starts when the check returns a non-null, successful result; anything else shows
			// the mismatch toast.
			new AsyncTask<String, Integer, Boolean>() {
				@Override
				protected Boolean doInBackground(String... params) {
					return shortJudge();
				}

				@Override
				protected void onPostExecute(Boolean va) {
					// The Boolean comes from shortJudge's primitive result, so it is never null
					// here.
					if(va){
						executeTask();
					}else
						showMsgByToast(DYFW_sfSearchActivity.this,"用户编号与服务密码不匹配");
				}
			}.execute("");
		}
	}

	/**
	 * 按钮单击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the search button sets a tag in this class; the tag is unboxed straight to int.
		int resId = (Integer) v.getTag();
		switch (resId) {
		case BTN_SEARCH_TAG:
			DoSearch();
			break;
		}
	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		case SF_SEARCH:
			executeTask();
			break;
		case SFZDLB_SEARCH:
			executeUserCodeSearchTask();
			break;
		}
	}

	private TaskAdapter<DyfwSfEntity> taskListener = new TaskAdapter<DyfwSfEntity>() {

		@Override
		public void onPostExecute(GenericTask<DyfwSfEntity> task,
				ResultEntity<DyfwSfEntity> result) {
			layout_loading.setVisibility(View.GONE);
			// A null result is treated as the service being unreachable and shows the string
			// resource prompt.
			if (result == null) {
				showMsgByToast(DYFW_sfSearchActivity.this,
						getString(R.string.remote_service_not_available_prompting));
				return;
			}
			if (!result.isSuccess()) {
				showMsgByToast(DYFW_sfSearchActivity.this, result.getMsg());
				return;
			} else {
				// Dtotal is compared as the text "0"; clearing mData makes the adapter report zero
				// rows, so the old results disappear.
				if ("0".equals(result.getDtotal())) {// 查询到的 结果list为空
					 mData = null;
					 if (myadapte != null) {
						 myadapte.notifyDataSetChanged();
					 }
                     showMsgByToast(DYFW_sfSearchActivity.this, "未查询到该日期内数据");
					return;
				} else {
					// Any other total replaces mData and rebuilds the adapter through InitList.
					mData = (ArrayList<DyfwSfEntity>) result.getDataList();
					InitList();
				}
			}
		}

		public String getName() {
			return null;
		};
	};

	/**
	 * 执行检索请求
	 * 
	 */
	private void executeTask() {
		// Starts a new query only when none is running, so clicks during a running query are
		// dropped.
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new PageTask();
			task.setListener(taskListener);
			layout_loading.setVisibility(View.VISIBLE);
			task.execute("");
		}
	}

	/**
	 * 组装指定模块的请求参数
	 */
	private ReqParamEntity getReqParamByModule(String module) {
		// Re-reads the user on each call; the card id and user name go in only when a user exists,
		// while the code and password always come from DoSearch's fields.
		user = getUserInfoEntity();
		ReqParamEntity r = new ReqParamEntity(user);
		r.setModule(module);
		Map<String, String> m = new HashMap<String, String>();
		if (null != user) {
			m.put("cardId", user.getCardId());
			m.put("userName", user.getUserName());
		}
		m.put("userCode", sf_userCode);
		m.put("password", sf_password);
		r.setParam(m);
		return r;
	}

	/**
	 * 水费密码验证
	 * 
	 */
	private boolean shortJudge() {
        // The request runs on the calling thread, which is why DoSearch calls this from
        // doInBackground.
        ResultEntity q = requestForResultEntity2(
                        SFMMYZ_SEARCH,
                        getReqParamByModule("MTS_XXCX_SFMMYZ"), "7",
                        new TypeToken<ResultEntity>() {
                        });
		// Only a non-null, successful result counts as a match; everything else returns false.
		if(q != null && q.isSuccess()){
			return true;
		}else
	    	return false;
	}

	/**
	 * BO业务查询类-查询
	 */
	private class PageTask extends GenericTask<DyfwSfEntity> {

		@Override
		protected ResultEntity<DyfwSfEntity> _doInBackground(String... params) {
			ResultEntity<DyfwSfEntity> re = requestForResultEntity(
					SF_SEARCH, getReqParam(), "7",
					new TypeToken<ResultEntity<DyfwSfEntity>>() {
					});
			return re;
		}

		/*
		 * 这里规定服务端所需要获取数据的一些请求参数
		 */
		private ReqParamEntity getReqParam() {
			user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_SFCX");
			Map<String, String> m = new HashMap<String, String>();
			if (null != user) {
				m.put("cardId", user.getCardId());
				m.put("userName", user.getUserName());
			}
			// sindex and eindex are sent with the same fixed values on every query.
			m.put("sindex","1");
			m.put("eindex","6");
			m.put("userCode", sf_userCode);
			m.put("password", sf_password);
			// The months go out as the pickers' text, which DoSearch has already checked in the
			// yyyy-MM format.
			m.put("beginMonth", sf_beginTime.getText());
			m.put("endMonth", sf_endTime.getText());
			r.setParam(m);
			return r;
		}
	}

	class UserCodeSearchTask extends
			GenericTask<ResultEntity> {

		@Override
		protected ResultEntity _doInBackground(String... params) {
			ResultEntity result = requestForResultEntity2(
					SFZDLB_SEARCH, getUserCodeListParam(),
					"7", new TypeToken<ResultEntity>() {
					});
			return result;
		}

		/**
		 * Sends only the user's card id and name under the code-list module, since no code or
		 * password exists yet at this point.
		 */
		private ReqParamEntity getUserCodeListParam() {
			user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_SFZDLB");
			Map<String, String> m = new HashMap<String, String>();
			if (null != user) {
				m.put("cardId", user.getCardId());
				m.put("userName", user.getUserName());
			}
			r.setParam(m);
			return r;
		}
	}

	/**
	 * The public method taking a View has the signature an android:onClick layout attribute needs.
	 */
	public void DT_OnClick(View v) {
		mDialog.show();
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();

		public int getCount() {
			// Returning 0 when mData is null lets the cleared result show as an empty list instead
			// of failing.
			return ((mData != null) ? mData.size() : 0);
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row layout is inflated and its holder built only for a new view; a recycled view
			// reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.dyfw_sf_list_item,
						null);

				holder.userName = (TextView) convertView
						.findViewById(R.id.sf_userName);
				holder.regDate = (TextView) convertView
						.findViewById(R.id.sf_regDate);
				holder.waterTotal = (TextView) convertView
						.findViewById(R.id.sf_waterTotal);
				holder.waterFee = (TextView) convertView
						.findViewById(R.id.sf_waterFee);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.userName.setText(mData.get(position).getUserName());
			holder.regDate.setText(mData.get(position).getRegTime());
			holder.waterTotal.setText(mData.get(position).getWaterTotal());
			holder.waterFee.setText(mData.get(position).getWaterFee());
			// Storing the entity on the holder lets the item click handler pass it to the detail
			// screen without going back to mData.
			holder.sf = mData.get(position);
			return convertView;
		}
	}

	/**
	 * Caches a row's text views and the entity bound to it, and is stored as the row view's tag.
	 */
	public final class ViewHolder {
		public TextView userName, regDate, waterTotal, waterFee;
		public DyfwSfEntity sf;
	}
	
	public void PJ_OnClick(View v) {
		pjDialog.show();
	}
	
	public void DY_OnClick(View v) {
		// Opens a separate screen with no extras; unlike the row click, no entity is passed.
		Intent intent = new Intent(this, DYFW_sfDY.class);
		startActivity(intent);
	}
}
