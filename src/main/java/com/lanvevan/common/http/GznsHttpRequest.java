/*
 * Sends a backend request through CoreHttpRequest after filling in the user and password fields,
 * or defers it to the login flow. Credentials come from the application's login user when the
 * context is an Activity. For other contexts the userInfoBean kept from an earlier Activity call
 * is used. With no user and a module that needs a security check, the request is wrapped in a
 * RequestConfig and passed to GznsLoginFilter, whose observer calls requestForResult again after
 * login.
 */
package com.lanvevan.common.http;

import android.app.Activity;
import android.content.Context;

import com.quaviro.core.bean.CoreRequest;
import com.quaviro.core.bean.CoreResult;
import com.quaviro.core.http.CoreHttpRequest;
import com.lanvevan.GznsApplication;
import com.lanvevan.common.GznsLoginFilter;
import com.lanvevan.config.Global;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.ModuleUtil;
import com.lanvevan.util.StringUtil;

/**
 **供分享平台访问通用请求模板类
 **
 */
public class GznsHttpRequest {

	// ============================================发送请求,返回请求结果===================================================

	protected String TAG = "GznsHttpRequest";
	private static GznsHttpRequest instance;
	private UserInfoEntity userInfoBean;
	/**
	 * The base address is passed through Global.backendUrl on every send.
	 */
	private String url = "https://portal.example/api/MTDataProvider/service";

	protected GznsHttpRequest() {
	}

	public static GznsHttpRequest getInstance() {
		if (instance == null) {
			instance = new GznsHttpRequest();
		}
		return instance;
	}

	/**
	 * 构造请求模板，将请求数据(请求字符串)发出去，获取返回结果
	 * 
	 * @param context
	 * @param fiid
	 * @param req
	 * @param callBack
	 *            callBack 回调处理
	 */
	public void requestForResult(Context context, String fiid, CoreRequest req,
			BaseResultCallBack callBack,
			Class<? extends CoreResult> resultClass) {

		// With a null context nothing is sent and the callback is never called.
		if (context != null) {

			if (context instanceof Activity) {
				GznsApplication app = (GznsApplication) ((Activity) context)
						.getApplication();
				// The field is overwritten on each Activity call, so a logout reaches later calls
				// as null here.
				userInfoBean = app.getLoginUser();
				if (null != req && null != req.getTerminal()) {
					req.getTerminal().setSversion(
							Global.getVerName(context));
				}
			}

			if (userInfoBean != null) {
				// 是否登录
				req.setUser(
						StringUtil.toString(userInfoBean.getLoginAccount())
								.trim());
				req.setPass(StringUtil.toString(userInfoBean.getSt()).trim());
			} else {
				// Anonymous credentials are set before the module check, so a module that needs no
				// check is sent as anonymous.
				req.setUser("anonymous");
				req.setPass("anonymous");
				boolean needCheck = ModuleUtil.getInstance(context)
						.needSecurityCheck(req.getModule());
				if (needCheck) {
					RequestConfig config = new RequestConfig(context, fiid, req,
							callBack, resultClass);
					GznsLoginFilter.getInstance().check(context, config);
					// The send is skipped here; the request goes out only when the login observer
					// replays it.
					return;
				}
			}

			CoreHttpRequest coreHttp = CoreHttpRequest.requestWithURL(context,
					Global.backendUrl(url), fiid, req, true);
			// The call returns at once; the result is parsed as resultClass and delivered to
			// callBack.
			coreHttp.startAsynRequestForGqResult(callBack, resultClass);
		}
	}

}
