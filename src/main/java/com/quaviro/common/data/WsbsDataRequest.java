/*
 * Builds and sends the online-affairs requests: the paged list of the user's matters, a single
 * matter's detail, and the combined-query topic list. Each method fills a param bean, sets the
 * module code on a typed request and forwards it through requestForResult. The list and detail
 * requests use service code "5", and the topic query uses "18".
 */
package com.quaviro.common.data;

import android.content.Context;

import com.quaviro.core.bean.CoreResult;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.wsbs.rdfw.topic.WsbsTopicParam;
import com.lanvevan.datainfo.nettran.wsbs.rdfw.topic.WsbsTopicRequest;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.detail.WdsxDetailParam;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.detail.WdsxDetailRequest;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.list.WdsxRecordParam;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.list.WdsxRecordRequest;
import com.lanvevan.util.StringUtil;

/**
 * @Description 网上办事相关数据请求
 * 
 */
public class WsbsDataRequest extends DataRequestHelp {
	
	/** 网上办事事项列表请求编码 */
	private static final String WDSX_RECORD_LIST_REQUEST = "MTS_BSSX_SXLB_NEW";

	/** 获取我的事项列表数据 */
	public static void getWdsxRecordData(Context context, int sindex, int eindex,BaseResultCallBack callBack, Class<? extends CoreResult> resultClass ) {
		WdsxRecordParam param = new WdsxRecordParam();
		// An index below 1 is left unset, so the param keeps its own default. For example, sindex
		// 0 with eindex 20 sets only the end index.
		if (sindex >= 1) {
			param.setSindex(sindex);
		}
		if (eindex >= 1) {
			param.setEindex(eindex);
		}
		WdsxRecordRequest request = new WdsxRecordRequest();
		request.setModule(WDSX_RECORD_LIST_REQUEST);
		request.setParam(param);
		// The parsed resultClass instance goes to the caller's callback.
		requestForResult(context, "5", request, callBack,resultClass);
	}
	
	/** 网上办事事项详情请求编码 */
	private static final String WDSX_DETAIL_REQUEST = "MTS_BSSX_SXLB_DETAIL";
	
	/** 获取网上办事事项详情数据 */
	public static void getWdsxDetail(Context context, String serialno ,BaseResultCallBack callBack, Class<? extends CoreResult> resultClass) {
		WdsxDetailParam param = new WdsxDetailParam();
		// The serial number is trimmed before it is sent.
		param.setSerialno(StringUtil.trim(serialno));
		WdsxDetailRequest request = new WdsxDetailRequest();
		request.setModule(WDSX_DETAIL_REQUEST);
		request.setParam(param);
		requestForResult(context, "5", request, callBack,resultClass);
	}
	
	/** 网上办事综合查询请求编码 */
	private static final String WSBS_TOPIC_LIST_REQUEST = "MTS_BSSX_WSBS_ETCX";

	/** 获取综合查询的数据 */
	public static void getWsbsTopicData(Context context ,BaseResultCallBack callBack, Class<? extends CoreResult> resultClass ) {
		// The topic query carries an empty param bean, and no caller input is added.
		WsbsTopicParam param = new WsbsTopicParam();
		WsbsTopicRequest request = new WsbsTopicRequest();
		request.setModule(WSBS_TOPIC_LIST_REQUEST);
		request.setParam(param);
		requestForResult(context, "18", request, callBack,resultClass);
	}
	
	
}
