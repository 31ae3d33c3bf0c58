/*
 * ListActivity counterpart of BaseActivity. It finishes on the "ExitApp" broadcast, logs each
 * lifecycle step, hides the keyboard when a touch ends, and sends requests through a lazily
 * created DataServiceImpl. When a response carries a not-logged-in stat, requestForResultEntity
 * saves the caller's requestFrom and opens LoginActivity for result. onActivityResult then passes
 * that code to doRequestAfterLogin for a subclass to resend. Unlike BaseActivity, it does not
 * clear the stored login before redirecting.
 */
package com.lanvevan.ui.base;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.common.IDataService;
import com.lanvevan.common.impl.DataServiceImpl;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.GznsApplicationUtil;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

/**
 * <strong>组合applicationContext的ListActivity</strong><br>
 * <p>
 * 提供applicationContext和requestFrom以及doRequestAfterLogin方法
 * </p>
 * <p>
 * 1.requestFrom用于表示请求交易的来源，在返回状态为未登录时将为参数requestFrom原器奉还<br>
 * 2.继承之后需要覆写doRequestAfterLogin方法，用于在未登录时登录成功后重新进行请求的方法<br>
 * </p>
 */
public class BaseListActivity extends ListActivity {
    private String TAG = "BaseListActivity";
    /**
     * Request code used for the login screen and matched in onActivityResult.
     */
    private final static int TO_LOGIN = 0;

    /**
     * Holds the code from the latest request that hit a not-logged-in status; each redirect
     * overwrites it.
     */
    private int requestFrom;

    /**
     * Created by getDataServiceInstance on first use and reused afterwards.
     */
    private IDataService iDataService;

    /**
     * Logs the intent's class, then finishes this activity only for the "ExitApp" action.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(TAG, "onReceive:intent.getClass()=" + intent.getClass());
            String action = intent.getAction();
            if ("ExitApp".equals(action)) {
                Log.v(TAG, "I am " + getLocalClassName() + ",now finishing myself...");
                finish();
            }
        }

    };

    /**
     * 获取当前绑定的applicationContext
     *
     * @return applicationContext
     */
    public GznsApplication getGznsApplication() {

        return GznsApplicationUtil.getGznsApplication(this);
    }

    /**
     * 获取关于用户的全部信息
     *
     * @return 用户信息实体,内部包含基本信息
     */
    public UserInfoEntity getUserInfoEntity() {

        return this.getGznsApplication().getLoginUser();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v(TAG, "onCreate -> " + StringUtil.toString(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExitApp");
        // Paired with unregisterReceiver in onDestroy, which throws if this registration never
        // ran.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart -> " + StringUtil.toString(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume -> " + StringUtil.toString(this));
        // Makes the resumed list screen the context ToastUtil uses for later messages.
        ToastUtil.setContext(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        Log.v(TAG, "onPause -> " + StringUtil.toString(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop -> " + StringUtil.toString(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v(TAG, "onRestart -> " + StringUtil.toString(this));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.v(TAG, "onDestroy -> " + StringUtil.toString(this));
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v(TAG, "onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.v(TAG, " --> onCreateOptionsMenu");
        MenuInflater menuInflater = getMenuInflater();
        // Loads the shared menu_common menu; returning true lets it be shown.
        menuInflater.inflate(R.menu.menu_common, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        Log.v(TAG, " --> onOptionsItemSelected");
        Log.v(TAG, "itemId = " + item.getItemId());

        switch (item.getItemId()) {
            case R.id.menu_quit:
                Log.v(TAG, "退出！！");
                // Quitting clears the stored login, then broadcasts ExitApp so all listening
                // activities finish, this one included.
                this.getGznsApplication().clearLoginInfo();
                exitApp();

                break;
            default:
                break;
        }
        // Every item is reported as handled, so subclasses must override to act on their own
        // items.
        return true;
    }

    public void exitApp() {
        Log.v(TAG, "exitApp");
        Intent intent = new Intent();
        intent.setAction("ExitApp");

        sendBroadcast(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v(TAG, "onTouchEvent");
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only touches not consumed by a view reach here; ACTION_UP hides the keyboard
                // before normal handling.
                dismissKeyboard();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 隐藏键盘
     */
    public void dismissKeyboard() {
        Log.v(TAG, "dismissKeyboard");
        try {
            // Skips hiding when no view has focus. Any exception is logged and swallowed.
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 2);
            }
        } catch (Exception e) {
            Log.e(TAG, StringUtil.toString(e));
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the login screen replays the request remembered in requestFrom.
        if (requestCode == TO_LOGIN) {
            // resultCode is not checked, so the replay runs whether or not a sign-in happened.
            doRequestAfterLogin(requestFrom);
        }
    }

    /**
     * Default only logs. Subclasses override it to resend the request named by _requestFrom.
     */
    public void doRequestAfterLogin(int _requestFrom) {
        Log.v(TAG, "doRequestAfterLogin");
    }

    /**
     * One DataServiceImpl per activity, created on the first request.
     */
    private IDataService getDataServiceInstance() {
        if (iDataService == null) {
            iDataService = new DataServiceImpl();
        }
        return iDataService;
    }


    /**
     * Returns the service's result as is: no stat check and no null replacement.
     */
    public <T> ResultEntity<T> requestForResultEntity(String reqJson, String fi,
                                                      TypeToken<ResultEntity<T>> token) {
        ResultEntity<T> result = getDataServiceInstance().requestForResultEntity(reqJson, fi, token);


        return result;
    }

    public <T> ResultEntity<T> requestForResultEntity(int _requestFrom,
                                                      ReqParamEntity reqEntity, String fi, TypeToken<ResultEntity<T>> token) {
        Log.v(TAG, "requestForResultEntity");
        ToastUtil.setContext(this);
        ResultEntity<T> result = getDataServiceInstance()
                .requestForResultEntity(this, reqEntity, fi, token);
        // stat and msg are logged before the login check so every response can be traced.
        if (result != null) {
            Log.v(TAG, "stat=" + result.getStat());
            Log.v(TAG, "msg=" + result.getMsg());
        }
        // A not-logged-in stat saves _requestFrom and opens LoginActivity with
        // openLoginFrom=invalidST. The result is still returned to this caller.
        if (result != null && Global.isNotLoginStat(result.getStat())) {

            requestFrom = _requestFrom;
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("openLoginFrom", "invalidST");
            startActivityForResult(loginIntent, TO_LOGIN);
        }

        Log.v(TAG, "===========================");

        // A null result becomes an empty ResultEntity, so this overload never returns null.
        if (result == null) {
            result = new ResultEntity<T>();
        }

        return result;
    }

    public void showMsgByToast(Context context, String showMsg) {
        Log.v(TAG, "showMsgByToast->context=" + StringUtil.toString(context));
        // A null context or blank message returns silently; otherwise ToastUtil shows it with the
        // given context.
        if (context == null || StringUtil.isBlank(showMsg)) {
            return;
        }
        ToastUtil.showMsg(context, showMsg);
    }

}
