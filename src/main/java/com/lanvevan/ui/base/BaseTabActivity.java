/*
 * Base tab screen that ties each instance to an app-wide "ExitApp" broadcast, a lazily created
 * data service and a login redirect for expired sessions. onCreate registers the receiver and
 * onDestroy unregisters it, so every live screen built on this class finishes when any of them
 * calls exitApp, for example from the quit menu item. The second requestForResultEntity overload
 * sends a request through the data service. When the returned stat means "not logged in", it
 * remembers the caller's request source and opens LoginActivity for a result. onActivityResult
 * later hands that source to doRequestAfterLogin.
 */
package com.lanvevan.ui.base;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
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

public class BaseTabActivity extends TabActivity {
  private String TAG = "BaseTabActivity";
  private IDataService iDataService;
  /**
   * Request code for the login screen; onActivityResult compares against it to know the login flow
   * has returned.
   */
  private static final int TO_LOGIN = 0;
  /**
   * Source id of the last request that got a not-logged-in stat; written just before opening the
   * login screen and read back in onActivityResult.
   */
  private int requestFrom;
  public GznsApplication getGznsApplication(){
    return GznsApplicationUtil.getGznsApplication(this);
  }
  
  /**
   * Description: 便捷访问当前用户登录的用户信息实体<br>
   *
   */
  public UserInfoEntity getUserInfoEntity(){
    return getGznsApplication().getLoginUser();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter();
    filter.addAction("ExitApp");
    // Paired with unregisterReceiver in onDestroy; registering here means the screen hears ExitApp
    // for its whole lifetime, including while stopped.
    this.registerReceiver(broadcastReceiver, filter);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rebinds the shared toast helper to this screen whenever it returns to the foreground.
    ToastUtil.setContext(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.unregisterReceiver(broadcastReceiver);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_common, menu);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.menu_quit:
      // Login info is cleared first, then the broadcast tells every registered screen to finish.
      getGznsApplication().clearLoginInfo();
      exitApp();
      break;
    default:
      break;
    }
    return true;
  }
  
  /**
   * 功能描述: 广播结束App<br>
   */
  public void exitApp() {
    Intent intent = new Intent();
    intent.setAction("ExitApp");
    // Every activity registered for this action receives it, this one included, and calls finish.
    sendBroadcast(intent);
  }
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("ExitApp".equals(action)) {
        Log.v(TAG, "I am " + getLocalClassName() + ",now finishing myself...");
        finish();
      }
    }
  };
  /**
   * Description: 触摸屏幕时，隐藏软键盘
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    // Activity.onTouchEvent only sees touches no view consumed, so lifting a finger on empty
    // screen area ends input once per gesture.
    case MotionEvent.ACTION_UP:
      // 输入结束，隐藏软键盘
      dismissKeyboard();
      break;
    default:
      break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Description: 隐藏软键盘
   */
  public void dismissKeyboard() {
    try {
      // With no focused view there is no window token to hide the keyboard from, so nothing is
      // done.
      if (getCurrentFocus() != null) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result code is not checked, so the retry hook runs whether login succeeded or the user
    // backed out.
    if(requestCode == TO_LOGIN) {
      doRequestAfterLogin(requestFrom);
    }
  }
  
  /**
   * 功能描述: 跳转到登录页面后回到其中一个页面，在onActivityResult中调用回到页面的requestType，达到快速重新进行请求的效果<br>
   * @param _requestFrom
   */
  public void doRequestAfterLogin(int _requestFrom){
    
  }
  
  /**
   * Creates DataServiceImpl on first use and reuses it for the life of this activity.
   */
  private IDataService getDataServiceInstance(){
    if(iDataService == null) {
      iDataService = new DataServiceImpl();
    }
    return iDataService;
  }
  /**
   * Description: Activity内的网络请求<br>
   */
  public <T> ResultEntity<T> requestForResultEntity(String reqJson, String fi, TypeToken<ResultEntity<T>> type) {
    ResultEntity<T> result = 
    getDataServiceInstance().requestForResultEntity(reqJson, fi, type);
    return result;
  }
  
  /**
   * http请求，未登录时跳转到登录页面
   * 
   * @param _requestFrom 请求来源，登录后传给doRequestAfterLogin
   * @return 请求结果，不为null
   */
  public <T> ResultEntity<T> requestForResultEntity(int _requestFrom,
      ReqParamEntity reqEntity, String fi, TypeToken<ResultEntity<T>> type) {
    ToastUtil.setContext(this);
    ResultEntity<T> result = getDataServiceInstance().requestForResultEntity(this,
        reqEntity, fi, type);
    // A null result skips the login check; Global.isNotLoginStat decides which stat codes mean the
    // session is gone.
    if (result != null && Global.isNotLoginStat(result.getStat())) {
      // Stored before startActivityForResult so onActivityResult can pass it on; a second expired
      // request before login returns overwrites it.
      requestFrom = _requestFrom;
      Intent toLoginIntent = new Intent(this, LoginActivity.class);
      toLoginIntent.putExtra("openLoginFrom", "invalidST");
      startActivityForResult(toLoginIntent, TO_LOGIN);
    }
    // A null result becomes an empty ResultEntity, which keeps the javadoc's non-null promise.
    if(result == null) {
      result = new ResultEntity<T>();
    }
    return result;
  }
  
  public void showMsgByToast(Context context, String showMsg) {
    // Returns silently on a null context or a blank message.
    if(context == null || StringUtil.isBlank(showMsg)) {
      return;
    }
    ToastUtil.showMsg(context, showMsg);
  }
}
