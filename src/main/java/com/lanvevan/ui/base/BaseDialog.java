/*
 * Base Dialog that keeps the Context it was built with and offers request helpers like the base
 * activities, through a lazily created DataServiceImpl. There is no login redirect: results come
 * back as the service returns them, and only requestForResultEntity2 replaces null with an empty
 * ResultEntity. A touch that ends on the dialog hides the soft keyboard, and showMsgByToast shows
 * a long Toast directly.
 */
package com.lanvevan.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.CoreResult;
import com.lanvevan.common.IDataService;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.common.http.GznsHttpRequest;
import com.lanvevan.common.impl.DataServiceImpl;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

/**
 * <strong>BaseDialog</strong><br>
 * <p>
 * 对话框基类
 * </p>
 */
public class BaseDialog extends Dialog {
    private String TAG = "BaseDialog";
    /**
     * Public and set by every constructor, so subclasses can reach the context the dialog was
     * created with.
     */
    public Context context;
    private IDataService iDataService;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP hides the keyboard before the normal Dialog handling runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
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
        try {
            // Uses the dialog's own focused view and its window token. Nothing happens when no
            // view has focus, and errors are logged, then swallowed.
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 2);
            }
        } catch (Exception e) {
            Log.e(TAG, StringUtil.toString(e));
            e.printStackTrace();
        }
    }

    /**
     * One DataServiceImpl per dialog, created on its first request.
     */
    private IDataService getDataServiceInstance() {
        if (iDataService == null) {
            iDataService = new DataServiceImpl();
        }
        return iDataService;
    }


    /**
     * Returns the service's result unchanged, null included.
     */
    public <T> ResultEntity<T> requestForResultEntity(String reqJson, String fi,
                                                      TypeToken<ResultEntity<T>> token) {
        ResultEntity<T> result = getDataServiceInstance().requestForResultEntity(reqJson, fi, token);


        return result;
    }

    /**
     * Sends reqEntity with the dialog's stored context and returns the result unchanged. No stat
     * is inspected and null is passed through.
     */
    public <T> ResultEntity<T> requestForResultEntity(int _requestFrom,
                                                      ReqParamEntity reqEntity, String fi, TypeToken<ResultEntity<T>> token) {

        ResultEntity<T> result = getDataServiceInstance()
                .requestForResultEntity(context, reqEntity, fi, token);


        return result;
    }

    public ResultEntity requestForResultEntity2(int _requestFrom,
                                                ReqParamEntity reqEntity, String fi, TypeToken<ResultEntity> token) {

        ResultEntity result = getDataServiceInstance()
                .requestForResultEntity(context, reqEntity, fi, token);


        // Unlike the other dialog helpers, this one turns a null result into an empty
        // ResultEntity.
        if (result == null) {
            result = new ResultEntity();
        }

        return result;
    }

    public void showMsgByToast(Context context, String showMsg) {
        if (context == null || StringUtil.isBlank(showMsg)) {
            return;
        }
        // Built directly with LENGTH_LONG, not through ToastUtil. A null context or blank message
        // returns before this point.
        Toast toast = Toast
                .makeText(
                        context,
                        showMsg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 发起请求，结果交给callback处理
     * @param context
     * @param _if
     * @param request
     * @param callback
     * @param resultClass
     */
    public void loadData(Context context,String _if, CoreRequest request,
                         BaseResultCallBack callback, Class<? extends CoreResult> resultClass) {
        // The context argument, not the stored field, goes to GznsHttpRequest. An exception while
        // starting the request is printed and not rethrown.
        try {
            GznsHttpRequest.getInstance()
                         .requestForResult(context,_if, request, callback, resultClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
