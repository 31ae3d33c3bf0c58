/*
 * Login form for the "gzemail" auth type, where the user types only the name part of an address
 * and EMAIL_SUFFIX is shown beside the field. Reading the account always appends the suffix. The
 * one-argument getLoginAccount override lets the base class match typed names against history
 * entries stored as full addresses. validate() only checks that both fields are non-blank. The
 * password getter behaves like the other forms'.
 */
package com.lanvevan.activity.user.view;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.publicControl.AdvancedAutoCompleteTextView;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.ToastUtil;

public class EmailLoginView extends LoginTypeView {
	private String TAG = "EmailLoginView";
	private String EMAIL_SUFFIX = "@gzemail.cn";
	private BaseLinearLayout layout;
	
	public EmailLoginView(Context context) {
		super(context, "gzemail");
	}
	
	@Override
	public void render() {
		initView();
	}
	
	@Override
	public boolean validate() {
		boolean result = false;
		Log.v(TAG, "市民邮箱帐号登录信息校验开始...");
		if (accountTextView == null) {
			ToastUtil.showMsgAlways(context, "没有帐号信息");
		} else if (passwordEditText == null) {
			ToastUtil.showMsgAlways(context, "没有密码信息");
		} else if (StringUtil.isBlank(StringUtil.toString(accountTextView.getAutoCompleteTextView().getText()))) {
	    	ToastUtil.showMsgAlways(context, context.getString(R.string.login_user_name_null_prompt));
	    } else if (StringUtil.isBlank(StringUtil.toString(passwordEditText.getText()))) {
	    	ToastUtil.showMsgAlways(context, context.getString(R.string.login_pwd_null_prompt));
	    } else {
	    	result = true;
	    }
		return result;
	}
	
	@Override
	public String getLoginAccount(String account) {
		String tmp = StringUtil.trim(account);
		if (!tmp.endsWith(EMAIL_SUFFIX)) {
			tmp += EMAIL_SUFFIX;
		}
		return tmp;
	}
	
	@Override
	public String getLoginAccount() {
		if (accountTextView == null) {
			return "";
		}
		String login_account = StringUtil.trim(accountTextView.getAutoCompleteTextView().getText());
		if (!login_account.endsWith(EMAIL_SUFFIX)) {
			login_account += EMAIL_SUFFIX;
		}
		return StringUtil.trim(login_account);
	}

	@Override
	public String getLoginPwd() {
		
		return passwordEditText==null?"":StringUtil.trim(passwordEditText.getText());
	}

	private void initView() {
		layout = (BaseLinearLayout)inflater.inflate(R.layout.login_type_email, this, true);
		initWidget();
		initAccountTextView();
		addListener();
	}
	
	private void addListener() {
		
	}
	
	private void initWidget() {
		accountTextView = (AdvancedAutoCompleteTextView)findViewById(R.id.edit_login_email);
		passwordEditText = (EditText)findViewById(R.id.edit_login_email_pwd);
		
	    // Taking the label text from EMAIL_SUFFIX keeps the shown domain equal to the one appended
	    // on read.
	    TextView email_suffix = (TextView)findViewById(R.id.email_suffix);
	    email_suffix.setText(EMAIL_SUFFIX);
	}
}
