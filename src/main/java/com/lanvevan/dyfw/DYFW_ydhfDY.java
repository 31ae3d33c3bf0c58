/*
 * Subscribes a mobile number to the bill service for the logged-in user. The form takes the last
 * six ID-card characters, the mobile number and its service password, and requires the terms
 * checkbox. On submit, executeTask checks each field in turn and compares the ID tail with the
 * user's stored card ID. Only then does it start PageTask. The task shows a progress dialog, sends
 * the subscription request in the background and, on success, returns to the main tab screen.
 */
package com.lanvevan.dyfw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomNumberInputFilterListener;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动话费订阅详细
 */
public class DYFW_ydhfDY extends BaseActivity {

	/** 移动话费订阅 */
	private static final int YDHF_DY = 0;

	private TextView tvUserName;

	private EditText etCardId6;

	private EditText et_mobile_no;

	private EditText et_mobile_serview_pwd;

	private CheckBox cbiRead;

	private ScrollView dy_scrollView;

	private TextView read;

	/** 订阅请求任务 */
	private PageTask task;

	private UserInfoEntity user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_ydhf_dy);
		// Must be set before initWidget, which reads the user name from it at once.
		user = getUserInfoEntity();
		initWidget();
	}

	private void initWidget() {
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		// Assumes a logged-in user here; unlike getReqParam, there is no null check.
		tvUserName.setText(user.getUserName());

		etCardId6 = (EditText) findViewById(R.id.et_card_id6);

		et_mobile_no = (EditText) findViewById(R.id.et_mobile_no);
		et_mobile_no.setKeyListener(new CustomNumberInputFilterListener());

		et_mobile_serview_pwd = (EditText) findViewById(R.id.et_mobile_serview_pwd);
		et_mobile_serview_pwd.setKeyListener(new CustomNumberInputFilterListener());

		cbiRead = (CheckBox) findViewById(R.id.cb_iRead);
		read = (TextView) findViewById(R.id.gjj_read);
		read.setText(Html.fromHtml("<u>服务须知</u>"));
		read.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DYFW_ydhfDY.this);
				builder.setMessage(R.string.dyfw_gjj_dy_fwxz)
						.setTitle("市民网页信息订阅服务须知")
						.setCancelable(false)
						.setNegativeButton("确定",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
												dialog.cancel();
											}
										});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		// Allows only digits and x or X, so a card ID that ends in a check letter can be typed.
		// The text input type keeps a letter keyboard available.
		etCardId6.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] { 'x', 'X', '1', '2', '3', '4', '5', '6',
						'7', '8', '9', '0' };
			}

		});
		dy_scrollView = (ScrollView) findViewById(R.id.dy_scrollView);
		// Touches on the scroll area use HideSoftInputTouchListener.
		dy_scrollView.setOnTouchListener(new HideSoftInputTouchListener());
	}

	public void DY_OnClick(View v) {
		executeTask();
	}

	private void executeTask() {
		if (StringUtil.isBlank(StringUtil.toString(etCardId6.getText()))) {
			showMsgByToast(this, "请输入身份证号后六位");
		} else if (StringUtil.isNotElevenMobileNumber(StringUtil.toString(et_mobile_no.getText()))) {
			showMsgByToast(this, getString(R.string.not_mobile_num_prompt));
		} else if (StringUtil.isBlank(StringUtil.toString(et_mobile_serview_pwd.getText()))) {
			showMsgByToast(this, "请输入服务密码");
		} else if (!cbiRead.isChecked()) {
			showMsgByToast(this, "请勾选\"服务须知\"");
		} else if(!StringUtil.equalsIgnoreCase(StringUtil.trim(etCardId6.getText()), StringUtil.tail(StringUtil.trim(user.getCardId()), 6))){
			showMsgByToast(this,getString(R.string.error_validate_card_id_prompting));
		} else {
			// Blocks a second submit while one is running. The progress dialog also appears as
			// soon as the task is constructed.
			if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
				task = new PageTask(this);
				task.execute("");
			}
		}
	}

	public class PageTask extends AsyncTask<String, Integer, ResultEntity> {
		ProgressDialog pDialog;

		public PageTask(Context context) {
			pDialog = new ProgressDialog(DYFW_ydhfDY.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getString(R.string.data_submit_prompting));
			// Shown in the constructor, before execute, and dismissed only in onPostExecute.
			pDialog.show();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected ResultEntity doInBackground(String... params) {
			ResultEntity re = requestForResultEntity2(YDHF_DY, getReqParam(),"11",
					new TypeToken<ResultEntity>() {
					});
			return re;
		}

		@Override
		protected void onPostExecute(ResultEntity result) {
			// Dismissed first so every outcome below closes the progress dialog.
			pDialog.dismiss();
			if (result != null) {
				if (result.isSuccess()) {
					showMsgByToast(DYFW_ydhfDY.this, "移动话费服务订阅成功");
					Intent i = new Intent(DYFW_ydhfDY.this,GznsActivity.class);
					i.putExtra("index", "dyfw_tab");
					// CLEAR_TOP closes the activities above the main tab screen if it is already
					// in the stack, so this form does not stay behind it. The "index" extra picks
					// the tab.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					showMsgByToast(DYFW_ydhfDY.this, result.getMsg());
				}
			} else {
				showMsgByToast(DYFW_ydhfDY.this, "移动话费服务订阅失败");
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * 取得移动话费订阅参数
		 * 
		 * @return
		 */
		private ReqParamEntity getReqParam() {
			user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_YDHFDY");
			Map<String, String> m = new HashMap<String, String>();
			// The card ID, user name and email are sent only when a user is present; the mobile
			// number and password from the form are always sent.
			if (user != null) {
				m.put("cardId", user.getCardId());
				m.put("userName", user.getUserName());
				m.put("email", user.getEmail());
			}
			m.put("mobile", StringUtil.toString(et_mobile_no.getText()));
			m.put("password", StringUtil.toString(et_mobile_serview_pwd.getText()));
			r.setParam(m);
			return r;
		}
	}

}
