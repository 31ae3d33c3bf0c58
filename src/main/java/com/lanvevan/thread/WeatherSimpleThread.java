/*
 * Builds a ReqParamEntity for module "MTS_WEATHER_TODAYWEATHER" and sends it with interface code
 * "20" on a background thread. Only the row list from the returned ResultEntity is posted to the
 * handler, as message what 0. The list arrives as null when there is nothing to pass.
 */
package com.lanvevan.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.util.CommonHttpReq;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class WeatherSimpleThread extends Thread {

    private String TAG = "WeatherSimpleThread";

    private Context context;
    private Handler handler = null;


    public WeatherSimpleThread(Context context, Handler _handler) {
        this.context = context;
        this.handler = _handler;
    }

    @Override
    public void run() {

        CommonHttpReq req = new CommonHttpReq();
        ResultEntity q = req.requestForResultEntity
                (context, getReqParamByModule(
                                "MTS_WEATHER_TODAYWEATHER"
                        )
                        , "20",
                        new TypeToken<ResultEntity>() {
                        });

        // list stays null when the request returned null or the result carried no data list. The
        // handler must therefore accept a null obj.
        List<Map<String, String>> list = null;

        if (q != null && q.getDataList() != null) {
            list = q.getDataList();
        }

        Message message = handler.obtainMessage(0, list);
        handler.sendMessage(message);

        super.run();
    }

    /**
     * Each call creates a fresh ReqParamEntity from context and sets only its module; every other
     * field keeps what the constructor gave it.
     */
    private ReqParamEntity getReqParamByModule(String module) {
        ReqParamEntity reqParam = new ReqParamEntity(context);
        reqParam.setModule(module);
        return reqParam;
    }
}
