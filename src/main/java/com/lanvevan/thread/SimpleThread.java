/*
 * Generic background request. run sends reqParam under interfaceCode through CommonHttpReq, with
 * context passed along, and uses the TypeToken to fix the result type T. It then posts that result
 * to the handler as message what 0, with the result in obj.
 */
package com.lanvevan.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.util.CommonHttpReq;
import com.google.gson.reflect.TypeToken;

public class SimpleThread<T> extends Thread {

    private String TAG = "SimpleThread";

    private Handler handler = null;

    private TypeToken<T> token;

    private String interfaceCode;

    private ReqParamEntity reqParam;

    private Context context;


    public SimpleThread(Context context, Handler _handler, ReqParamEntity _reqParam,
                        String _interfaceCode,
                        TypeToken<T> _token) {
        this.context = context;
        this.handler = _handler;
        this.reqParam = _reqParam;
        this.interfaceCode = _interfaceCode;
        this.token = _token;

    }

    @Override
    public void run() {

        CommonHttpReq req = new CommonHttpReq();
        // T comes from the token. For example, a TypeToken<ResultEntity> makes q a ResultEntity.
        T q = req.requestForResultEntity(context, reqParam, interfaceCode, token);

        // The handler must be non-null, and the receiver has to cast msg.obj back to T itself.
        Message message = handler.obtainMessage(0, q);
        handler.sendMessage(message);

        super.run();
    }
}
