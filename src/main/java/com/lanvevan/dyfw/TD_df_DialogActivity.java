/*
 * Dialog for unsubscribing from the electricity-fee service under a chosen user number. onCreate
 * binds the widgets and calls initUserCodeItem, which fetches the user's numbers through
 * getUserCodes in a background task and fills the spinner when they arrive. Confirm copies the
 * selected number into userCode, checks the last six ID characters and starts a PageTask that
 * sends the unsubscribe request. getReqParamByModule builds the list and password-check requests
 * from the shared fields userCode and password, while PageTask builds its own request. On success
 * the dialog closes and GznsActivity is reopened, and the server's message is shown either way.
 */
package com.lanvevan.dyfw;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseDialog;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制对话框
 * 用于添加设置一些简单的控件，用于提供数据输入
 */
public class TD_df_DialogActivity extends BaseDialog {

	/**
	 * Request codes passed to requestForResultEntity2, one for each kind of call this dialog
	 * makes.
	 */
	private static final int DF_TD = 0;
	private static final int DFZDLB_SEARCH = 1;
	private static final int SFMMYZ_SEARCH = 2;

	private TextView alert_titile;
	private TextView tvUserName;
	private EditText etCardId;
	private Spinner userCodeItem;
	/**
	 * Text of the selected spinner item. It is refreshed on each confirm tap and sent by both
	 * request builders.
	 */
	private String userCode;
	private String password;//电费服务密码
	private LinearLayout df_userCode_layOut;//后台用户号结构
	private LinearLayout df_password_layOut;//电费服务密码的结构
	private UserInfoEntity user;

	public TD_df_DialogActivity(Context context, UserInfoEntity user) {
		super(context, R.style.DYFW_DT_Dialog);
		this.user = user;
	}

