/*
 * Keeps the local store of third-party apps in step with the server. getSoftFromRemote sends the
 * stored list version, and getSoftInfoDetailFromRemote sends one app's stored data version,
 * through SoftDataRequest. The shared callbacks below then write the returned data through
 * SoftDBHelper and SysPropertyDBHelper and call the waiting listener. The context, both database
 * helpers and one pending listener per request kind live in static fields, so init must have run
 * before a callback fires; each public call runs it first. A second call before the first answer
 * replaces the pending listener, and each callback clears it when done.
 */
package com.lanvevan.activity.soft.view;

import android.content.Context;
import android.util.Log;

import com.quaviro.common.data.SoftDataRequest;
import com.quaviro.core.bean.CoreResult;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.soft.SoftData;
import com.lanvevan.datainfo.nettran.soft.SoftResult;
import com.lanvevan.datainfo.nettran.soft.bean.SoftInfo;
import com.lanvevan.datainfo.nettran.soft.infodetail.SoftInfoDetailData;
import com.lanvevan.datainfo.nettran.soft.infodetail.SoftInfoDetailResult;
import com.lanvevan.db.SoftDBHelper;
import com.lanvevan.db.SysPropertyDBHelper;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.db.table.SysPropertyTable;
import com.lanvevan.util.StringUtil;

import java.util.List;

/**
 * 功能概述：获取第三方应用相关数据工具类
 *
 * 使用范例：后台获取第三方应用信息
 * 		SoftUtil.getSoftFromRemote(SoftAllView.this.context, new ISoftUpdateListener()
	{
		@Override
		public void refresh()
		{
			TODO:更新界面（ps：需要异步加载图片需自行处理，详细范例请参考SoftAllView）
		}
	});
 * 
 * 		单个刷新第三方应用信息详情
		SoftUtil.getSoftInfoDetailFromRemote(SoftAllView.this.context,selData.getApp_id(),new ISoftUpdateListener()
		{
			@Override
			public void refresh()
			{
				TODO:更新界面
			}
		});
 */
public class SoftUtil
{
	private static String TAG = "SoftUtil";//LOG标志
	
	/**
	 * 第三方应用更新监听
	 */
	private static ISoftUpdateListener columnUpdateListener;
	
	/**
	 * 第三方应用更新详情监听
	 */
	private static ISoftUpdateListener softInfoDetailUpdateListener;
	
	private static SoftDBHelper softDBHelper;
	
	private static SysPropertyDBHelper sysPropertyDBHelper;
	
	private static Context context;
	
	/**
	 * Keeps the application context rather than the caller's, so a short-lived Activity passed in
	 * is not held by these static fields; a null argument leaves any earlier state untouched.
	 */
	public static void init(Context _context)
	{
		if(_context!=null)
		{
			context = _context.getApplicationContext();
			softDBHelper = SoftDBHelper.getInstance(context);
			sysPropertyDBHelper = SysPropertyDBHelper.getInstance(context);
		}
	}
	
	/**
	 * 获取第三方应用信息
	 * @param context
	 * @param _columnUpdateListener 第三方应用更新监听
	 */
	public static void getSoftFromRemote(Context context, ISoftUpdateListener _columnUpdateListener)
	{
		// With no context no request is made; only a listener still pending from an earlier call
		// is refreshed, and the one passed in is neither stored nor called.
		if(context == null)
		{
			if(columnUpdateListener!=null)
			{
				columnUpdateListener.refresh();
			}
		}
		else
		{
			init(context);
			columnUpdateListener = _columnUpdateListener;
			//读取数据，获取数据版本号
			SysPropertyTable sysPropertyTable = sysPropertyDBHelper.getSysPropertyTable("thrid_app_version");
			// A missing row or blank value is sent as an empty version; after a successful sync
			// the callback stores the server's version under the same key.
			SoftDataRequest.getThirdAppData(context, sysPropertyTable != null && StringUtil.isNotBlank(sysPropertyTable.getProperty_value()) ? sysPropertyTable.getProperty_value() : "", softResultCallBack, SoftResult.class);
		}
	}
	
