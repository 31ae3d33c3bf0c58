/*
 * Lets the signed-in user subscribe. onCreate shows the stored user name and wires up a notice
 * dialog and an id-card key listener. DY_OnClick allows submission only when the typed card-id
 * tail matches and the notice checkbox is ticked. executeTask builds a request carrying only the
 * user's email and hands it to loadData along with dyCallBack. dyCallBack shows a spinner in
 * onPreExecute; in onPostExecute it closes the spinner, returns to GznsActivity on success and
 * toasts the server message either way, with pDialog as the state shared between the two
 * callbacks.
 */
package com.lanvevan.dyfw.cbxx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.core.bean.CoreResult;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.cbxx.dy.CbxxDyParam;
import com.lanvevan.datainfo.nettran.cbxx.dy.CbxxDyRequest;
import com.lanvevan.datainfo.nettran.txdy.dy.TxdyDyResult;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomIdCardInputFilterListener;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;

/**
 * 订阅页面：校验身份证号后六位并提交订阅
 */
public class CbxxDyActivity extends BaseActivity {

	private TextView userName;
	private EditText identityCard;
	private CheckBox isAccept;
	private TextView read;
	private ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_cbxx_dy);
		userName = (TextView) findViewById(R.id.cbxx_user_name);
		userName.setText(getUserInfoEntity().getUserName());
		identityCard = (EditText) findViewById(R.id.cbxx_identityCard);
		isAccept = (CheckBox) findViewById(R.id.cbxx_isAccept);
		read = (TextView) findViewById(R.id.cbxx_read);
		read.setText(Html.fromHtml("<u>服务须知</u>"));
		read.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(CbxxDyActivity.this);
					// The dialog is not cancelable, so back presses and outside touches leave the
					// notice open; only the 确定 button dismisses it.
					builder.setMessage(R.string.dyfw_gjj_dy_fwxz).setTitle("市民网页信息订阅服务须知")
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
		identityCard.setKeyListener(new CustomIdCardInputFilterListener());
	}

	private BaseResultCallBack dyCallBack = new BaseResultCallBack(){

		@Override
		public void onPreExecute() {
			pDialog = new ProgressDialog(CbxxDyActivity.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getString(R.string.data_submit_prompting));
			pDialog.show();
		}

		@Override
		public void onPostExecute(CoreResult result) {
			// The null guard keeps onPostExecute from dereferencing a dialog that onPreExecute
			// never created.
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (result.isSuccess()) {
				Intent i = new Intent(CbxxDyActivity.this, GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				// CLEAR_TOP finishes any activities stacked above an existing GznsActivity instead
				// of adding another copy on top; the "index" extra with value "dyfw_tab" is passed
				// for GznsActivity to read.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			// This runs on success and on failure alike, so the user always sees the server's
			// message.
			showMsgByToast(CbxxDyActivity.this, result.getMsg());
		}
		
	};

	public void DY_OnClick(View v) {
		// The last six characters of the stored card id are compared. Input is trimmed and compared
		// ignoring case, so a trailing lowercase x matches.
		if (StringUtil.equalsIgnoreCase(StringUtil.tail(StringUtil.toString(getUserInfoEntity().getCardId()), 6), StringUtil.trim(this.identityCard.getText()))) {
			// The consent check runs only after the card tail matches, so a wrong id is reported
			// before a missing tick.
			if (isAccept.isChecked()) {
				executeTask();
			} else {
				this.showMsgByToast(this, "请勾选\"服务须知\"");
			}
		} else {
			this.showMsgByToast(this, getString(R.string.error_validate_card_id_prompting));
		}
	}

	private void executeTask() {
		CbxxDyRequest request = new CbxxDyRequest();
		request.setModule("MTS_XXCX_NEWCBXXDY");
		CbxxDyParam param = new CbxxDyParam();
		UserInfoEntity userinfo = getUserInfoEntity();
		// Without user info the param goes out with no email; no card id is put into this request
		// at all.
		if (userinfo != null) {
			param.setEmail(userinfo.getEmail());
		}
		request.setParam(param);

		loadData("28", request, dyCallBack, TxdyDyResult.class);
	}
}
