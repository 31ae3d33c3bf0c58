/*
 * Base Activity that gives subclasses shared plumbing. An "ExitApp" receiver is registered in
 * onCreate and unregistered in onDestroy, so one exitApp broadcast finishes every live activity
 * listening for it. A touch ending with ACTION_UP hides the soft keyboard. The request helpers go
 * through a lazily created DataServiceImpl. When a response's stat passes Global.isNotLoginStat,
 * they clear the stored login, save the caller's requestFrom code and open LoginActivity for
 * result. onActivityResult then hands that code to doRequestAfterLogin, which subclasses override
 * to resend. loadData instead passes the result to a callback through GznsHttpRequest.
 */
package com.lanvevan.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.CoreResult;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.common.IDataService;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.common.http.GznsHttpRequest;
import com.lanvevan.common.impl.DataServiceImpl;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.GznsApplicationUtil;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * @Description 基Activity类，提供一些基本的操作
 */
public class BaseActivity extends Activity {
    private String TAG = "BaseActivity";
    /**
     * Request code for the login screen; onActivityResult compares against it to recognise a
     * return from LoginActivity.
     */
    private final static int TO_LOGIN = 0;

    /**
     * Created on the first request by getDataServiceInstance and reused for every later request of
     * this activity.
     */
    private IDataService iDataService;
    /**
     * Caller-chosen code saved when a request hits a not-logged-in status. It is given back to
     * doRequestAfterLogin so the subclass knows which request to repeat. Only the most recent one
     * is kept, since each redirect overwrites it.
     */
    private int requestFrom;


    /**
     * Finishes this activity when an "ExitApp" broadcast arrives; any other action is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("ExitApp".equals(action)) {
                finish();
            }
        }

    };

    /**
     * 显示加载数据的view
     *
     * @return
     */
    public View getLoadingView() {

        // The view is inflated with no parent. The caller must add it to a container, and the
        // layout root's layout_ attributes are not applied.
        LayoutInflater layoutInflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;

        view = layoutInflater.inflate(R.layout.loading_view, null);

        return view;
    }

    /**
     * @return 显示加载数据的view
     */
    public View getLoadingViewCover() {

        // Same as getLoadingView, but inflates the custom_progressbar layout.
        LayoutInflater layoutInflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;

        view = layoutInflater.inflate(R.layout.custom_progressbar, null);

        return view;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This registration is paired with unregisterReceiver in onDestroy. A subclass that
        // skipped super.onCreate would make that unregister call throw.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExitApp");
        registerReceiver(broadcastReceiver, filter);
    }

    public GznsApplication getGznsApplication() {

        return GznsApplicationUtil.getGznsApplication(this);
    }

