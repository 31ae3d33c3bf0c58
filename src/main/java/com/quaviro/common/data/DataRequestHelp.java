package com.quaviro.common.data;

import android.content.Context;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.CoreResult;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.common.http.GznsHttpRequest;

/**
 * @Description Request帮助类
 * 
 */
public abstract class DataRequestHelp {

	/**
	 * @param context
	 * @param fi 服务编码
	 * @param request 请求报文
	 * @param callBack 回调函数
	 * @param resultClass 解析结果的Bean
	 */
	protected static void requestForResult(Context context, String fi, CoreRequest request, BaseResultCallBack callBack,Class<? extends CoreResult> resultClass) {
		// Every data request goes through the shared GznsHttpRequest instance; fi is the service
		// code the subclasses pass, such as "30" or "5".
		GznsHttpRequest.getInstance().requestForResult(context, fi, request, callBack, resultClass);
	}

}
