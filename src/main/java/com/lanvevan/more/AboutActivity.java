/*
 * Shows an about page in a WebView. onCreate inflates the layout and starts a PageTask, which
 * fetches the about content in the background through BaseActivity's requestForResultEntity. When
 * it finishes, onPostExecute hides the loading overlay. It then renders either the first
 * AboutEntity's HTML or, if the request failed, an introduction page built into the code.
 * executeTask keeps a second request from starting while one is running, and doRequestAfterLogin
 * repeats the request when login reports request code 0.
 */
package com.lanvevan.more;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lanvevan.R;
import com.lanvevan.entity.AboutEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 关于广州市民网页 */

public class AboutActivity extends BaseActivity{
	private PageTask       task;
	/**
	 * Request code passed with the server call and matched in doRequestAfterLogin, where case 0
	 * re-runs the task.
	 */
	private static final int ABOUT_SEARCH = 0;	
	private WebView myWebView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		myWebView = (WebView) findViewById(R.id.myWebView);	
		executeTask();
	}
	
	private void executeTask() {
		// A new PageTask is built each time because an AsyncTask instance can execute only once; a
		// task still RUNNING blocks the new request.
		if (task == null
				|| task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new PageTask(AboutActivity.this);
			task.execute("");
		}
	}
	
	public class PageTask extends AsyncTask<String, Integer, ResultEntity<AboutEntity>> {
		public PageTask(Context context) {
		}
		@Override
		protected void onPreExecute() { 

		}

		@Override
		protected ResultEntity<AboutEntity>doInBackground(String... params) {
			// Runs on the worker thread; the anonymous TypeToken keeps the generic type so the
			// reply can be parsed as ResultEntity<AboutEntity>.
			ResultEntity<AboutEntity> re = requestForResultEntity(ABOUT_SEARCH,getAboutParam(),"21",
					new TypeToken<ResultEntity<AboutEntity>>(){});
			return re;
		}

		@Override
		protected void onProgressUpdate(Integer... values) { 

		}

		@Override
		protected void onPostExecute(ResultEntity<AboutEntity> result) { 
			// The loading overlay is hidden before either branch, so it disappears whether the
			// request succeeded or not.
			RelativeLayout loadlayout = (RelativeLayout) findViewById(R.id.loading);
			loadlayout.setVisibility(View.GONE);
			// On a failed request the fixed introduction HTML below is shown instead of server
			// content.
			if(!result.isSuccess()){
	            myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
				String mystring="<div style=\" margin-left: 10px; margin-right: 10px;\">\r\n" + 
						"\t<h2 align=\"center\">广州市民网页简介</h2>\r\n" + 
						"\t<p style=\"text-indent:2em;font-size:14px;\">广州市政府开全国之先河，在全国首推市民网页。作为智慧广州“五个一”建设的先导工程，广州市市民网页为全体市民建设一个个性化的信息门户，标志着广州政府从被动、分散服务向主动、一站式服务的重大转变。</p>\r\n" + 
						"\t<p style=\"text-indent:2em;font-size:14px;\">广州市民网页（citizen-portal.example）是广州市政府面向市民开通的个性化网页，提供政务信息发布、信息订阅查询、网上办事、政民互动、E站通和市民云服务等服务。目前市民办理市民网页实名认证后，登录网页可订阅公积金、社保、水费、电费、燃气费、移动话费、电信话费、交通违法记录等公共服务资讯；一站式通行人才家园、劳动保障、实名信访、图书文化、志愿服务、献血服务、燃气服务、用电服务等8大类服务；办理并查询政府部门网上办事服务进度及结果，向政府部门提出政策咨询和建议；并享有个性化的网络空间，实现个人对市民邮箱信息、照片集等生活信息的一站式管理。</p>\r\n" + 
						"\t<p style=\"text-indent:2em;font-size:14px;\">广州市民网页的相关功能还在建设完善中，服务资源还会不断增加。在使用中如有任何疑问、建议及意见，请及时与我们联系。</p>\r\n" + 
						"\t<p style=\"text-indent:0em;font-size:14px;\">市民网页服务热线：12343</p>\r\n" + 
						"\t<p style=\"text-indent:0em;font-size:14px;\">市民网页服务邮箱：service@citizen-portal.example</p>\r\n" + 
						"</div>";
				// A null base URL with explicit UTF-8 encoding renders the inline Chinese HTML
				// without needing a file or server URL.
				myWebView.loadDataWithBaseURL(null, mystring,"text/html", "UTF-8", null);
			}else{
					// On success only the first entry's about content is shown; a null or empty
					// list leaves the WebView unchanged.
					if(result.getDataList()!=null&&result.getDataList().size()>0){
						ArrayList<AboutEntity> mData=new ArrayList<AboutEntity>();
						mData=(ArrayList<AboutEntity>) result.getDataList();
						myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
						myWebView.loadDataWithBaseURL(null,mData.get(0).getAboutContent(),"text/html", "UTF-8", null);
					}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		private ReqParamEntity getAboutParam() {
			// The request carries the current user info from BaseActivity, a module name and an
			// empty parameter map.
			ReqParamEntity r = new ReqParamEntity(getUserInfoEntity());
			r.setModule("MTS_SMWY_SMWYJJ");
			Map<String,String> m = new HashMap<String,String>();
			r.setParam(m);
			return r;
		}
	}
	


	public void Back_OnClick(View v){
		this.finish();
	}

	
	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		// Only request code 0, the value of ABOUT_SEARCH, repeats the page request; other codes
		// are ignored here.
		switch (_requestFrom) {
		case 0:
			executeTask();
			break;
		default:
			break;
		}
	}	
}