    public UserInfoEntity getUserInfoEntity() {

        return this.getGznsApplication().getLoginUser();
    }


    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Each activity that comes to the front becomes the context ToastUtil holds, so later
        // ToastUtil messages use it.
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
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Every subclass gets the shared menu_common menu; returning true lets it be shown.
        menuInflater.inflate(R.menu.menu_common, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_quit:

                // Quitting first clears the login, then broadcasts ExitApp so every listening
                // activity finishes.
                this.getGznsApplication().clearLoginInfo();
                exitApp();

                break;
        }
        // Returns true for every item, including ones not handled here, so a subclass must
        // override to handle its own items.
        return true;
    }

    public void exitApp() {

        // The broadcast also reaches this activity's own receiver, so the sender finishes along
        // with the others.
        Intent intent = new Intent();
        intent.setAction("ExitApp");

        sendBroadcast(intent);
    }

    public void execToast(final Toast toast) {

        // Shows the toast 10 ms later from the Timer's thread, then cancels the timer so its
        // thread ends. Each call uses a new Timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                toast.show();
                timer.cancel();
            }
        }, 10);
    }

    /**
     * Listener to attach to views. It hides the keyboard when a touch ends and returns false, so
     * the view still handles the event itself.
     */
    public class HideSoftInputTouchListener implements View.OnTouchListener {

        public boolean onTouch(android.view.View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    dismissKeyboard();
                    break;
                case MotionEvent.ACTION_DOWN:

                    break;
                default:
                    break;
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only touches that no view consumed reach here. ACTION_UP hides the keyboard, then normal
        // handling continues.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                dismissKeyboard();
                break;
            case MotionEvent.ACTION_DOWN:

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
        try {
            // When no view has focus there is no window token to use, and nothing is hidden. Any
            // exception is printed and swallowed.
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the login screen replays the request recorded in requestFrom; after a sign-in
        // LoginActivity.go() answers RESULT_CANCELED.
        if (requestCode == TO_LOGIN) {
            // resultCode is not checked, so the replay also runs when the user leaves the login
            // screen without signing in.
            doRequestAfterLogin(requestFrom);
        }
    }

    /**
     * Empty hook: subclasses override it to repeat the request identified by _requestFrom after
     * the login screen returns.
     */
    public void doRequestAfterLogin(int _requestFrom) {
    }

    private IDataService getDataServiceInstance() {
        if (iDataService == null) {
            iDataService = new DataServiceImpl();
        }
        return iDataService;
    }

    /**
     * Passes reqJson straight to the data service and returns its result unchanged. It skips the
     * login redirect and the null replacement that the overloads below apply.
     */
    @Deprecated
    public <T> ResultEntity<T> requestForResultEntity(String reqJson, String fi,
                                                      TypeToken<ResultEntity<T>> token) {
        ResultEntity<T> result = getDataServiceInstance().requestForResultEntity(reqJson, fi, token);


        return result;
    }

    @Deprecated
    public <T> ResultEntity<T> requestForResultEntity(int _requestFrom,
                                                      ReqParamEntity reqEntity, String fi, TypeToken<ResultEntity<T>> token) {
        ToastUtil.setContext(this);
        ResultEntity<T> result = getDataServiceInstance()
                .requestForResultEntity(this, reqEntity, fi, token);
        // On a not-logged-in stat, the stored login is cleared, _requestFrom is saved and
        // LoginActivity opens with openLoginFrom=invalidST. The stale result is still returned to
        // this caller.
        if (result != null && Global.isNotLoginStat(result.getStat())) {
            doDealGznsApplication();

            requestFrom = _requestFrom;
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("openLoginFrom", "invalidST");
            startActivityForResult(loginIntent, TO_LOGIN);
        }

        // Replacing null with an empty ResultEntity means this method never returns null.
        if (result == null) {
            result = new ResultEntity<T>();
        }

        return result;
    }

    /**
     * Raw-typed twin of the method above for a TypeToken<ResultEntity>, with the same login
     * redirect and null replacement.
     */
    @Deprecated
    public ResultEntity requestForResultEntity2(int _requestFrom,
                                                ReqParamEntity reqEntity, String fi, TypeToken<ResultEntity> token) {
        ToastUtil.setContext(this);
        ResultEntity result = getDataServiceInstance()
                .requestForResultEntity(this, reqEntity, fi, token);
        if (result != null && Global.isNotLoginStat(result.getStat())) {
            doDealGznsApplication();

            requestFrom = _requestFrom;
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("openLoginFrom", "invalidST");
            startActivityForResult(loginIntent, TO_LOGIN);
        }

        if (result == null) {
            result = new ResultEntity();
        }

        return result;
    }

    /**
     * Uploads contentBody to actionUrl through the data service. It applies the same not-logged-in
     * redirect and the same empty-result replacement for null.
     */
    public <T> ResultEntity<T> uploadFile(int _requestFrom,
                                          String actionUrl, ContentBody contentBody, TypeToken<ResultEntity<T>> token) {
        ToastUtil.setContext(this);
        ResultEntity<T> result = getDataServiceInstance()
                .uploadFile(actionUrl, contentBody, token);
        if (result != null && Global.isNotLoginStat(result.getStat())) {
            doDealGznsApplication();

            requestFrom = _requestFrom;
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("openLoginFrom", "invalidST");
            startActivityForResult(loginIntent, TO_LOGIN);
        }

        if (result == null) {
            result = new ResultEntity<T>();
        }

        return result;
    }

    /**
     * Only clears the application's login info; the callers open the login screen themselves.
     */
    private void doDealGznsApplication() {
        this.getGznsApplication().clearLoginInfo();
    }

    /**
     * 用于弹出消息
     *
     * @param context 上下文
     * @param showMsg 显示的text
     */
    public void showMsgByToast(Context context, String showMsg) {
        // Returns silently for a null context or a blank message.
        if (context == null || StringUtil.isBlank(showMsg)) {
            return;
        }
        ToastUtil.showMsg(context, showMsg);
    }

    /**
     * 用于弹出持续时间长的消息
     *
     * @param context 上下文
     * @param showMsg 显示的text
     */
    public void showMsgByToastAlways(Context context, String showMsg) {
        // Shows the message with this activity as context, ignoring the context argument; only a
        // blank message is skipped.
        if (StringUtil.isBlank(showMsg)) {
            return;
        }
        ToastUtil.showMsgAlways(this, showMsg);
    }

    public void validateIsLogon() {
        this.getGznsApplication().isLogon();
    }


    /**
     * 发起请求，结果交给callback处理
     * @param _if
     * @param request
     * @param callback
     * @param resultClass
     */
    public void loadData(String _if, CoreRequest request,
                         BaseResultCallBack callback, Class<? extends CoreResult> resultClass) {
        // The result reaches callback instead of being returned, and no not-logged-in redirect
        // happens here. An exception while starting the request is printed and not rethrown.
        try {
            GznsHttpRequest.getInstance()
                    .requestForResult(this, _if, request, callback, resultClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
