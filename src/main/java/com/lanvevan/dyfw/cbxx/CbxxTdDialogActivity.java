/*
 * Dialog that unsubscribes the user passed to its constructor. The OK button compares the typed
 * text with the tail of that user's card id and, on a match, sends a request through loadData with
 * tdCallBack; Cancel just dismisses. tdCallBack shows a spinner before the request, then closes
 * it, dismisses this dialog and opens GznsActivity on success, and toasts the server message in
 * every case. context and user are set only by the constructors, and user must be non-null by
 * onCreate, which reads its name.
 */
package com.lanvevan.dyfw.cbxx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.core.bean.CoreResult;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.cbxx.td.CbxxTdParam;
import com.lanvevan.datainfo.nettran.cbxx.td.CbxxTdRequest;
import com.lanvevan.datainfo.nettran.txdy.td.TxdyTdResult;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomIdCardInputFilterListener;
import com.lanvevan.ui.base.BaseDialog;
import com.lanvevan.util.StringUtil;

/**
 * 退订对话框：校验身份证号后六位并提交退订
 */
public class CbxxTdDialogActivity extends BaseDialog {

	private TextView alert_titile;
	private TextView tvUserName;
	private EditText etCardId;
	private Context context;
	private UserInfoEntity user;
	private ProgressDialog pDialog;

	public CbxxTdDialogActivity(Context context, UserInfoEntity user) {
		super(context, R.style.DYFW_DT_Dialog);
		this.context = context;
		this.user = user;
	}

	public CbxxTdDialogActivity(Context context, int theme, UserInfoEntity user) {
		super(context, theme);
		this.context = context;
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		setTitle("退订");
		alert_titile = (TextView) findViewById(R.id.alert_titile);
		alert_titile.setText(R.string.dyfw_cbxx_td_title);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvUserName.setText(user.getUserName());
		etCardId = (EditText) findViewById(R.id.et_cardId);
		Button buttonYes = (Button) findViewById(R.id.btn_ok);
		buttonYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both sides are upper-cased before equals, so a stored tail "12345x" matches
				// input "12345X" or "12345x". The input is not trimmed here, so a leading or
				// trailing space makes the comparison fail.
				String strCardId = StringUtil.tail(StringUtil.toString(user.getCardId()), 6);
				strCardId = strCardId.toUpperCase();
				String strCardId6 = StringUtil.toString(etCardId.getText());
				if (strCardId6.toUpperCase().equals(strCardId)) {
					executeTd();
				} else {
					showMsgByToast(getContext(), getContext().getString(R.string.error_validate_card_id_prompting));
				}
			}
		});
		Button buttonNo = (Button) findViewById(R.id.btn_cancel);
		buttonNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		this.etCardId.setKeyListener(new CustomIdCardInputFilterListener());
	}

	private BaseResultCallBack tdCallBack = new BaseResultCallBack(){

		@Override
		public void onPreExecute() {
			pDialog = new ProgressDialog(CbxxTdDialogActivity.this.getContext());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(CbxxTdDialogActivity.this.getContext().getString(R.string.data_submit_prompting));
			pDialog.show();
		}

		@Override
		public void onPostExecute(CoreResult result) {
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (result.isSuccess()) {
				// The dialog is closed first; GznsActivity is then started through the dialog's
				// context with CLEAR_TOP and the "index" extra.
				CbxxTdDialogActivity.this.dismiss();
				Intent i = new Intent(CbxxTdDialogActivity.this.getContext(), GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				CbxxTdDialogActivity.this.getContext().startActivity(i);
			}
			CbxxTdDialogActivity.this.showMsgByToast(CbxxTdDialogActivity.this.getContext(), result.getMsg().toString());
		}
	};

	private void executeTd() {
		CbxxTdRequest request = new CbxxTdRequest();
		request.setModule("MTS_XXCX_NEWCBXXTD");
		// The param is sent empty: neither the card id nor an email is set on it, unlike the
		// subscribe request.
		CbxxTdParam param = new CbxxTdParam();
		request.setParam(param);

		loadData(context, "28", request, tdCallBack, TxdyTdResult.class);
	}
}
