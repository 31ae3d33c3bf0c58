package com.lanvevan.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 消息显示工具类
 */
public class ToastUtil {

    private static String TAG = "ToastUtil";

    private static Context context = null;

    private static Toast toast = null;

    private static Toast getToast(Context context) {
        if (toast == null) {
            toast = new Toast(context);
        }
        return toast;
    }

    public static void showMsg(Context _context, String msg) {
        toast = getToast(_context);
        if (context == null) {
            context = _context;
        }
        if (context == _context) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        } else {
            toast.cancel();
        }
    }

    public static void setContext(Context _context) {
        context = _context;
    }

    public static void showMsg2(Context _context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showMsgAlways(Context _context, String msg) {
        Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
    }

}
