/*
 * Shows long toasts. showMsg stores the first caller's context in a weak slot and shows messages
 * only for that same context; other contexts cancel the cached toast instead. setContext replaces
 * the slot, showMsg2 always uses the stored context, and showMsgAlways shows for any caller.
 */
package com.lanvevan.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 消息显示工具类
 */
public class ToastUtil {

    private static String TAG = "ToastUtil";

    /**
     * Held weakly so the stored context can be collected; once it is, the next showMsg adopts its
     * caller.
     */
    private static WeakReference<Context> context = new WeakReference<Context>(null);

    private static Toast toast = null;

    /**
     * Built once from the application context and reused; it is the object that cancel acts on.
     */
    private static Toast getToast(Context context) {
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        return toast;
    }

    public static void showMsg(Context _context, String msg) {
        toast = getToast(_context);
        if (context.get() == null) {
            context = new WeakReference<Context>(_context);
        }
        if (context.get() == _context) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        } else {
            toast.cancel();
        }
    }

    public static void setContext(Context _context) {
        context = new WeakReference<Context>(_context);
    }

    public static void showMsg2(Context _context, String msg) {
        Toast.makeText(context.get(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showMsgAlways(Context _context, String msg) {
        Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
    }

}
