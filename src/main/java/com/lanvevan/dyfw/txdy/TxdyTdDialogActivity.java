/*
 * Dialog that confirms the user's identity and then sends a request to unsubscribe from the
 * retirement-benefit service. The radio group picks how the identity is checked: the last six
 * characters of an 18-digit ID, matched on the device against the user's stored card ID, or a full
 * 15-digit ID that is sent with the request. The OK handler checks the input for the chosen mode,
 * then executeTd sends the request. On success tdCallBack closes the dialog and returns to the
 * main screen's tab.
 */
package com.lanvevan.dyfw.txdy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaviro.core.bean.CoreResult;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.txdy.td.TxdyTdParam;
import com.lanvevan.datainfo.nettran.txdy.td.TxdyTdRequest;
import com.lanvevan.datainfo.nettran.txdy.td.TxdyTdResult;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomIdCardInputFilterListener;
import com.lanvevan.ui.base.BaseDialog;
import com.lanvevan.util.StringUtil;

/**
 * 退休待遇退订
 * 
 * 
 */
public class TxdyTdDialogActivity extends BaseDialog {

	private UserInfoEntity user;
	/**
	 * 退订提示信息显示
	 */
	private TextView alert_titile;

	/**
	 * 用户姓名
	 */
	private TextView tvUserName;
	/**
	 * 身份证号输入框
	 */
	private EditText etCardId;

	private TextView tv_cardId_lable;

	private ProgressDialog pDialog;

	/**
	 * Kept for executeTd, which passes it to loadData.
	 */
	private Context context;
	private RadioGroup rg_cardid_digit;

	public TxdyTdDialogActivity(Context context, UserInfoEntity user) {
		// The two-argument constructor fixes the dialog style; the other takes any theme.
		super(context, R.style.DYFW_DT_Dialog);
		this.context = context;
		this.user = user;
	}

	public TxdyTdDialogActivity(Context context, int theme, UserInfoEntity user) {
		super(context, theme);
		this.context = context;
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_txdy_td_alert_dialog);
		setTitle("退订");

		alert_titile = (TextView) findViewById(R.id.alert_titile);

		alert_titile.setText(R.string.dyfw_txdy_td_title);

		tvUserName = (TextView) findViewById(R.id.tv_user_name);

		if (user != null)
			tvUserName.setText(user.getUserName());

		etCardId = (EditText) findViewById(R.id.et_cardId);

		tv_cardId_lable = (TextView) findViewById(R.id.tv_cardId_lable);

		rg_cardid_digit = (RadioGroup) findViewById(R.id.rg_cardid_digit);

		// Switching mode changes the label and the length limit and clears the field, since text
		// typed for one mode is not valid for the other.
		rg_cardid_digit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			InputFilter.LengthFilter maxLengthFilter = null;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.rb_eighteen_digit == checkedId) {

					tv_cardId_lable.setText("身份证号后六位：");
					maxLengthFilter = new InputFilter.LengthFilter(6);
					// Cleared before the new filter is set, so text longer than the new limit from
					// the other mode does not remain.
					etCardId.setText("");
					// setFilters replaces the whole filter array, so only the current mode's
					// length limit applies.
					etCardId.setFilters(new InputFilter[] { maxLengthFilter });

				} else if (R.id.rb_fifteen_digit == checkedId) {

					tv_cardId_lable.setText("十五位身份证号：");
					maxLengthFilter = new InputFilter.LengthFilter(15);
					etCardId.setText("");
					etCardId.setFilters(new InputFilter[] { maxLengthFilter });

				}
			}
		});

		Button buttonYes = (Button) findViewById(R.id.btn_ok);
		buttonYes.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (R.id.rb_eighteen_digit == rg_cardid_digit.getCheckedRadioButtonId()) {
					// The last six characters of the user's card ID.
					String strCardId = StringUtil.tail(StringUtil.toString(user.getCardId()), 6);// 登陆用户身份证号后六位
					// Both sides are upper-cased, so a trailing "x" in the stored ID matches a
					// typed "X".
					strCardId = strCardId.toUpperCase();
					String strCardId6 = StringUtil.toString(etCardId.getText());// 输入的六位身份证号
					if (!strCardId6.toUpperCase().equals(strCardId)) {
						showMsgByToast(getContext(), getContext().getString(R.string.error_validate_card_id_prompting));

						return;
					}
				} else if (R.id.rb_fifteen_digit == rg_cardid_digit.getCheckedRadioButtonId()) {
					// Only the length is checked here; the 15-digit value itself goes to the
					// server in executeTd.
					if (StringUtil.trim(etCardId.getText()).length() != 15) {
						showMsgByToast(getContext(), "请输入15位身份证号");
						return;
					}
				}

				// Reached when the active mode's check passes, or when no mode is selected, since
				// neither branch returns then.
				executeTd();

			}
		});

		Button buttonNo = (Button) findViewById(R.id.btn_cancel);
		buttonNo.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		etCardId.setKeyListener(new CustomIdCardInputFilterListener());
	}

	private BaseResultCallBack tdCallBack = new BaseResultCallBack() {
		@Override
		public void onPreExecute() {

			// A new spinner is made for each submit and dismissed in onPostExecute.
			pDialog = new ProgressDialog(getContext());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getContext().getString(R.string.data_submit_prompting));
			pDialog.show();
		}

		@Override
		public void onPostExecute(CoreResult result) {
			if (pDialog != null)
				pDialog.dismiss();

			if (result == null) {
				showMsgByToast(getContext(), getContext().getString(R.string.remote_service_not_available_prompting));
				return;
			}

			// On success the dialog closes and the main activity is opened on its "dyfw_tab" tab;
			// CLEAR_TOP drops the activities above it if it is already in the stack.
			if (result.isSuccess()) {
				dismiss();

				Intent i = new Intent(getContext(), GznsActivity.class);

				i.putExtra("index", "dyfw_tab");

				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				getContext().startActivity(i);
			}
			// The server message is shown for both success and failure responses, after the
			// redirect on success.
			showMsgByToast(getContext(), result.getMsg().toString());

		}
	};

	private void executeTd() {
		TxdyTdRequest request = new TxdyTdRequest();
		request.setModule("MTS_XXCX_TXDYTD");

		TxdyTdParam param = new TxdyTdParam();
		// 仅十五位身份证号时提交输入的证件号
		if (rg_cardid_digit.getCheckedRadioButtonId() == R.id.rb_fifteen_digit) {

			param.setCardId(StringUtil.trim(etCardId.getText()));

		}

		request.setParam(param);
		loadData(context, "29", request, tdCallBack, TxdyTdResult.class);
	}

}
