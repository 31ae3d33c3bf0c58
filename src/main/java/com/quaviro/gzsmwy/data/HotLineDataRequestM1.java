/*
 * Builds and sends three hotline requests: submitting a new item, fetching one item's detail, and
 * sending a score for an item. Each method fills a DataRequestM1 with a fixed module name, an
 * authentication flag, a param object and the caller's description. It then hands the request to
 * DataRequestHelpM1.request together with the task id, the callbacks and a trailing string code,
 * which is passed through unchanged.
 */
package com.quaviro.gzsmwy.data;

import android.content.Context;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.framework.data.http.IBaseResultCallBack;
import com.quaviro.framework.data.http.m1.DataRequestHelpM1;
import com.quaviro.framework.data.http.m1.bean.DataRequestM1;
import com.quaviro.gzsmwy.data.bean.hotline.detail.HotlineZxtsDetailParam;
import com.quaviro.gzsmwy.data.bean.hotline.evaluate.EvaluateParam;
import com.quaviro.gzsmwy.data.bean.hotline.publish.PublishZxtsParam;
import com.lanvevan.util.StringUtil;

public class HotLineDataRequestM1 extends DataRequestHelpM1 {
    public static void submitZxts(int taskId, Context context, PublishZxtsParam publishZxtsParam, String filePath, String description, IBaseResultCallBack iBaseResultCallBack, ITaskListener listener) {
        DataRequestM1<PublishZxtsParam> dataRequestM1 = new DataRequestM1<>();
        dataRequestM1.setModule("MTS_BXRS_ZXTS_SUBMIT_NEW");
        dataRequestM1.setAuthenticate(true);
        dataRequestM1.setParam(publishZxtsParam);
        dataRequestM1.setDescription(description);
        // A file is attached only when filePath is not blank; otherwise the same request goes out
        // without the upload flag.
        if (StringUtil.isNotBlank(filePath)){
            dataRequestM1.setUpload(true);
            dataRequestM1.addFile(filePath);
        }
        DataRequestHelpM1.request(taskId, context, dataRequestM1, iBaseResultCallBack, listener, "12");
    }

    public static void getZxtsDetail(int taskId, Context context, String id, String description, IBaseResultCallBack iBaseResultCallBack, ITaskListener listener) {
        DataRequestM1<HotlineZxtsDetailParam> dataRequestM1 = new DataRequestM1<>();
        HotlineZxtsDetailParam detailParam = new HotlineZxtsDetailParam();
        detailParam.slbhSeq = id;
        // Start and end index are both 1, which asks for a one-row window, so only the first
        // record matching slbhSeq is requested.
        detailParam.sindex = "1";
        detailParam.eindex = "1";
        dataRequestM1.setModule("MTS_BXRS_ALLZXTSLB");
        // Unlike submit and evaluate, this lookup is sent without authentication.
        dataRequestM1.setAuthenticate(false);
        dataRequestM1.setParam(detailParam);
        dataRequestM1.setDescription(description);
        DataRequestHelpM1.request(taskId, context, dataRequestM1, iBaseResultCallBack, listener, "19");
    }

    public static void evaluate(int taskId, Context context,String slbhSeq,int sat_content, String description, IBaseResultCallBack iBaseResultCallBack) {
        DataRequestM1<EvaluateParam> dataRequestM1 = new DataRequestM1<>();
        EvaluateParam evaluateParam = new EvaluateParam();
        evaluateParam.setId(slbhSeq);
        evaluateParam.setScore(sat_content);
        dataRequestM1.setModule("MTS_BXRS_ZXTSPF");
        dataRequestM1.setAuthenticate(true);
        dataRequestM1.setParam(evaluateParam);
        dataRequestM1.setDescription(description);
        // Passes null as the listener because this method takes no ITaskListener, so the caller
        // learns the outcome only through iBaseResultCallBack.
        DataRequestHelpM1.request(taskId, context, dataRequestM1, iBaseResultCallBack,null,"12");
    }

}
