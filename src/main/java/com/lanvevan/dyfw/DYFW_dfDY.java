/*
 * Lets a logged-in user subscribe to an electricity service by entering the last six characters of
 * their identity card, a user code and a service password, and by accepting the service notice.
 * executeTask validates these inputs and then starts a PageTask. It is reached from the subscribe
 * button and again from doRequestAfterLogin. The user code and password are stored in fields, and
 * PageTask.getReqParam reads them on the background thread to build the request.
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
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DYFW_dfDY extends BaseActivity {
	// 电力订阅
	private static final int DF_DY = 0;
	/**
	 * Holds the most recent submit task, so a second tap while it is running does not start
	 * another request.
	 */
	private PageTask task;
	// 身份证号码
	private EditText identityCard;
	// 是否同意
	private CheckBox isAccept;
	// 点击订阅
	private Button dyBtn;
	// 服务须知
	private TextView read;
	private ScrollView dy_scrollView;
	private UserInfoEntity user;
	/**
	 * executeTask sets this and password just before starting a task; getReqParam reads both
	 * later.
	 */
	private String userCode;
	private String password;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_df_dy);
		// Besides filling the name header, this user's card id is what the six-character check in
		// executeTask compares against.
		user = getUserInfoEntity();
		((TextView) findViewById(R.id.df_user_name)).setText(user.getUserName());
		identityCard = (EditText) findViewById(R.id.df_identityCard);
		isAccept = (CheckBox) findViewById(R.id.df_isAccept);
		dyBtn = (Button) findViewById(R.id.df_dyBtn);
		read = (TextView) findViewById(R.id.df_read);
		read.setText(Html.fromHtml("<u>服务须知</u>"));
		// The dialog has a single 确定 button, and setCancelable(false) means the back key cannot
		// close it.
		read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DYFW_dfDY.this);
				builder.setMessage(R.string.dyfw_gjj_dy_fwxz)
						.setTitle("市民网页信息订阅服务须知").setCancelable(false)
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		// 设置身份证号码输入字符的范围
		identityCard.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] { 'x', 'X', '1', '2', '3', '4', '5', '6',
						'7', '8', '9', '0' };
			}
		});

		((EditText) findViewById(R.id.s_df_userCode))
				.setKeyListener(new NumberKeyListener() {

					@Override
					public int getInputType() {
						return android.text.InputType.TYPE_CLASS_TEXT;
					}

					@Override
					protected char[] getAcceptedChars() {
						// The user code field only takes digits and '.'.
						return new char[] { '.', '1', '2', '3', '4', '5', '6',
								'7', '8', '9', '0' };
					}
				});

		// 点击屏幕，如果软件盘弹出，自动隐藏
		dy_scrollView = (ScrollView) findViewById(R.id.dy_scrollView);
		dy_scrollView
				.setOnTouchListener(new com.lanvevan.ui.base.BaseActivity.HideSoftInputTouchListener());
	}

	/**
	 * 点击订阅
	 * 
	 * @param v
	 */
	public void DY_OnClick(View v) {
		executeTask();
	}

	/**
	 * The checks stop at the first failure and show a toast: card digits, user code, password,
	 * checkbox, then the card match.
	 */
	private void executeTask() {
		if (StringUtil.isBlank(StringUtil.toString(identityCard.getText()))) {
			showMsgByToast(this, "请输入身份证号后六位");
			return;
		}
		userCode = StringUtil.toString(((EditText) findViewById(R.id.s_df_userCode)).getText());
		if (StringUtil.isBlank(userCode)) {
			showMsgByToast(this, "请输入用户编号");
			return;
		}
		password = StringUtil.toString(((EditText) findViewById(R.id.s_df_password)).getText());
		if (StringUtil.isBlank(password)) {
			showMsgByToast(this, "请输入服务密码");
			return;
		}
		if (!isAccept.isChecked()) {
			showMsgByToast(this, "请勾选\"服务须知\"");
			return;
		}

		// Compares the input with the last six characters of the stored card id, ignoring case and
		// surrounding spaces.
		if (!StringUtil.equalsIgnoreCase(StringUtil.trim(identityCard.getText()), 
				StringUtil.tail(StringUtil.trim(user.getCardId()), 6))) {
			// For example, a stored id ending in 12345X accepts 12345x but rejects 123456.
			showMsgByToast(this, getString(R.string.error_validate_card_id_prompting));
			return;
		}

			// A fresh PageTask is needed each time because an AsyncTask instance can run only
			// once.
			if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
				task = new PageTask(this);
				task.execute("");
			}
	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		// DF_DY is the request code this screen sends with its request, so after login the same
		// validation and submit path runs again on the current inputs.
		switch (_requestFrom) {
		case DF_DY:
			// 用户登录之后执行请求
			executeTask();
			break;
		}
	}

	/**
	 * The spinner is shown in the constructor and closed in onPostExecute; the request is built
	 * and sent off the UI thread.
	 */
	public class PageTask extends AsyncTask<String, Integer, ResultEntity> {
		ProgressDialog pDialog = new ProgressDialog(DYFW_dfDY.this);

		public PageTask(Context context) {
			super();
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getString(R.string.data_submit_prompting));
			pDialog.show();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ResultEntity doInBackground(String... params) {
			ResultEntity re = null;
			re = requestForResultEntity2(DF_DY, getReqParam(), "8",
					new TypeToken<ResultEntity>() {
					});
			return re;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ResultEntity result) {
			pDialog.dismiss();
			// On success, FLAG_ACTIVITY_CLEAR_TOP clears any screens stacked above an existing
			// GznsActivity, and the index extra selects dyfw_tab; the server message is toasted
			// either way.
			if(result.isSuccess()){
				Intent i = new Intent(DYFW_dfDY.this, GznsActivity.class); 
				i.putExtra("index", "dyfw_tab");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			showMsgByToast(DYFW_dfDY.this,result.getMsg());
		}

		private ReqParamEntity getReqParam() {
			// 获取当前登录的用户信息
			DYFW_dfDY.this.user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(DYFW_dfDY.this.user);
			// 设置请求参数
			r.setModule("MTS_XXCX_DFDY");
			Map<String, String> m = new HashMap<String, String>();
			m.put("userCode", userCode);
			m.put("password", password);
			// userCode and password are always sent, while card id, name and email are sent only
			// when a user is available.
			if (DYFW_dfDY.this.user != null) {
				m.put("cardId",DYFW_dfDY.this.user.getCardId());
				m.put("userName", DYFW_dfDY.this.user.getUserName());
				m.put("email", DYFW_dfDY.this.user.getEmail());
			}
			r.setParam(m);
			return r;
		}
	}
}
