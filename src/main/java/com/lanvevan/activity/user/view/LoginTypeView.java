/*
 * Abstract base for the per-auth-type login forms, and owner of the saved login history. The
 * constructor loads all history records from the "gzns" preferences. A subclass's render() must
 * assign accountTextView and passwordEditText before calling initAccountTextView. That call
 * attaches watchers, fills the autocomplete list with names for this auth type, and prefills the
 * last or first account. Later account edits look the name up in history and fill or clear the
 * password. isModifyPwd tracks whether the password came from typing or from history, and
 * getLoginInfoMap() uses it to choose what to send.
 */
package com.lanvevan.activity.user.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.config.Global;
import com.lanvevan.entity.LoginInfo;
import com.lanvevan.publicControl.AdvancedAutoCompleteTextView;
import com.lanvevan.publicControl.AutoCompleteAdapter;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.Encrypt;
import com.lanvevan.util.LoginUtil;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LoginTypeView extends BaseLinearLayout {
	private String TAG = "LoginTypeView";

	/**登录页面获得历史登录信息*/
	private SharedPreferences loginSharedPreferences;
	/**所有类型的登录历史信息*/
	private List<LoginInfo> allTypeHistoryLoginList;
	/**帐号和密码信息*/
	private Map<String, Object> loginInfoMap;
	/**帐号输入框*/
	public AdvancedAutoCompleteTextView accountTextView = null;
	/**密码输入框*/
	public EditText passwordEditText = null;
	
	/**用户操作登录事件监听*/
	private LoginActivity.IUserLoginListener userLoginListener;
	/**密码是否有手动输入操作*/
	private boolean isModifyPwd = false;
	/**认证类型*/
	private String authType;
    
    /**
     * History is read in the constructor, so it is available before render(). Subclasses pass
     * their authType, which must match the authtype stored in history records and in the
     * "authtype" preference.
     */
    public LoginTypeView(Context context, String _authType) {
    	super(context);
    	authType = _authType;
    	loginSharedPreferences = context.getSharedPreferences("gzns", Context.MODE_PRIVATE);
    	getHistoryLoginListFromSp();
    }
    
    public abstract void render();
    
    public abstract boolean validate();
    
    public abstract String getLoginAccount();
    
    public abstract String getLoginPwd();
    
	public void getHistoryLoginListFromSp() {
        allTypeHistoryLoginList = LoginUtil.getHistoryLoginList(loginSharedPreferences);
	}
	
	public Map<String, Object> getLoginInfoMap() {
		Log.v(TAG, "获取登录帐号信息开始...");
		// A new map is built on every call, so a key from an earlier call never lingers. The map
		// holds "account" plus exactly one of "pwd" or "rememberkey".
		loginInfoMap = new HashMap<String, Object>();
		loginInfoMap.put("account", Encrypt.encrypt(Global.DES_KEYBYTES, getLoginAccount()));
		if (isModifyPwd()){
			//如果页面登录信息有手动输入信息，则使用DES加密存储
		    loginInfoMap.put("pwd", Encrypt.encrypt(Global.DES_KEYBYTES, getLoginPwd()));
		}else{
			//如果没有手动输入信息，则存储一个现成的DES加密字符串
			loginInfoMap.put("rememberkey", getLoginPwd());
		}
		return loginInfoMap;
	}
	
	/**
	 * Identity hook used only for history lookup. The email form overrides it to append its
	 * domain.
	 */
	public String getLoginAccount(String account) {
		return account;
	}
	
	public SharedPreferences getLoginSharedPreferences() {
    	return loginSharedPreferences;
    }

	public List<LoginInfo> getAllTypeHistoryLoginList() {
		return allTypeHistoryLoginList;
	}
	
	/**
	 * Blank input is ignored, leaving the password untouched. History is reloaded each time so
	 * newly saved records are found. Clearing the password fires pwdTextWatcher and so marks it
	 * modified. When a match is found, setModifyPwd(false) must come after setText, because
	 * setText itself fires pwdTextWatcher and sets the flag to true.
	 */
	private void accountTextChanged(String account) {
    	if (!StringUtil.isBlank(account)) {
			getHistoryLoginListFromSp();
            if (getAllTypeHistoryLoginList() != null) {
                LoginInfo tmp = LoginUtil.getLoginInfoByName(getLoginAccount(account), getAllTypeHistoryLoginList());
                
                if (tmp == null) {
                	if (passwordEditText != null)
                	    passwordEditText.setText("");
                } else {
                	if (passwordEditText != null)
                	    passwordEditText.setText(tmp.getUserPwd());
                	if (getUserLoginListener() != null)
                		getUserLoginListener().isRememberPwd(tmp.isRemPwd());
                	setModifyPwd(false);
                }
            }
    	}
    }
	
	/**
	 * 帐号信息监听字段
	 */
	public AdapterView.OnItemClickListener accountItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dropdown selections go through the same lookup as typing, using the trimmed item
			// text.
			accountTextChanged(StringUtil.trim(parent.getItemAtPosition(position)));
		}
	};

    /**
     * 帐号信息监听字段
     */
    public TextWatcher accountTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        	accountTextChanged(StringUtil.trim(s));
        }
    };
    /**
     * 密码信息监听字段
     */
    public TextWatcher pwdTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        	// Any change marks the password as typed, including programmatic setText calls. Code
        	// that fills it from history must reset the flag afterwards.
        	setModifyPwd(true);
        }
    };
	
    public void initAccountTextView() {
        // Requires the subclass's initWidget to have run; with a null account field nothing is
        // wired or prefilled.
        if (accountTextView != null) {
        	accountTextView.getAutoCompleteTextView().addTextChangedListener(accountTextWatcher);
        	accountTextView.getAutoCompleteTextView().setOnItemClickListener(accountItemClickListener);
        	if (passwordEditText != null) {
        		passwordEditText.addTextChangedListener(pwdTextWatcher);
        	}
        	initAccountTextViewHistoryLoginInfo();
	        if (!StringUtil.isBlank(getAuthType())) {
	        	LoginInfo info = getLastLoginInfo(getAuthType());
	            if (info != null) {
	            	// The email domain is stripped so the field shows only the name part. This
	            	// setText also fires accountTextWatcher, which runs the history lookup.
	            	accountTextView.getAutoCompleteTextView().setText(StringUtil.toString(info.getUserName()).replace("@gzemail.cn", ""));
	            	if (passwordEditText != null && info.isRemPwd()) {
	            		passwordEditText.setText(info.getUserPwd());
	            	}
	            	if (getUserLoginListener() != null) {
	            		// auto_login defaults to false when the preference was never saved.
	            		boolean auto_login = getLoginSharedPreferences().getBoolean("auto_login", false);
	            		getUserLoginListener().isAutoLogin(auto_login);
	            		getUserLoginListener().isRememberPwd(info.isRemPwd());
	            	}
	            } else {
	            	//没有上次登录信息时，默认选中历史列表中的第一个帐号
	            	try {
	            		Log.v(TAG, "选中第一个开始...count=" + accountTextView.getAutoCompleteTextView().getAdapter().getCount());
	            		// Without a saved last login, the first history name is used; an empty
	            		// list leaves the field blank. Any exception is printed and the field
	            		// stays as it was.
	            		if (accountTextView.getAutoCompleteTextView().getAdapter().getCount() > 0) {
		            		String s = StringUtil.trim(accountTextView.getAutoCompleteTextView().getAdapter().getItem(0));
		            		accountTextView.getAutoCompleteTextView().setText(s);
	            		}
	                    Log.v(TAG, "选中第一个完成...");
	                } catch (Exception e) {
	                	e.printStackTrace();
	                }
	            }
	        }
        }
    }
    
    public void initAccountTextViewHistoryLoginInfo() {
	    if (!StringUtil.isBlank(getAuthType()) && accountTextView != null) {
		    // Only names whose record authtype equals this view's type are offered.
		    AutoCompleteAdapter adapter = new AutoCompleteAdapter(context, getHistoryLoginByAuthtype(getAuthType()),10,getLoginSharedPreferences());
	    	accountTextView.setThreshold(100);
		    accountTextView.setAdapter(adapter);
	    }
    }
    
    public ArrayList<String> getHistoryLoginByAuthtype(String authtype) {
    	ArrayList<String> list = new ArrayList<String>();
    	// A blank authtype or a history list that was never loaded yields an empty list, not null.
    	// Records with blank names are skipped.
    	if (!StringUtil.isBlank(authtype)) {
    	    if (allTypeHistoryLoginList != null) {
	    		for (LoginInfo info : allTypeHistoryLoginList) {
	    			if (StringUtil.isNotBlank(info.getUserName()) && authtype.equals(info.getAuthtype())) {
	    				list.add(info.getUserName().replace("@gzemail.cn", ""));
	    			}
	    		}
    	    }
    	}
    	return list;
    }
    
    public LoginActivity.IUserLoginListener getUserLoginListener() {
		return userLoginListener;
	}

	public void setUserLoginListener(LoginActivity.IUserLoginListener userLoginListener) {
		this.userLoginListener = userLoginListener;
	}

	public boolean isModifyPwd() {
		return isModifyPwd;
	}

	public void setModifyPwd(boolean isModifyPwd) {
		this.isModifyPwd = isModifyPwd;
	}

	public LoginInfo getLastLoginInfo(String authtype) {
		LoginInfo info = null;
		// Returns a record only when the last saved authtype equals this type. For example, if the
		// last login was "gzrs", the "cm139" form gets null and falls back to the first history
		// name. It is also null when "currentAccount" is not in history.
		if (!StringUtil.isBlank(authtype)) {
    	    String lastLoginAuthtype = getLoginSharedPreferences().getString("authtype", "");
    	    if (authtype.equals(lastLoginAuthtype)) {
        	    String lastLoginAccount = getLoginSharedPreferences().getString("currentAccount", "");
        	    info = LoginUtil.getLoginInfoByName(lastLoginAccount, allTypeHistoryLoginList);
    	    }
		}
		return info;
	}
	
	public String getAuthType() {
		return authType;
	}
}
