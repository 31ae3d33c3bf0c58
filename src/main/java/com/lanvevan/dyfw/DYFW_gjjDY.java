/*
 * Lets the logged-in user submit a subscription request after confirming identity. The user must
 * type the last six characters of the stored card id (case and surrounding spaces ignored) and
 * tick the notice checkbox. Only then does PageTask send module MTS_XXCX_GJJDY with the stored
 * card id and user name. A server message is always shown, and a success also returns to
 * GznsActivity on its dyfw_tab.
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
import android.widget.CheckBox;
import android.widget.EditText;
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

public class DYFW_gjjDY extends BaseActivity {
	
	/**
	 * Request code passed with the submission; doRequestAfterLogin reruns the task on it.
	 */
	private static final int GJJ_DY = 0;
	private EditText etCardId;
	private CheckBox cbiRead;// 同意
	private TextView tvUserName;//用户名
	private UserInfoEntity user;
	private PageTask task;
	private TextView read;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dyfw_gjj_dy);
        user = getUserInfoEntity();
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserName.setText(user!=null?user.getUserName():"");
        cbiRead = (CheckBox) findViewById(R.id.cb_iRead);
        etCardId = (EditText) findViewById(R.id.et_card_id);
        read = (TextView) findViewById(R.id.gjj_read);
        read.setText(Html.fromHtml("<u>"+"服务须知"+"</u>"));
        read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder1 = new AlertDialog.Builder(DYFW_gjjDY.this);
				// Not cancelable, so only the 确定 button closes the notice.
				AlertDialog.Builder builder = builder1.setMessage(R.string.dyfw_gjj_dy_fwxz).setTitle("市民网页信息订阅服务须知").setCancelable(false).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
        // The field accepts only digits and x or X, while the plain-text input type still lets the
        // keyboard offer letters.
        etCardId.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_TEXT;
			}
			@Override
			protected char[] getAcceptedChars() {
				char[] numberchars = { 'x','X', '1', '2', '3', '4', '5', '6',
						'7', '8', '9', '0' };
				return numberchars;
			}

		});
    }
    /**
     * 公积金订阅
     * 
     * @param v
     */
	public void DY_OnClick(View v) {

		user = getUserInfoEntity();
		// The entered text must match the last 6 characters of the stored card id, ignoring case
		// and surrounding spaces. This needs a logged-in user.
		if(StringUtil.equalsIgnoreCase(StringUtil.tail(StringUtil.trim(user.getCardId()), 6), 
				StringUtil.trim(etCardId.getText()))) {
			// The checkbox is checked only after the card digits match, so a wrong card id shows
			// the validation message whether or not it is ticked.
			if (cbiRead.isChecked()) {
	            //提交信息给服务器
				executeTask();
	        } else {
	            showMsgByToast(this,"请勾选\"服务须知\"");
	        }
    	}else {
			showMsgByToast(this, getString(R.string.error_validate_card_id_prompting));
    	}
    }
	
	private void executeTask() {
		// Ignores new submissions while one is running.
		if (this.task == null || this.task.getStatus() != AsyncTask.Status.RUNNING) {
			this.task = new PageTask(this);
			this.task.execute("");
		}
	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		case GJJ_DY:
			executeTask();
			break;
		default:
			break;
		}
	}
	
	public class PageTask extends AsyncTask<String,Integer,ResultEntity> {
		/**
		 * The progress dialog is created and shown in the constructor, on the calling thread
		 * before execute, and dismissed in onPostExecute.
		 */
		ProgressDialog pDialog = new ProgressDialog(DYFW_gjjDY.this);//提示插件
		public PageTask(Context context) {
			this.pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置进度条风格，风格为圆形，旋转的
			this.pDialog.setMessage(getString(R.string.data_submit_prompting));
			// 设置ProgressDialog 提示信息
			
			this.pDialog.show();
			// 让ProgressDialog显示
		}

		protected ResultEntity doInBackground(String... params) {
			ResultEntity re = requestForResultEntity2(GJJ_DY,
					this.getReqParam(), "3",
					new TypeToken<ResultEntity>() {
			});		
			return re;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPostExecute(ResultEntity result) {
			this.pDialog.dismiss();
			if(result.isSuccess()){
				Intent i = new Intent(DYFW_gjjDY.this,GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				// CLEAR_TOP returns to an existing GznsActivity and drops the activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			// The server's message is shown on both success and failure.
			showMsgByToast(DYFW_gjjDY.this, result.getMsg());
			
			
		}

		protected void onPreExecute() {
		}

		protected void onProgressUpdate(Integer... values) {
		}

		private ReqParamEntity getReqParam() {
			user = getUserInfoEntity();

			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_XXCX_GJJDY");

			Map<String, String> m = new HashMap<String, String>();
			if (user != null) {
				// The request carries the full stored card id, not the six characters typed.
				m.put("cardId", user.getCardId());
				m.put("userName", user.getUserName());
			}
			r.setParam(m);
			return r;
		}
	}

}