	/**
	 * 获取第三方应用详情信息
	 * @param context
	 * @param softId 一体化ID
	 * @param _columnUpdateListener 第三方应用更新详情监听
	 */
	public static void getSoftInfoDetailFromRemote(Context context, String softId, ISoftUpdateListener _columnUpdateListener)
	{
		if(context == null)
		{
			if(softInfoDetailUpdateListener!=null)
			{
				softInfoDetailUpdateListener.refresh();
			}
		}
		else
		{
			init(context);
			softInfoDetailUpdateListener = _columnUpdateListener;
			// Without a local record for softId the version stays empty.
			SoftInfoTable softInfoTable = softDBHelper.getSoftInfoTable(softId);
			String version = "";//数据版本号
			
			if(softInfoTable!=null)
			{
				version = StringUtil.trim(softInfoTable.getData_version());
			}
			SoftDataRequest.getSoftInfoDetail(context, softId, version, softInfoDetailResultCallBack, SoftInfoDetailResult.class);
		}
	}
	
	private static BaseResultCallBack softResultCallBack = new BaseResultCallBack()
	{
		@Override
		public void onPreExecute() 
		{

		}
		
		@Override
		public void onPostExecute(CoreResult result) 
		{
			if(result != null)
			{
				try 
				{
					// Only the first SoftData element is read.
					SoftData[] softData = result.getData(SoftData[].class);
					if(softData != null && softData.length > 0)
					{
						Log.v(TAG, "是否有更新版本：" + softData[0].getHasUpdate());
						// The flag is trimmed before the match, so " NO " also counts; for any
						// other value nothing is saved, the stored version is kept and the
						// listener is not called, but it is still cleared below.
						if("NO".equals(StringUtil.toString(softData[0].getHasUpdate()).trim()))	//没有更新，刷新本地数据库
						{
							softDBHelper.save(softData[0].getSoftCategoryList(), softData[0].getSoftInfoList());
							if(columnUpdateListener != null)
							{
								columnUpdateListener.refresh();
							}
							// The version is stored after the save, so the next request reports
							// the data now held locally.
							sysPropertyDBHelper.saveOrUpdateSysPropertyTable("thrid_app_version", softData[0].getVersion(), "");
						}
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Runs after null results and caught exceptions too, so each stored listener fires at
			// most once.
			columnUpdateListener = null;
		}
	};
	
	private static BaseResultCallBack softInfoDetailResultCallBack = new BaseResultCallBack()
	{
		@Override
		public void onPreExecute()
		{

		}
		
		@Override
		public void onPostExecute(CoreResult result)
		{
			if(result != null)
			{
				try 
				{
					SoftInfoDetailData[] softInfoDetailData = result.getData(SoftInfoDetailData[].class);
					if(softInfoDetailData!=null&&softInfoDetailData.length>0)
					{
						for(SoftInfoDetailData detailData:softInfoDetailData)
						{
							List<SoftInfo> softinfoList = detailData.getSoftInfoList();
							if(softinfoList!=null&&softinfoList.size()>0)
							{
								for(SoftInfo softinfo:softinfoList)
								{
									// A record marked YES carries all fields and replaces or
									// creates the whole row; any other record only updates the
									// subscribe count of the existing row.
									if("YES".equals(StringUtil.trim(softinfo.getIsRtnAllField())))//全量更新
									{
										softDBHelper.saveOrUpdateSoftInfoTable(SoftDBHelper.SoftInfo2SoftInfoTable(softinfo));
									}
									else
									{
										softinfo.setApp_ver_code(100);//增量更新，订阅数量
										softDBHelper.updateSoftInfoSubscribeCount(SoftDBHelper.SoftInfo2SoftInfoTable(softinfo));
									}
								}
							}
						}
						// Called once after all records are handled, and only when the array is
						// non-empty; an exception part-way skips the remaining records and the
						// refresh.
						if(softInfoDetailUpdateListener!=null)
						{
							softInfoDetailUpdateListener.refresh();
						}
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			softInfoDetailUpdateListener = null;
		}
	};
}
