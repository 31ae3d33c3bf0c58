/*
 * Subscribe page that lets the user prove identity either by the last six digits of the stored
 * card id or by a full fifteen-digit id, chosen with rg_cardid_digit. The radio listener relabels
 * the input, clears it and swaps its length limit. DY_OnClick validates according to the same
 * radio choice and the notice checkbox. executeTask builds the request, adding the typed id only
 * in fifteen-digit mode. dyCallBack wraps the loadData call in a spinner held in pDialog, returns
 * to GznsActivity on success and toasts the server message.
 */
package com.lanvevan.dyfw.txdy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaviro.core.bean.CoreResult;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.txdy.dy.TxdyDyParam;
import com.lanvevan.datainfo.nettran.txdy.dy.TxdyDyRequest;
import com.lanvevan.datainfo.nettran.txdy.dy.TxdyDyResult;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomIdCardInputFilterListener;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;

/**
 * 订阅页面：可按身份证号后六位或十五位身份证号校验
 */
public class TxdyDyActivity extends BaseActivity {
	private String TAG = "TxdyDyActivity";
	private TextView userName;
	private EditText identityCard;

	private TextView cbxx_identityCard_lable;
	private RadioGroup rg_cardid_digit;
	private CheckBox isAccept;
	private TextView read;
	private ScrollView dy_scrollView;
	private ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_txdy_dy);
		userName = (TextView) findViewById(R.id.cbxx_user_name);
		userName.setText(getUserInfoEntity().getUserName());

		rg_cardid_digit = (RadioGroup) findViewById(R.id.rg_cardid_digit);
		rg_cardid_digit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			InputFilter.LengthFilter maxLengthFilter = null;
			// The listener reads cbxx_identityCard_lable and identityCard only when the check
			// changes, and onCreate assigns both fields further down.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.rb_eighteen_digit == checkedId) {
					cbxx_identityCard_lable.setText("身份证号后六位：");
					maxLengthFilter = new InputFilter.LengthFilter(6);
					// Length filters act on new edits, not on text already present, so the field
					// is emptied before the limit changes; otherwise fifteen typed characters
					// would remain after switching to six.
					identityCard.setText("");
					// setFilters replaces the whole filter array, so only this length filter
					// remains; the key listener set in onCreate is separate from filters and stays
					// in place.
					identityCard.setFilters(new InputFilter[]{maxLengthFilter});
				} else if (R.id.rb_fifteen_digit == checkedId) {
					cbxx_identityCard_lable.setText("十五位身份证号：");
					maxLengthFilter = new InputFilter.LengthFilter(15);
					// 先清空输入，再设置新的长度限制
					identityCard.setText("");
					identityCard.setFilters(new InputFilter[]{maxLengthFilter});
				}
				
			}
		});
		
		
		cbxx_identityCard_lable = (TextView) findViewById(R.id.cbxx_identityCard_lable);
		identityCard = (EditText) findViewById(R.id.cbxx_identityCard);
		isAccept = (CheckBox) findViewById(R.id.cbxx_isAccept);
		read = (TextView) findViewById(R.id.cbxx_read);
		read.setText(Html.fromHtml("<u>服务须知</u>"));
		read.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(TxdyDyActivity.this);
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

		dy_scrollView = (ScrollView) findViewById(R.id.dy_scrollView);
		dy_scrollView.setOnTouchListener(new HideSoftInputTouchListener());

	}

	private BaseResultCallBack dyCallBack = new BaseResultCallBack(){

		@Override
		public void onPreExecute() {
			pDialog = new ProgressDialog(TxdyDyActivity.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getString(R.string.data_submit_prompting));
			pDialog.show();
		}

		@Override
		public void onPostExecute(CoreResult result) {
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (result.isSuccess()) {
				Intent i = new Intent(TxdyDyActivity.this, GznsActivity.class);
				i.putExtra("index", "dyfw_tab");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			// The toast appears after any result, success or not, with the server's message.
			showMsgByToast(TxdyDyActivity.this, result.getMsg());
		}
	};

	public void DY_OnClick(View v) {
		// In six-digit mode, the trimmed input is compared, ignoring case, with the tail of the
		// trimmed stored card id; for example, a stored id ending "12345X" accepts " 12345x ". In
		// fifteen-digit mode only the trimmed length is checked; the digits are not compared with
		// the stored id but are sent in the request.
		if (R.id.rb_eighteen_digit == rg_cardid_digit.getCheckedRadioButtonId()) {
			//六位
			if (!StringUtil.equalsIgnoreCase(StringUtil.tail(StringUtil.trim(getUserInfoEntity().getCardId()), 6), StringUtil.trim(this.identityCard.getText()))) {
				this.showMsgByToast(this, getString(R.string.error_validate_card_id_prompting));
				return ;
			}
		} else if (R.id.rb_fifteen_digit == rg_cardid_digit.getCheckedRadioButtonId()) {
			//十五位
			if (StringUtil.trim(this.identityCard.getText()).length() != 15) {
				this.showMsgByToast(this, "请输入15位身份证号");
				return ;
			} 
		}
		// When neither radio button is checked, getCheckedRadioButtonId returns -1, both branches
		// above are skipped and only the notice checkbox decides whether to submit.
		if (isAccept.isChecked()) {
			executeTask();
		} else {
			this.showMsgByToast(this, "请勾选\"服务须知\"");
		}
	}

	private void executeTask() {
		TxdyDyRequest request = new TxdyDyRequest();
		request.setModule("MTS_XXCX_TXDYDY");// 任务类型
		
		TxdyDyParam param = new TxdyDyParam();
		UserInfoEntity userinfo = getUserInfoEntity();
		// The email is added only when user info exists.
		if (userinfo != null) {
			param.setEmail(userinfo.getEmail());
		}
		
		//长度为六位
		if (R.id.rb_eighteen_digit == rg_cardid_digit.getCheckedRadioButtonId() ) {
			// 未添加cardId属性;
		} else if (R.id.rb_fifteen_digit == rg_cardid_digit.getCheckedRadioButtonId() ) {
			// This uses the same trimmed text that DY_OnClick measured, so after a passing check
			// it holds exactly fifteen characters.
			param.setCardId(StringUtil.trim(this.identityCard.getText()));
		}
		request.setParam(param);
		loadData("29", request, dyCallBack, TxdyDyResult.class);
	}

	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
	}
}
