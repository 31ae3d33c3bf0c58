/*
 * Dialog that unsubscribes a user from the mobile-bill service for a phone number picked from a
 * spinner. The constructor stores the user and the numbers list, and initWidget binds the widgets,
 * key filters and buttons. Confirm runs executeTask, which checks the chosen number, the service
 * password and the last six ID characters before it starts a PageTask. PageTask sends the request
 * off the UI thread and, on success, closes the dialog and reopens GznsActivity on "dyfw_tab".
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.SpinnerItem;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomNumberInputFilterListener;
import com.lanvevan.ui.base.BaseDialog;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYFW_ydhfTD extends BaseDialog {
	

	/**
	 * Request code passed to requestForResultEntity2 for the unsubscribe call.
	 */
	private static final int YDHF_TD = 0;

	private TextView alert_titile;
	private Spinner mobile_no_spinner;
	private TextView tvUserName;
	private EditText etCardId6;
	private EditText mobile_service_pwd;
	private UserInfoEntity user;
	private List<SpinnerItem> spinnerItemList;
	/**
	 * Holds the last task started, so executeTask can check whether a request is still running
	 * before it starts another.
	 */
	private PageTask task;

	public DYFW_ydhfTD(Context context, UserInfoEntity user, List<SpinnerItem> list) {
		super(context, R.style.DYFW_DT_Dialog);
		this.user = user;
		// A null list is replaced by an empty one, so the spinner adapter always gets a list and
		// just shows no numbers.
		this.spinnerItemList = (list == null? new ArrayList<SpinnerItem>() : list);
	}

	public DYFW_ydhfTD(Context context, int theme, UserInfoEntity user, List<SpinnerItem> list) {
		super(context, theme);
		this.user = user;
		this.spinnerItemList = (list == null? new ArrayList<SpinnerItem>() : list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_ydhf_td);
		this.setTitle("退订");
		initWidget();

	}

	private void initWidget() {
		
		mobile_no_spinner = (Spinner)this.findViewById(R.id.mobile_no_spinner);
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(this
				.getContext(),
				android.R.layout.simple_spinner_item,
				spinnerItemList != null? spinnerItemList : new ArrayList<SpinnerItem>());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mobile_no_spinner.setAdapter(adapter);
		mobile_no_spinner.setPrompt("手机号码");
		
		alert_titile = (TextView)this.findViewById(R.id.alert_titile);
		alert_titile.setText(R.string.dyfw_ydhf_td_title);

		tvUserName = (TextView)this.findViewById(R.id.tv_user_name);
		tvUserName.setText(user.getUserName());

		etCardId6 = (EditText)this.findViewById(R.id.et_cardId);
		mobile_service_pwd = (EditText) this.findViewById(R.id.mobile_service_pwd);
		mobile_service_pwd.setKeyListener(new CustomNumberInputFilterListener());

		//确认按钮点击事件
		Button buttonYes = (Button)this.findViewById(R.id.btn_ok);
		buttonYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				executeTask();
			}
		});

		//取消按钮点击事件
		Button buttonNo = (Button)this.findViewById(R.id.btn_cancel);
		buttonNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DYFW_ydhfTD.this.dismiss();
			}
		});
		
		//身份证后6位编辑框输入限制
		etCardId6.setKeyListener(new NumberKeyListener(){
			 
	        // TYPE_CLASS_TEXT brings up a keyboard that can type the letter X, and
	        // getAcceptedChars still filters each key.
	        @Override
	        public int getInputType() {
	            return InputType.TYPE_CLASS_TEXT;
	        }
	 
	        @Override
	        protected char[] getAcceptedChars() {
	            // Only digits and x/X get through, the characters an ID tail can hold. executeTask
	            // upper-cases both sides, so x and X compare equal.
	            return new char[] { 'x', 'X', '1', '2', '3', '4', '5', '6','7', '8', '9', '0'};
	        } 
	    });
	}
	
	private void executeTask(){
		//判断手机号码选择是否存在
		if (mobile_no_spinner.getSelectedItem() == null || StringUtil.isBlank(((SpinnerItem)mobile_no_spinner.getSelectedItem()).getValue())){
			showMsgByToast(getContext(), "请选择手机号码");
			return;
		}
		
		//判断服务密码输入是否存在
		if (StringUtil.isBlank(StringUtil.toString(mobile_service_pwd.getText()))){
			showMsgByToast(getContext(), "请输入服务密码");
			return;
		}
		
		// 获取身份证号后6位字符串
		String strCardId = StringUtil.tail(StringUtil.toString(user.getCardId()), 6);
		// Keeps the last six characters of the stored ID, the six the user must type. A stored ID
		// shorter than six characters never matches.
		strCardId = strCardId.toUpperCase();
		String strCardId6 = StringUtil.toString(etCardId6.getText());
		// Case is ignored on both sides: a stored tail "12345x" becomes "12345X" and matches a
		// typed "12345x".
		if(strCardId.length() < 6 || !strCardId6.toUpperCase().equals(strCardId)){
			showMsgByToast(getContext(), getContext().getString(R.string.error_validate_card_id_prompting));
			return;
		}
		
		// A new task starts only when none exists or the previous one is no longer RUNNING, so
		// taps made while a request is in flight do nothing.
		if (this.task == null || this.task.getStatus() != AsyncTask.Status.RUNNING){
			this.task = new PageTask(this.getContext());
			this.task.execute(new String[]{""});
		}
	}
	
	/**
	 * Overrides onStop with an empty body, so the superclass onStop is not called from here.
	 */
	@Override
	protected void onStop() {

	}
	
	/**
	 * Sends the unsubscribe request. Its constructor shows the progress dialog, so the dialog
	 * appears as soon as the task is created, before execute is called.
	 */
	public class PageTask extends AsyncTask<String, Integer, ResultEntity>{
		ProgressDialog pDialog = new ProgressDialog(DYFW_ydhfTD.this.getContext());

		public PageTask(Context context) {	
			//执行前显示提示
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(DYFW_ydhfTD.this.getContext().getString(R.string.data_submit_prompting));
			pDialog.show();
		}

	
		@Override
		protected ResultEntity doInBackground(String... params) {
			//联网获取数据
			ResultEntity re = DYFW_ydhfTD.this.requestForResultEntity2(YDHF_TD, this.getReqParam(), "11", new TypeToken<ResultEntity>(){});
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
			if (result != null && result.isSuccess()) {
				DYFW_ydhfTD.this.showMsgByToast(DYFW_ydhfTD.this.getContext(), "成功退订移动话费服务");
				DYFW_ydhfTD.this.dismiss();
				Intent i = new Intent(DYFW_ydhfTD.this.getContext(),
						GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				// CLEAR_TOP removes the activities above an existing GznsActivity in the task, and
				// "dyfw_tab" travels under the "index" extra.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DYFW_ydhfTD.this.getContext().startActivity(i);
			} else {
				DYFW_ydhfTD.this.showMsgByToast(DYFW_ydhfTD.this.getContext(), "退订移动话费服务出错");
			}
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		//封装请求参数
		private ReqParamEntity getReqParam() {
			// Carries the user's ID and name, the selected number (executeTask has already checked
			// it is not blank) and the typed service password, under module "MTS_XXCX_YDHFTD".
			ReqParamEntity r = new ReqParamEntity(DYFW_ydhfTD.this.user);
			//设置模块名称
			r.setModule("MTS_XXCX_YDHFTD");

			Map<String, String> m = new HashMap<String, String>();
			m.put("cardId", DYFW_ydhfTD.this.user.getCardId());
			m.put("userName", DYFW_ydhfTD.this.user.getUserName());
			m.put("mobile", ((SpinnerItem)mobile_no_spinner.getSelectedItem()).getValue());
			m.put("password", StringUtil.toString(DYFW_ydhfTD.this.mobile_service_pwd.getText()));
			r.setParam(m);
			return r;
		}

	}

}