	public TD_df_DialogActivity(Context context, int theme, UserInfoEntity user) {
		super(context, theme);
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		this.setTitle("退订");
		
		alert_titile = (TextView)this.findViewById(R.id.alert_titile);
		alert_titile.setText(R.string.dyfw_df_td_title);

		tvUserName = (TextView)this.findViewById(R.id.tv_user_name);
		tvUserName.setText(user.getUserName());
		
		etCardId = (EditText)this.findViewById(R.id.et_cardId);
		df_userCode_layOut = (LinearLayout) this.findViewById(R.id.df_userCode_layOut);
		
		// Starts filling the user-number spinner from the server; the numbers arrive after the
		// dialog shows.
		initUserCodeItem();
		df_userCode_layOut.setVisibility(LinearLayout.VISIBLE);

		Button buttonYes = (Button)this.findViewById(R.id.btn_ok);
		buttonYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is read when confirm is tapped, so the number sent is the one
				// showing at that moment. If nothing is selected yet, StringUtil.toString receives
				// null.
				userCodeItem = (Spinner) TD_df_DialogActivity.this
						.findViewById(R.id.df_userCode);
				userCode = StringUtil.toString(userCodeItem.getSelectedItem());
				// 获取身份证号后6位字符串
				String strCardId = StringUtil.tail(StringUtil.toString(user.getCardId()), 6);
				// Keeps the last six of the stored ID, compared case-insensitively with what was typed.
				strCardId = strCardId.toUpperCase();
				
				String strCardId6 = StringUtil.toString(etCardId.getText());
				// The comparison ignores case, and every matching tap starts a new PageTask.
				if(strCardId6.toUpperCase().equals(strCardId)){				
					PageTask task = new PageTask(TD_df_DialogActivity.this.getContext());
					task.execute(new String[]{""});
				}else{
					TD_df_DialogActivity.this.showMsgByToast(TD_df_DialogActivity.this.getContext(), TD_df_DialogActivity.this.getContext().getString(R.string.error_validate_card_id_prompting));
				}
			}
		});

		Button buttonNo = (Button)this.findViewById(R.id.btn_cancel);
		buttonNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TD_df_DialogActivity.this.dismiss();
			}
		});
		
		etCardId.setKeyListener(new NumberKeyListener(){
			 
	        // A text input class keeps X typeable, and getAcceptedChars then limits the keys to
	        // digits and x/X.
	        @Override
	        public int getInputType() {
	            return InputType.TYPE_CLASS_TEXT;
	        }
	 
	        @Override
	        protected char[] getAcceptedChars() {
	            return new char[] { 'x', 'X', '1', '2', '3', '4', '5', '6','7', '8', '9', '0'};
	        } 
	    });
	}

	/**
	 * 显示后台用户号
	 */
	private void initUserCodeItem(){
		userCodeItem = (Spinner) this.findViewById(R.id.df_userCode);
		final List<String> userCodes = new ArrayList<String>();
		// The adapter wraps userCodes itself, so adding to that list and calling
		// notifyDataSetChanged is what refreshes the spinner.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this
				.getContext(),
				android.R.layout.simple_spinner_item, userCodes);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userCodeItem.setAdapter(adapter);
		// The user numbers are fetched off the UI thread. The first is selected when they arrive,
		// so a tap without touching the spinner uses it.
		new AsyncTask<String, Integer, List<String>>() {
			@Override
			protected List<String> doInBackground(String... params) {
				// The network call happens here, off the UI thread. getUserCodes returns an empty
				// list when the response is null.
				return getUserCodes();
			}

			@Override
			protected void onPostExecute(List<String> result) {
				// Runs on the UI thread, where the adapter's backing list can be changed.
				userCodes.addAll(result);
				adapter.notifyDataSetChanged();
				userCodeItem.setSelection(0);
			}
		}.execute("");
		userCodeItem
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
		
	}
	
	@Override
	protected void onStop() {

	}

	/**
	 * Reads userCode and password when it is called, so each request carries whatever those fields
	 * hold at that moment. During the first list fetch no confirm tap has set userCode yet.
	 */
	private ReqParamEntity getReqParamByModule(String moduleType) {

		ReqParamEntity r = new ReqParamEntity(this.user);
		r.setModule(moduleType);

		Map<String, String> m = new HashMap<String, String>();
		m.put("cardId", user.getCardId());
		m.put("userName", user.getUserName());
		m.put("userCode", userCode);
		m.put("password", password);
		r.setParam(m);
		return r;
	}

	/**
	 * 判断输入的服务密码是否正确
	 * @return
	 */
	private boolean shortJudge(){
		ResultEntity q = requestForResultEntity2(
				SFMMYZ_SEARCH, getReqParamByModule("MTS_XXCX_SFMMYZ"), "8",
				new TypeToken<ResultEntity>() {
				});
		// Only a stat of "1" counts as a correct password; any other value gives false.
		String s = q.getStat();
		if("1".equals(s)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取所该用户号下的所有户号
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private List<String> getUserCodes(){
		List<String> custIds = new ArrayList<String>();
		ResultEntity q = requestForResultEntity2(
				DFZDLB_SEARCH, getReqParamByModule("MTS_XXCX_DFZDLB"), "8",
				new TypeToken<ResultEntity>() {
				});
		if(q != null){
			List list = q.getDataList();
			// Each data-list entry is read as a map, and its "custId" value becomes one user
			// number, kept in server order. For example, entries with custId 1001 and 1002 give
			// ["1001", "1002"].
			for(int i=0;i<list.size();i++){
				custIds.add(((Map)list.get(i)).get("custId")
						.toString());
				
			}
			return custIds;
		}
		return custIds;
	}

	/**
	 * Sends the unsubscribe request. The progress dialog shows as soon as the task is constructed
	 * and is dismissed in onPostExecute.
	 */
	public class PageTask extends AsyncTask<String, Integer, ResultEntity>{
		ProgressDialog pDialog = new ProgressDialog(TD_df_DialogActivity.this.getContext());

		public PageTask(Context context) {	
			//执行前显示提示
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(TD_df_DialogActivity.this.getContext().getString(R.string.data_submit_prompting));
			pDialog.show();
		}

	
		@Override
		protected ResultEntity doInBackground(String... params) {
			//联网获取数据
			ResultEntity re = TD_df_DialogActivity.this.requestForResultEntity2(DF_TD, this.getReqParam(), "8", new TypeToken<ResultEntity>(){});
			return re;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ResultEntity result) {
			
			pDialog.dismiss();
			
			//根据结果设置状态
			if (result.isSuccess()) {
				TD_df_DialogActivity.this.dismiss();
				Intent i = new Intent(TD_df_DialogActivity.this.getContext(),
						GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				TD_df_DialogActivity.this.getContext().startActivity(i);
			}
			TD_df_DialogActivity.this.showMsgByToast(TD_df_DialogActivity.this.getContext(),result.getMsg());
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		//封装请求参数
		private ReqParamEntity getReqParam() {
			ReqParamEntity r = new ReqParamEntity(TD_df_DialogActivity.this.user);
			//设置模块名称
			r.setModule("MTS_XXCX_DFTD");

			Map<String, String> m = new HashMap<String, String>();
			m.put("cardId", TD_df_DialogActivity.this.user.getCardId());
			m.put("userName", TD_df_DialogActivity.this.user.getUserName());
			// Sends the user number chosen on the last tap, plus the user's email. Unlike
			// getReqParamByModule, no password is sent.
			m.put("userCode", userCode);
			m.put("email", TD_df_DialogActivity.this.user.getEmail());
			r.setParam(m);
			return r;
		}

	}
}
