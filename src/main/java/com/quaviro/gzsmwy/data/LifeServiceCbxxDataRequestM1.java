/*
 * Sends one authenticated query covering the range between two months for a given code. search
 * copies its arguments into a CbxxSearchParam and sends it through DataRequestHelpM1.request under
 * a single fixed module name.
 */
package com.quaviro.gzsmwy.data;

import android.content.Context;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.framework.data.http.IBaseResultCallBack;
import com.quaviro.framework.data.http.m1.DataRequestHelpM1;
import com.quaviro.framework.data.http.m1.bean.DataRequestM1;
import com.quaviro.gzsmwy.data.bean.lifeservice.cbxx.search.CbxxSearchParam;

public class LifeServiceCbxxDataRequestM1 extends DataRequestHelpM1 {
    public static void search(int taskId, Context context, String startTime, String endTime, String code, String description, IBaseResultCallBack iBaseResultCallBack, ITaskListener listener) {
        DataRequestM1<CbxxSearchParam> dataRequestM1 = new DataRequestM1<>();
        CbxxSearchParam cbxxSearchParam = new CbxxSearchParam();
        // startTime, endTime and code are copied into smonth, emonth and grsbh unchanged, with no
        // format or null check here.
        cbxxSearchParam.smonth = startTime;
        cbxxSearchParam.emonth = endTime;
        cbxxSearchParam.grsbh = code;
        dataRequestM1.setModule("MTS_XXCX_NEWCBXXCX_YB");
        dataRequestM1.setAuthenticate(true);
        dataRequestM1.setParam(cbxxSearchParam);
        dataRequestM1.setDescription(description);
        DataRequestHelpM1.request(taskId, context, dataRequestM1, iBaseResultCallBack, listener, "28");
    }
}
