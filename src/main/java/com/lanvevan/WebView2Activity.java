/*
 * Shows a web page in a WebView, but only after a prerequisite request for one login type.
 * onCreate sets up the title bar from intent extras, enables JavaScript and zoom, and keeps link
 * navigation inside the WebView. When loginType is "gzemail" it starts GzemailSimpleThread with
 * the "req" extra and this class's Handler. The Handler then either loads the "url" extra or shows
 * the returned message in place of the progress bar. For any other login type the page is never
 * loaded, and a hint asks the user to log in with the mail account.
 */
package com.lanvevan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvevan.entity.ResultEntity;
import com.lanvevan.publicControl.TitleBar;
import com.lanvevan.thread.GzemailSimpleThread;
import com.lanvevan.ui.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class WebView2Activity extends BaseActivity {
	private String TAG = "WebView2Activity";
	private WebView wb;
	private String url;
	private Intent intent;
	private ResultEntity q;
	/**
	 * The Handler is created on the UI thread, so handleMessage runs there and can touch views. A
	 * null result or stat "1" loads url; any other stat hides the spinner and shows q.getMsg() in
	 * black.
	 */
	private Handler gzemailSimpleThread = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			q = (ResultEntity) msg.obj;

			if (q != null) {
				if (!"1".equals(q.getStat())) {
					ProgressBar pb = (ProgressBar) findViewById(R.id.loading_process_dialog_progressBar);
					pb.setVisibility(View.GONE);
					TextView tv = (TextView) findViewById(R.id.hint);
					tv.setTextColor(Color.BLACK);
					tv.setText(q.getMsg());

				} else {
					wb.loadUrl(url);
				}
			} else {
				wb.loadUrl(url);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		intent = getIntent();
		String loginType = intent.getStringExtra("loginType");
		TitleBar tb = (TitleBar) findViewById(R.id.mianTitle);
		boolean titlebar_flag = intent.getBooleanExtra("isShowTitleBar", true);
		boolean backBtn_flag = intent.getBooleanExtra("isShowBackBtn", true);
		if (!titlebar_flag) {
			tb.setVisibility(View.GONE);
		}
		if (!backBtn_flag) {
			tb.setBackBtnVisibility(View.GONE);
		}
		wb = (WebView) findViewById(R.id.wv);
		WebSettings wSet = wb.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setBuiltInZoomControls(true);
		wSet.setTextSize(WebSettings.TextSize.SMALLER);
		wb.setWebViewClient(new WebViewClient() {
			// 点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link into the same WebView and returning true keeps navigation
				// inside the app instead of passing the URL to a browser.
				wb.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				findViewById(R.id.loading).setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				findViewById(R.id.loading).setVisibility(View.GONE);
				view.setContentDescription("------");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});

		// url is read before the thread starts, so it is already set when the Handler loads it.
		url = intent.getStringExtra("url");
		if ("gzemail".equals(loginType)) {
			GzemailSimpleThread gz = new GzemailSimpleThread(intent.getStringExtra("req"), gzemailSimpleThread);
			gz.start();
		} else {
			ProgressBar pb = (ProgressBar) findViewById(R.id.loading_process_dialog_progressBar);
			pb.setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.hint);
			tv.setTextColor(Color.BLACK);
			tv.setText("请使用市民邮箱登录以查看市民邮箱的邮件！");

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "onKeyDown");
		// Back steps through WebView history only on the first press, when the repeat count is 0;
		// in every other case the method returns false without calling super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && wb.canGoBack()) {
			Log.v(TAG, "onKeyDown -> back");
			wb.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Joins the response lines with no separator between them; on an IOException it returns
	 * whatever had been read before the failure.
	 */
	private String getHtml_data(String Url, int FontSize) {
		String data = "";

		try {
			URL url = new URL(Url);
			URLConnection conn = url.openConnection();
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			while ((line = rd.readLine()) != null) {
				Message lmsg = new Message();
				lmsg.obj = line;
				lmsg.what = 0;
				Log.v("源码", (String) lmsg.obj);
				data += (String) lmsg.obj;

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
