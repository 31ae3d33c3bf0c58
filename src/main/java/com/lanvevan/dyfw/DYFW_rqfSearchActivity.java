/*
 * A search screen that first fetches the signed-in user's user codes (module MTS_XXCX_RQZDLB) into
 * a spinner. When that succeeds it runs a search at once. DoSearch and the search button send the
 * selected code and the month from the date picker (module MTS_XXCX_RQCX). Results fill a list
 * whose rows open DYFW_rqfDetailInfo. Both tasks share the layout_loading indicator, and
 * doRequestAfterLogin restarts whichever one was interrupted by its request code. Further click
 * handlers open an evaluation dialog, another dialog and the subscription form.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.Feedback;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.DyfwRqfEntity;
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

public class DYFW_rqfSearchActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;
	private ImageButton ibPopupSearch;
	private LinearLayout llSearch;
	private LinearLayout emptyList;
	private LinearLayout list;
	private Spinner userCode;
	private EditDatePicker sf_accountMonth;
	private Button btnSearch;
	private LinearLayout layout_loading;
	private DYFW_Evaluation pjDialog;
	private PageTask task;
	private UserInfoEntity user;
	/**
	 * Tag set on the search button; onClick dispatches on it.
	 */
	private final int BTN_SEARCH_TAG = 3;
	/**
	 * Request codes that tell doRequestAfterLogin which task to restart.
	 */
	private static final int RQF_SEARCH=0;
	private static final int USERCODE_SEARCH=1;
	private LinearLayout lin;
	private TD_rqf_DialogActivity mDialog;
	/**
	 * Set by DoSearch from the spinner and read by PageTask.getReqParam on the background thread.
	 */
	private String rqf_userCode;
	private Feedback mFeedback;
	/**
	 * Shared by the task listener and MyAdapter; it becomes null when a search returns no rows,
	 * which getCount treats as an empty list.
	 */
	private ArrayList<DyfwRqfEntity> mData;
	private MyAdapter myadapte;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_rqf_search);
		
		LayoutInflater inflater = LayoutInflater.from(this);

		lin = (LinearLayout) findViewById(R.id.layout_rqf_list);
		// Both views are inflated once and swapped in and out of lin. The empty view shows until
		// the first search.
		list = (LinearLayout) inflater.inflate(R.layout.list,null);
		emptyList = (LinearLayout) inflater.inflate(R.layout.empty_data_sf,null);
		lin.addView(emptyList);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		
		mData = new ArrayList<DyfwRqfEntity>();
		user = getUserInfoEntity();
		
		mDialog = new TD_rqf_DialogActivity(this,user);
		pjDialog = new DYFW_Evaluation(this,user,"gas","燃气服务业务评价");
		// InitControl must run first: a successful user-code fetch calls DoSearch, which reads
		// sf_accountMonth.
		InitControl();//初始化控件
		initItemList();//初始化用户编号
	} 
	
	private void InitList() { 	
		// A fresh adapter is set after each successful search so the list shows the new mData. The
		// null check skips wiring when the list view is not found.
		myadapte = new MyAdapter(this);
		ListView listView = (ListView) findViewById(R.id.listView1);
		if (listView != null) {
			listView.setAdapter(myadapte);
			listView.setSelector(R.drawable.list_item_selected);
			listView.setSelection(0);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The holder's rqf field, filled in getView, gives the record for the tapped
					// row.
					ViewHolder vh = (ViewHolder)view.getTag();
					Intent backIntent = new Intent();
					backIntent.setClass(DYFW_rqfSearchActivity.this,DYFW_rqfDetailInfo.class);
					Bundle dyfw_bundle = new Bundle();
					dyfw_bundle.putParcelable("rqf", vh.rqf);
					backIntent.putExtras(dyfw_bundle);
					// 跳转到详情页面
					startActivity(backIntent);	
				} 
			});
		}
	}
	
	/** 我的列表 **/
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: inflating and attaching a holder happen only when no view is
			// passed in.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.dyfw_rqf_list_item, null);
				holder.userName = (TextView) convertView.findViewById(R.id.rqf_userName);
				holder.accountMonth = (TextView) convertView.findViewById(R.id.rqf_accountMonth);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.userName.setText(StringUtil.toString(mData.get(position).getUserName()));
			holder.accountMonth.setText(StringUtil.toString(mData.get(position).getAccountMonth()));
			// Stored so the item-click handler can pass this record to the detail screen.
			holder.rqf = mData.get(position);
			return convertView;
		} 
	}
	public final class ViewHolder {
		public TextView userName;
		public TextView accountMonth;
		public DyfwRqfEntity rqf;
	}

	private TaskAdapter<DyfwRqfEntity> taskListener = new TaskAdapter<DyfwRqfEntity>() {

		@Override
		public String getName() {
			
			return null;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onPostExecute(GenericTask<DyfwRqfEntity> task,ResultEntity<DyfwRqfEntity> result) {
			layout_loading.setVisibility(View.GONE);			
			// Three outcomes: no response, a failure message from the server, or a result whose
			// total decides between clearing the list and showing new data.
			if (result == null) {
				showMsgByToast(DYFW_rqfSearchActivity.this,
						getString(R.string.remote_service_not_available_prompting));
			} else if (!result.isSuccess()) {
				showMsgByToast(DYFW_rqfSearchActivity.this, result.getMsg());
			} else {
				// The total is compared as the string "0". The data is cleared and the existing
				// adapter refreshed so rows from an earlier search disappear.
				if ("0".equals(result.getDtotal())) {
					mData = null;
					if (myadapte != null) {
						myadapte.notifyDataSetChanged();
					}
					showMsgByToast(DYFW_rqfSearchActivity.this,"未查询到该日期内数据");
				} else 
				{
					mData = (ArrayList<DyfwRqfEntity>) result.getDataList();
					InitList();//显示燃气费查询结果列表
				}
			}
		}

	};
	
	private void initItemList(){
		userCode = ((Spinner) findViewById(R.id.s_rqf_userCode));
		executeUserCodeSearchTask();//初始化用户编号数据
	}
	
	private void executeUserCodeSearchTask() {
		UserCodeSearchTask cs = new UserCodeSearchTask();
		cs.setListener(UserCodeSearchTaskListener);
		// Hidden again in the listener's onPostExecute.
		layout_loading.setVisibility(View.VISIBLE);
		cs.execute("");
	}
	
	private TaskAdapter UserCodeSearchTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return null;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onPostExecute(GenericTask task, ResultEntity result) {
			// Spinner items come from the "userCode" value of each map in the data list. For
			// example, [{userCode:"A1"},{userCode:"B2"}] gives the items "A1" and "B2", selects
			// "A1" and then searches with it.
			List custIds = new ArrayList();
			layout_loading.setVisibility(View.GONE);
			// On failure or an empty list the spinner is disabled and no automatic search runs.
			if (result == null || !result.isSuccess()) {
				if (userCode != null) {
					userCode.setEnabled(false);
				}
				showMsgByToast(DYFW_rqfSearchActivity.this,"获取用户编号信息失败");
			} else {
				List list = result.getDataList();
				if (list == null || list.isEmpty()) {
					if (userCode != null) {
						userCode.setEnabled(false);
					}
				}else {
					for (int i = 0; i < list.size(); i++) {
						custIds.add(StringUtil.toString((((Map) list.get(i)).get("userCode"))));
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							DYFW_rqfSearchActivity.this,
							android.R.layout.simple_spinner_item, custIds);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					userCode.setAdapter(adapter);
					userCode.setSelection(0);
					userCode.setEnabled(true);
					
					DoSearch();
				}
			}
		}
	};
	
	
	private void InitControl() {
		btnSearch = (Button) findViewById(R.id.btn_search_button);
		btnSearch.setOnClickListener(this);
		btnSearch.setTag(BTN_SEARCH_TAG);
		sf_accountMonth = ((EditDatePicker) findViewById(R.id.rqf_accountMonth));
		sf_accountMonth.setTime(DateUtil.getBeforeMonth(1));
	};
	
	private void DoSearch(){		
		// Both views are removed before list is added, because adding a view that already has a
		// parent throws IllegalStateException on repeated searches.
		lin.removeView(emptyList);
		lin.removeView(list);
		lin.addView(list);	
		rqf_userCode = StringUtil.toString(userCode.getSelectedItem());
		// 验证必填项 务必输入查询区间
		if ("".equals(sf_accountMonth.getText())) {
			showMsgByToast(this, "请输入账单月份");
			return;
		}
		executeTask();
	};
	
	
	public void DT_OnClick(View v) {
		mDialog.show();
	}
	@Override
	public void onClick(View v) {
		// Only the search button registers this listener, and its tag is always an Integer.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case BTN_SEARCH_TAG:
			DoSearch();
			break;
		}
	}
	
	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch(_requestFrom){
		case RQF_SEARCH:
			executeTask();
			break;
		case USERCODE_SEARCH:
			executeUserCodeSearchTask();
			break;
		}
	}
	
	private void executeTask() {
		// Same guard as the subscription form: a search still running blocks a new one.
		if(task==null || task.getStatus()!=AsyncTask.Status.RUNNING) {
			task = new PageTask();
			task.setListener(taskListener);
			layout_loading.setVisibility(View.VISIBLE);
			task.execute("");
		}
	}
	
	private class PageTask extends GenericTask<DyfwRqfEntity>{
		@Override
		protected ResultEntity<DyfwRqfEntity> _doInBackground(String...params) {
			// The typed TypeToken lets the data list be read as DyfwRqfEntity records.
			ResultEntity<DyfwRqfEntity> re = requestForResultEntity(RQF_SEARCH, getReqParam(),"9",new TypeToken<ResultEntity<DyfwRqfEntity>>(){});
			return re;
		}
		
		private ReqParamEntity getReqParam() {
			user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_RQCX");
			Map<String, String> m = new HashMap<String, String>();
			if(user!=null){
				m.put("cardId", user.getCardId());
				m.put("userName",user.getUserName());
			}
			m.put("userCode", rqf_userCode);
			// zdzq carries the month text exactly as shown in the date picker.
			m.put("zdzq", sf_accountMonth.getText());	
			r.setParam(m);
			return r;
		} 
		
	}

	class UserCodeSearchTask extends GenericTask<ResultEntity>{

		@Override
		protected ResultEntity _doInBackground(String... params) {
			// Parsed into an untyped ResultEntity, so each data-list item is read as a Map in
			// UserCodeSearchTaskListener.
			ResultEntity result = requestForResultEntity2(USERCODE_SEARCH,getReqParamByModule("MTS_XXCX_RQZDLB"),"9",new TypeToken<ResultEntity>(){});
			return result;
		}	
		
		private ReqParamEntity getReqParamByModule(String module) {
			user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule(module);
			Map<String, String> m = new HashMap<String, String>();
			if(user!=null){
				m.put("cardId", user.getCardId());
				m.put("userName",user.getUserName());
			}
			r.setParam(m);
			return r;
		} 
	
	}
	
	/**
	 * Shows the evaluation dialog created in onCreate.
	 */
	public void PJ_OnClick(View v) {
		pjDialog.show();
	}
	
	/**
	 * Opens the subscription form DYFW_rqfDY.
	 */
	public void DY_OnClick(View v) {
		Intent intent = new Intent(this, DYFW_rqfDY.class);
		startActivity(intent);
	}

	
}
