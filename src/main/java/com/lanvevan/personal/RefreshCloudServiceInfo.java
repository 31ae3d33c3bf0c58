/*
 * Sends the same MTS_CLOUD_CERT_USEINFO request as CloudServiceActivity without needing a screen,
 * and writes myspace_surplus and the mycert_type list into the GznsApplication cache map.
 * getCloudCertUseInfo stores the caller's context first, because both getReqParamEntity and the
 * handler reach the application through it. A null context sends nothing.
 */
package com.lanvevan.personal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvevan.GznsApplication;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.thread.SimpleThread;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 刷新云服务信息
 */
public class RefreshCloudServiceInfo {

	/**
	 * Set on each getCloudCertUseInfo call and read later by certUserInfoHandler, so a later call
	 * replaces the context that earlier responses will use.
	 */
	private Context context;

	public void getCloudCertUseInfo(Context _context) {
		this.context = _context;
		if(context != null){
			SimpleThread<ResultEntity<Map>> simpleThread = new SimpleThread<ResultEntity<Map>>(context,
					this.certUserInfoHandler, this.getReqParamEntity(),
					"24", new TypeToken<ResultEntity<Map>>() {
			});
			simpleThread.start();
		}
	}

	// 获取查询云服务使用信息的入参.
	private ReqParamEntity getReqParamEntity() {
		// The login user comes from the context's application, which must be a GznsApplication or
		// this cast throws.
		ReqParamEntity reqParamEntity = new ReqParamEntity(((GznsApplication)context.getApplicationContext()).getLoginUser());
		reqParamEntity.setModule("MTS_CLOUD_CERT_USEINFO");			// 接口名称
		return reqParamEntity;
	}

	/**
	 * A field initializer, so the Handler binds to the Looper of the thread that constructs this
	 * object.
	 */
	final Handler certUserInfoHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			try {
				ResultEntity<Map> result = (ResultEntity<Map>) msg.obj;
				if(null != result && result.isSuccess()){
					// Only null is checked here. An empty list makes get(0) throw, the outer catch
					// absorbs it, and the cache stays unchanged.
					if(null!=result.getDataList() ){
						Map m=result.getDataList().get(0);
						String size=StringUtil.toString(m.get("myspace_surplus"));
						((GznsApplication)context.
								getApplicationContext()).getCacheMap().put("myspace_surplus", size);

						try {
							List l=(ArrayList) m.get("mycert_type");
							((GznsApplication)context.
									getApplicationContext()).getCacheMap().put("list_mycert_type", l);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
