/*
 * Dialog that asks the user to confirm an unsubscribe by typing the last six characters of their
 * ID, then sends the "MTS_XXCX_GJJTD" request. onCreate binds the title, name, ID field and
 * buttons. Confirm compares the typed tail with the stored ID and starts a PageTask on a match.
 * PageTask shows a progress dialog, sends the request off the UI thread and, on success, closes
 * the dialog and reopens GznsActivity on "dyfw_tab". The server's message is shown in either case.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseDialog;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 定制对话框
 * 用于添加设置一些简单的控件，用于提供数据输入
 */
public class TD_gjj_DialogActivity extends BaseDialog {

	/**
	 * Request code given to requestForResultEntity2 for this dialog's only call.
	 */
	private static final int GJJ_TD = 0;

	private TextView alert_titile;
	private TextView tvUserName;
	private EditText etCardId;
	private UserInfoEntity user;

	public TD_gjj_DialogActivity(Context context, UserInfoEntity user) {
		super(context, R.style.DYFW_DT_Dialog);
		this.user = user;
	}

	public TD_gjj_DialogActivity(Context context, int theme, UserInfoEntity user) {
		super(context, theme);
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		this.setTitle("退订");
		
		alert_titile = (TextView)this.findViewById(R.id.alert_titile);
		alert_titile.setText(R.string.dyfw_gjj_td_title);

		tvUserName = (TextView)this.findViewById(R.id.tv_user_name);
		tvUserName.setText(user.getUserName());
		
		etCardId = (EditText)this.findViewById(R.id.et_cardId);

		Button buttonYes = (Button)this.findViewById(R.id.btn_ok);
		buttonYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取身份证号后6位字符串
				String strCardId = StringUtil.tail(StringUtil.toString(user.getCardId()), 6);
				// Keeps the last six characters of the stored ID, whether it has 15 or 18.
				strCardId = strCardId.toUpperCase();
				
				String strCardId6 = StringUtil.toString(etCardId.getText());
				// The comparison ignores case, so a stored tail ending in x matches a typed X.
				// Each matching tap starts its own PageTask.
				if(strCardId6.toUpperCase().equals(strCardId)){				
					PageTask task = new PageTask(TD_gjj_DialogActivity.this.getContext());
					task.execute(new String[]{""});
				}else{
					TD_gjj_DialogActivity.this.showMsgByToast(TD_gjj_DialogActivity.this.getContext(), TD_gjj_DialogActivity.this.getContext().getString(R.string.error_validate_card_id_prompting));
				}
			}
		});

		Button buttonNo = (Button)this.findViewById(R.id.btn_cancel);
		buttonNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TD_gjj_DialogActivity.this.dismiss();
			}
		});
		
		etCardId.setKeyListener(new NumberKeyListener(){
			 
	        // A text input class keeps a keyboard that can type X, and getAcceptedChars narrows
	        // the keys to digits and x/X.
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
	 * The progress dialog is created with the task and shown from its constructor, before execute
	 * runs, then dismissed in onPostExecute.
	 */
	public class PageTask extends AsyncTask<String, Integer, ResultEntity>{
		ProgressDialog pDialog = new ProgressDialog(TD_gjj_DialogActivity.this.getContext());

		public PageTask(Context context) {	
			//执行前显示提示
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(TD_gjj_DialogActivity.this.getContext().getString(R.string.data_submit_prompting));
			pDialog.show();
		}

	
		@Override
		protected ResultEntity doInBackground(String... params) {
			//联网获取数据
			ResultEntity re = TD_gjj_DialogActivity.this.requestForResultEntity2(GJJ_TD, this.getReqParam(), "3", new TypeToken<ResultEntity>(){});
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
				TD_gjj_DialogActivity.this.dismiss();
				Intent i = new Intent(TD_gjj_DialogActivity.this.getContext(),
						GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				// CLEAR_TOP removes the activities above an existing GznsActivity in the task
				// before it receives the "dyfw_tab" index.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				TD_gjj_DialogActivity.this.getContext().startActivity(i);
			}
			// Placed after the branch, so the server's message appears on success and on failure.
			TD_gjj_DialogActivity.this.showMsgByToast(TD_gjj_DialogActivity.this.getContext(),result.getMsg());
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		//封装请求参数
		private ReqParamEntity getReqParam() {
			ReqParamEntity r = new ReqParamEntity(TD_gjj_DialogActivity.this.user);
			//设置模块名称
			r.setModule("MTS_XXCX_GJJTD");

			Map<String, String> m = new HashMap<String, String>();
			m.put("cardId", TD_gjj_DialogActivity.this.user.getCardId());
			m.put("userName", TD_gjj_DialogActivity.this.user.getUserName());
			r.setParam(m);
			return r;
		}

	}
}
