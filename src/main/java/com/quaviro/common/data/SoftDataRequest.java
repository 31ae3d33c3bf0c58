/*
 * Builds request objects for the recommended third-party app services and sends them through the
 * inherited requestForResult. Each method fills a param bean, wraps it in a request tagged with a
 * module code constant, and passes service code "30" along with the callback and result class.
 */
package com.quaviro.common.data;

import android.content.Context;

import com.quaviro.core.bean.CoreResult;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.soft.SoftParam;
import com.lanvevan.datainfo.nettran.soft.SoftRequest;
import com.lanvevan.datainfo.nettran.soft.infodetail.SoftInfoDetailParam;
import com.lanvevan.datainfo.nettran.soft.infodetail.SoftInfoDetailRequest;
import com.lanvevan.datainfo.nettran.soft.subscribe.SoftSubscribeParam;
import com.lanvevan.datainfo.nettran.soft.subscribe.SoftSubscribeRequest;
import com.lanvevan.datainfo.nettran.soft.subscribe.SoftSubscribeResult;
import com.lanvevan.util.StringUtil;

/**
 * @Description 软件相关数据请求
 * 
 */
public class SoftDataRequest extends DataRequestHelp {
	
	/** 三方推荐应用列表请求编码 */
	private static final String SOFT_RECOMM_LIST = "MTS_RECOMM_LIST";

	/** 获取三方推荐应用列表 */
	public static void getThirdAppData(Context context, String version, BaseResultCallBack callBack, Class<? extends CoreResult> resultClass ) {
		// The version string is passed through untrimmed, unlike the ids in the detail request
		// below.
		SoftParam param = new SoftParam();
		param.setVersion(version);
		SoftRequest request = new SoftRequest();
		request.setModule(SOFT_RECOMM_LIST);
		request.setParam(param);
		requestForResult(context, "30", request, callBack,resultClass);
	}
	
	/** 三方推荐详情请求编码 */
	private static final String SOFT_RECOMM_GETAPPDETAIL = "MTS_RECOMM_GETAPPDETAIL";
	
	/** 获取三方推荐详情 */
	public static void getSoftInfoDetail(Context context, String softId, String dataVersion ,BaseResultCallBack callBack, Class<? extends CoreResult> resultClass) {
		SoftInfoDetailParam param = new SoftInfoDetailParam();
		// Both ids are trimmed with StringUtil.trim before they are set.
		param.setSoftId(StringUtil.trim(softId));
		param.setDataVersion(StringUtil.trim(dataVersion));
		SoftInfoDetailRequest request = new SoftInfoDetailRequest();
		request.setModule(SOFT_RECOMM_GETAPPDETAIL);
		request.setParam(param);
		requestForResult(context, "30", request, callBack,resultClass);
	}
	
	private static final String SOFT_SUBSCRIBE_LIST = "MTS_RECOMM_SUB";

	/** 订阅软件 */
	public static void subscribeApp(Context context, String appid) {
		// A blank app id sends nothing at all, and the method returns silently.
		if (!StringUtil.isBlank(appid)) {
			SoftSubscribeParam param = new SoftSubscribeParam();
			param.setSoftId(appid);
			SoftSubscribeRequest request = new SoftSubscribeRequest();
			request.setModule(SOFT_SUBSCRIBE_LIST);
			request.setParam(param);
			// No callback is passed, so the caller gets nothing back from this method. The
			// response is still parsed as SoftSubscribeResult.
			requestForResult(context, "30", request, null,SoftSubscribeResult.class);
		}

	}
	
	
}
