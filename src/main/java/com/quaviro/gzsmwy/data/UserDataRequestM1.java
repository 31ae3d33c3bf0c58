/*
 * Sends one authenticated request through DataRequestHelpM1.request, using a param object with no
 * fields set. The caller supplies only the task id, the description and the callbacks.
 */
package com.quaviro.gzsmwy.data;

import android.content.Context;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.framework.data.http.IBaseResultCallBack;
import com.quaviro.framework.data.http.m1.DataRequestHelpM1;
import com.quaviro.framework.data.http.m1.bean.DataRequestM1;
import com.quaviro.gzsmwy.data.bean.user.info.UserInfoParam;

public class UserDataRequestM1 extends DataRequestHelpM1 {
    public static void getLoginUserInfo(int taskId, Context context, String description, IBaseResultCallBack iBaseResultCallBack, ITaskListener listener) {
        DataRequestM1<UserInfoParam> dataRequestM1 = new DataRequestM1<>();
        // No field of this param is set and the method takes no user identifier, so no argument
        // here chooses whose data is requested.
        UserInfoParam userInfoParam = new UserInfoParam();
        dataRequestM1.setModule("MTS_YHXX_GETEXT");
        dataRequestM1.setAuthenticate(true);
        dataRequestM1.setParam(userInfoParam);
        dataRequestM1.setDescription(description);
        DataRequestHelpM1.request(taskId, context, dataRequestM1, iBaseResultCallBack, listener, "13");
    }
}
