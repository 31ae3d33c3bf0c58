/*
 * Login form for the "gzrs" auth type, using a plain account and password with no format rules.
 * render() inflates login_type_gzrs, binds the two fields, and then lets the base class attach
 * history lookup and prefill. validate() only rejects missing views or blank text, with prompts
 * specific to this type. The getters pass the trimmed text through unchanged.
 */
package com.lanvevan.activity.user.view;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import com.lanvevan.R;
import com.lanvevan.publicControl.AdvancedAutoCompleteTextView;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.ToastUtil;

public class GzrsLoginView extends LoginTypeView {
	private String TAG = "GzrsLoginView";
	private BaseLinearLayout layout;
	
	public GzrsLoginView(Context context) {
		super(context, "gzrs");
	}
	
	@Override
	public void render() {
		initView();
	}
	
	@Override
	public boolean validate() {
		boolean result = false;
		Log.v(TAG, "广州人社局帐号登录信息校验开始...");
		if (accountTextView == null) {
			ToastUtil.showMsgAlways(context, "没有帐号信息");
		} else if (passwordEditText == null) {
			ToastUtil.showMsgAlways(context, "没有密码信息");
		} else if (StringUtil.isBlank(StringUtil.toString(accountTextView.getAutoCompleteTextView().getText()))) {
	    	ToastUtil.showMsgAlways(context, context.getString(R.string.gzrs_login_user_name_null_prompt));
	    } else if (StringUtil.isBlank(StringUtil.toString(passwordEditText.getText()))) {
	    	ToastUtil.showMsgAlways(context, context.getString(R.string.gzrs_login_pwd_null_prompt));
	    } else {
	    	result = true;
	    }
		return result;
	}
	
	@Override
	public String getLoginAccount() {
		// The base class's identity getLoginAccount(String) is used for history lookup here, so
		// names are matched exactly as typed after trimming.
		return accountTextView==null?"":StringUtil.trim(accountTextView.getAutoCompleteTextView().getText());
	}

	@Override
	public String getLoginPwd() {
		return passwordEditText==null?"":StringUtil.trim(passwordEditText.getText());
	}

	

	private void initView() {
		layout = (BaseLinearLayout)inflater.inflate(R.layout.login_type_gzrs, this, true);
		initWidget();
		initAccountTextView();
		addListener();
	}
	
	private void addListener() {
		
	}
	
	/**
	 * Neither field gets an input type, filter or key listener, so any characters are accepted.
	 */
	private void initWidget() {
		accountTextView = (AdvancedAutoCompleteTextView)findViewById(R.id.edit_login_gzrs);
		passwordEditText = (EditText)findViewById(R.id.edit_login_gzrs_pwd);
	}
}
