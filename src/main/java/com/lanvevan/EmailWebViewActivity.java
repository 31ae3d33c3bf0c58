/*
 * Shows mail pages in a WebView that GznsActivity hosts as its "email_tab" tab. The back and home
 * buttons switch tabs through a GznsActivity read from the "gznsActivity" extra. onCreate sets up
 * the view and calls checkAuthAndLoad, which starts PageTask only for the "gzemail" auth type and
 * otherwise shows a hint. PageTask builds the request, stores the page address in url as a side
 * effect and fetches a result; taskListener then loads url or shows the server message. The back
 * button and onPageFinished share the reloadMainAfterBack flag.
 */
package com.lanvevan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.Map;

public class EmailWebViewActivity extends BaseActivity {
	private String TAG = "WebView2Activity";
	private WebView wb;
	private static final int EMAIL_LOAD = 0;

	/**
	 * Written by PageTask.getReqParam on the background thread and read by taskListener after the
	 * task ends; null until the first request is built.
	 */
	private String url;
	private GznsActivity gznsActivity;
	private ImageButton btn_back, btn_home;
	/**
	 * Set by the back button just before goBack and cleared by the next onPageFinished, whichever
	 * page finished.
	 */
	private boolean reloadMainAfterBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_email);
		// 获得父类Activity
		gznsActivity = (GznsActivity) getIntent().getSerializableExtra(
				"gznsActivity");
		wb = (WebView) findViewById(R.id.wv);
		WebSettings wSet = wb.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setBuiltInZoomControls(true);
		wSet.setTextSize(WebSettings.TextSize.SMALLER);
		wb.requestFocus();
		wb.setWebViewClient(new WebViewClient() {
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.v(TAG, "shouldOverrideUrlLoading->url:" + url);
				if (!"about:blank".equals(url)) {
					if (url.indexOf("tel:") >= 0) {
						Log.v(TAG, "电话，不加载");
					} else if (url.indexOf("mailto:") >= 0) {
						Log.v(TAG, "邮箱，不加载");
					} else if (url.indexOf("geo:0,0?q=") >= 0) {
						Log.v(TAG, "地图，不加载");
					} else {
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
				Log.v(TAG, "onPageStarted -> VISIBLE");
				findViewById(R.id.loading).setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.v(TAG, "onPageFinished -> GONE");
				findViewById(R.id.loading).setVisibility(View.GONE);
				view.setContentDescription("------");
				// Only the first page that finishes after a back press is checked; if its URL
				// contains the main mail path, it is fetched again with reload.
				if (reloadMainAfterBack) {
					reloadMainAfterBack = false;
					if (url != null && url.contains("mail.example/tmailer/m/zmain")) {
						Log.v(TAG, "loadurl");
						view.reload();
					}
				}
			}

			public void onLoadResource(WebView view, String url) {
				Log.v(TAG, "onLoadResource->url:" + url);
			}
		});
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "wb.canGoBack()=" + wb.canGoBack());
				Log.v(TAG, "url:" + wb.getUrl());
				// Back walks the WebView history first; with no history left, it switches the host
				// to the home tab.
				if (wb.canGoBack()) {
					reloadMainAfterBack = true;
					wb.goBack();
					Log.v(TAG, "wb.goBack();->url:" + wb.getUrl());
				} else {
					gznsActivity.setTabChecked("home_tab");
				}
			}
		});
		btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setVisibility(View.VISIBLE);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gznsActivity.setTabChecked("home_tab");
			}
		});
		checkAuthAndLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 检查是否登录以及其账号属性
	 */
	private void checkAuthAndLoad() {
		// An exception from the application or its auth type shows the same hint as a non-gzemail
		// login.
		try {
			if ("gzemail".equals(getGznsApplication()
					.getAuthType())) {
				// is gzemail,load url
				executeTask();
			} else {
				Log.v(TAG, "loginType !=gzemail -> GONE");
				findViewById(R.id.loading_process_dialog_progressBar)
						.setVisibility(View.GONE);
				TextView tv = (TextView) findViewById(R.id.hint);
				tv.setTextColor(Color.BLACK);
				tv.setText("请使用市民邮箱帐号登录以查看市民邮箱的邮件！");

			}
		} catch (Exception e) {
			findViewById(R.id.loading_process_dialog_progressBar).setVisibility(
					View.GONE);
			TextView tv = (TextView) findViewById(R.id.hint);
			tv.setTextColor(Color.BLACK);
			tv.setText("请使用市民邮箱帐号登录以查看市民邮箱的邮件！");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press is reported as unhandled without the base handling; repeats and
		// other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		
		// Only EMAIL_LOAD starts the page task again; other codes do nothing here beyond the base
		// call.
		switch (_requestFrom) {
		case EMAIL_LOAD:
			executeTask();
			break;

		default:
			break;
		}

	}

	private TaskAdapter<Map> taskListener = new TaskAdapter<Map>() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask<Map> task, ResultEntity<Map> result) {
			if (result != null) {
				// A failed result whose stat is not "-1" hides the progress bar and shows its
				// message. A successful result, a failed result with stat "-1", or a null result
				// all load url.
				if (!result.isSuccess() && !"-1".equals(result.getStat())) {
					Log.v(TAG, "not success -> GONE");
					findViewById(R.id.loading_process_dialog_progressBar)
							.setVisibility(View.GONE);
					TextView tv = (TextView) findViewById(R.id.hint);
					tv.setTextColor(Color.BLACK);
					tv.setText(result.getMsg());
				} else {
					wb.loadUrl(url);
				}
			} else {
				wb.loadUrl(url);
			}

		}
	};
	private PageTask task;

	private void executeTask() {
		// At most one task runs at a time. A call while one is RUNNING is ignored, and a finished
		// task is replaced because an AsyncTask executes only once.
		if (task == null
				|| task.getStatus() != android.os.AsyncTask.Status.RUNNING) {
			task = new PageTask();
			task.setListener(taskListener);
			// onPageFinished hides this loading view again.
			findViewById(R.id.loading).setVisibility(View.VISIBLE);
			task.execute("");
		}
	}

	public class PageTask extends GenericTask<Map> {
		@Override
		protected ResultEntity<Map> _doInBackground(String... params) {
			// "15" matches if=15 in the URL that getReqParam builds.
			ResultEntity<Map> re = requestForResultEntity(0, getReqParam(),
					"15", new TypeToken<ResultEntity<Map>>() {
					});
			return re;
		}

		/**
		 * Also sets url: the same JSON is URL-encoded and appended after req=, so a space in it
		 * becomes + and a quote becomes %22.
		 */
		private ReqParamEntity getReqParam() {
			ReqParamEntity reqParam = new ReqParamEntity(getUserInfoEntity());
			reqParam.setModule("MTS_GZEMAIL_FORWARD");
			String strParam = JsonUtil.toJson(reqParam, null);
			url = Global.backendUrl("https://www.city-portal.example/gzns/MTDataProvider/service?if=15&req=") + URLEncoder.encode(strParam);
			return reqParam;
		}
	}
}
