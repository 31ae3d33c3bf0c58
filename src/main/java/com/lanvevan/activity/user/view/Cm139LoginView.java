/*
 * Login form for the "cm139" auth type, and a near-copy of the chinaunicom form apart from its
 * layout and messages. render() inflates login_type_cm139, binds the two fields, and then hands
 * them to the base class so history lookup and prefill can work. validate() gates the account
 * through StringUtil.isNotElevenMobileNumber and requires a non-blank password. The getters return
 * trimmed text that getLoginInfoMap() in the base class encrypts.
 */
package com.lanvevan.activity.user.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.lanvevan.R;
import com.lanvevan.listener.CustomNumberInputFilterListener;
import com.lanvevan.publicControl.AdvancedAutoCompleteTextView;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.ToastUtil;

public class Cm139LoginView extends LoginTypeView {
	private String TAG = "Cm139LoginView";
	private BaseLinearLayout layout;
	
	public Cm139LoginView(Context context) {
		super(context, "cm139");
	}
	
	@Override
	public void render() {
		initView();
	}
	
	@Override
	public boolean validate() {
		boolean result = false;
		Log.v(TAG, "全球通帐号登录信息校验开始...");
		if (accountTextView == null) {
			ToastUtil.showMsgAlways(context, "没有全球通号码信息");
		} else if (passwordEditText == null) {
			ToastUtil.showMsgAlways(context, "没有服务密码信息");
		} else if (StringUtil.isNotElevenMobileNumber(StringUtil.toString(accountTextView.getAutoCompleteTextView().getText()))) {
	    	ToastUtil.showMsgAlways(context, context.getString(R.string.not_mobile_num_prompt));
	    } else if (StringUtil.isBlank(StringUtil.toString(passwordEditText.getText()))) {
	    	ToastUtil.showMsgAlways(context, context.getString(R.string.mobile_pwd_null_prompt));
	    } else {
	    	result = true;
	    }
		return result;
	}
	
	@Override
	public String getLoginAccount() {
		
		// Yields an empty string until initWidget has assigned accountTextView.
		return accountTextView==null?"":StringUtil.trim(accountTextView.getAutoCompleteTextView().getText());
	}

	@Override
	public String getLoginPwd() {
		
		return passwordEditText==null?"":StringUtil.trim(passwordEditText.getText());
	}


	private void initView() {
		// Inflated into this view itself (attachToRoot true), which is why initWidget can find the
		// fields with this view's findViewById.
		layout = (BaseLinearLayout)inflater.inflate(R.layout.login_type_cm139, this, true);
		initWidget();
		initAccountTextView();
		addListener();
	}
	
	private void addListener() {
		
	}
	
	/**
	 * LengthFilter(11) caps the account at 11 characters, matching the eleven-digit check in
	 * validate(). The password field uses the same custom key listener as the account field.
	 */
	private void initWidget() {
		accountTextView = (AdvancedAutoCompleteTextView)findViewById(R.id.edit_login_mobile);
		accountTextView.getAutoCompleteTextView().setInputType(InputType.TYPE_CLASS_PHONE);
		accountTextView.getAutoCompleteTextView().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11) });
		accountTextView.getAutoCompleteTextView().setKeyListener(new CustomNumberInputFilterListener());
		passwordEditText = (EditText)findViewById(R.id.edit_login_mobile_pwd);
		passwordEditText.setKeyListener(new CustomNumberInputFilterListener());
	}
}
