/*
 * A form where the signed-in user submits a subscription request, guarded by a service-notice
 * dialog and several input checks. DY_OnClick validates the user code, the identity-card tail, the
 * bank-card tail and the acceptance checkbox, then starts PageTask. PageTask sends module
 * MTS_XXCX_RQDY with the stored user details plus the two typed values. On success it returns to
 * GznsActivity on the "dyfw_tab" tab. doRequestAfterLogin re-runs the same task when the request
 * needed a login first.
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
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DYFW_rqfDY extends BaseActivity {
	/**
	 * Request code given to requestForResultEntity2 and matched again in doRequestAfterLogin, so a
	 * request interrupted by login is resumed by starting the task again.
	 */
	private final static int RQF_DY = 0;
	private TextView read;
	private CheckBox isAccept;
	private EditText identityCard;
	private ScrollView dy_scrollView;
	private UserInfoEntity user;
	/**
	 * Kept so executeTask can tell whether a submission is still running and ignore repeated taps.
	 */
	private PageTask task;
	/**
	 * userCode and bankNumber are captured in DY_OnClick and read later by PageTask.getReqParam on
	 * the background thread, so they must be set before executeTask runs.
	 */
	private String userCode;
	private String bankNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_rqf_dy);
		// The user loaded here backs the displayed name and the card-id check in DY_OnClick;
		// getReqParam loads it again for each request.
		user = getUserInfoEntity();
		((TextView) findViewById(R.id.rqf_user_name)).setText(user.getUserName());
		identityCard = ((EditText) findViewById(R.id.rqf_identityCard));
		isAccept = ((CheckBox) findViewById(R.id.rqf_isAccept));
		read = ((TextView) findViewById(R.id.rqf_read));
		// Underlined text so the label reads as a link that opens the service notice.
		read.setText(Html.fromHtml("<u>服务须知</u>"));
		read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DYFW_rqfDY.this);
				// setCancelable(false) means the dialog closes only through its single button.
				builder.setMessage(R.string.dyfw_gjj_dy_fwxz)
						.setTitle("市民网页信息订阅服务须知")
						.setCancelable(false)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		// Restricts the identity-card field to digits plus x and X.
		identityCard.setKeyListener(new NumberKeyListener() {

			public int getInputType() {
				// Text input class so the soft keyboard can offer the letter x, which a number or
				// phone keyboard would not.
				return InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] { 'x', 'X', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
			}
		});
		((EditText) findViewById(R.id.s_rqf_userCode)).setKeyListener(new NumberKeyListener() {

			public int getInputType() {
				// Phone keyboard for a field that accepts digits only.
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
			}
		});
		
		dy_scrollView = (ScrollView) findViewById(R.id.dy_scrollView);
		dy_scrollView.setOnTouchListener(new HideSoftInputTouchListener());
	}

	/**
	 * Checks run in a fixed order and the first failure shows its toast and returns, so the user
	 * sees one message at a time and no request starts until all pass.
	 */
	public void DY_OnClick(View v) {
		userCode = StringUtil.toString(((EditText) findViewById(R.id.s_rqf_userCode)).getText());
		if (StringUtil.isBlank(userCode)) {
			showMsgByToast(this, "请输入用户编号");
			return;
		}
		if (StringUtil.isBlank(StringUtil.toString(identityCard.getText()))) {
			showMsgByToast(this, "请输入身份证号后六位");
			return;
		}
		bankNumber = StringUtil.toString(((EditText) findViewById(R.id.s_raq_bankNumber)).getText());
		if (StringUtil.isBlank(bankNumber)) {
			showMsgByToast(this, "请输入银行卡后六位");
			return;
		}
		if (!isAccept.isChecked()) {
			showMsgByToast(this, "请勾选\"服务须知\"");
			return;
		}
		// Typed text is matched case-insensitively against the last six characters of the stored
		// card id.
		if (!StringUtil.equalsIgnoreCase(StringUtil.trim(identityCard.getText()),
				 StringUtil.tail(StringUtil.trim(user.getCardId()), 6))) {
			showMsgByToast(this, getString(R.string.error_validate_card_id_prompting));
			return;
		}
		// Reached only after every check above has passed.
		executeTask();

	}
	
	private void executeTask() {
		// A new task is built only when none exists or the previous one is no longer running; a
		// second tap during a submission does nothing.
		if(task==null || task.getStatus()!=AsyncTask.Status.RUNNING) {
			task = new PageTask(this);
			task.execute("");
		}
	}
	
	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch(_requestFrom) {
		case RQF_DY:
			executeTask();
			break;
		default:
			break;
		
		}
	}
	
	/**
	 * The constructor runs on the UI thread and shows the spinner dialog as soon as the task is
	 * created; onPostExecute dismisses it.
	 */
	public class PageTask extends AsyncTask<String,Integer,ResultEntity>{
		ProgressDialog pDialog = null;
		public PageTask(Context context) {		
			pDialog = new ProgressDialog(DYFW_rqfDY.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getString(R.string.data_submit_prompting));
			pDialog.show();
		}
		@Override
		protected ResultEntity doInBackground(String...params) {
			ResultEntity re = requestForResultEntity2(RQF_DY, getReqParam(),"9",new TypeToken<ResultEntity>(){});
			return re;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(ResultEntity result) {
			pDialog.dismiss();
			// On success the user returns to GznsActivity on the "dyfw_tab" tab, with CLEAR_TOP
			// removing activities above an existing instance. The server message is shown as a
			// toast in both cases.
			if(result.isSuccess()){
				Intent i = new Intent(DYFW_rqfDY.this, GznsActivity.class);   
				i.putExtra("index", "dyfw_tab");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);  
			}
			showMsgByToast(DYFW_rqfDY.this, result.getMsg());
		}
		
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected void onProgressUpdate(Integer... values) {	
		}
		
		private ReqParamEntity getReqParam() {
			// Reloads the user so the request carries the current login details.
			user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_RQDY");
			Map<String, String> m = new HashMap<String, String>();
			if(user!=null){
				m.put("cardId", user.getCardId());
				m.put("userName",user.getUserName());
				m.put("email", user.getEmail());
			}
			// The typed user code and bank-card tail are added even when no user is loaded.
			m.put("userCode", userCode);
			m.put("yhzh6", bankNumber);		
			r.setParam(m);
			return r;
		} 
		
	}
}
