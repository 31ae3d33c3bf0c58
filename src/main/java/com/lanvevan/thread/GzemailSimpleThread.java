/*
 * Sends one request on a background thread, built from the stored params string with interface
 * code "15", and passes the resulting ResultEntity to the caller's Handler as message what 0.
 */
package com.lanvevan.thread;

import android.os.Handler;
import android.os.Message;

import com.lanvevan.entity.ResultEntity;
import com.lanvevan.util.CommonHttpReq;
import com.google.gson.reflect.TypeToken;

public class GzemailSimpleThread extends Thread {

    private Handler handler = null;
    private String params;


    public GzemailSimpleThread(String params,Handler _handler) {
        this.handler = _handler;
        this.params = params;
    }

    @Override
    public void run() {

        CommonHttpReq req = new CommonHttpReq();
        ResultEntity<?> q = req.requestForResultEntity
                (params, "15",
                        new TypeToken<ResultEntity>() {
                        });

        // The handler must be non-null. The result travels in msg.obj, so it is processed on the
        // Handler's own thread rather than this one.
        Message message = handler.obtainMessage(0, q);
        handler.sendMessage(message);

        super.run();
    }
}
