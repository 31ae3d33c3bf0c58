/*
 * Displays pages whose HTML the app fetches itself, not the WebView. The URL extra first passes
 * through Global.backendUrl. One specific page is swapped for a fixed list page with a different
 * base URL, and all other URLs load as given. load downloads the HTML in an AsyncTask through
 * getHtml_data, which sets a 14px font size on the body tag, and then hands the text to
 * loadDataWithBaseURL. Link clicks are also routed through load, so every page shown takes that
 * same path.
 */
package com.lanvevan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvevan.config.Global;
import com.lanvevan.publicControl.TitleBar;
import com.lanvevan.ui.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class WebViewActivity extends BaseActivity {
	private WebView wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		TitleBar tb = (TitleBar) findViewById(R.id.mianTitle);
		Intent i = getIntent();
		boolean titlebar_flag = i.getBooleanExtra("isShowTitleBar", true);
		boolean backBtn_flag = i.getBooleanExtra("isShowBackBtn", true);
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
				Log.v("1", url);
				// The link is fetched and rewritten by load, so the font-size change applies to
				// followed links too; returning true stops the WebView from loading the link
				// itself.
				load(url, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				findViewById(R.id.loading).setVisibility(View.VISIBLE);
				Log.v("开始加载", url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				Log.v("加载页面资源", url);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				findViewById(R.id.loading).setVisibility(View.GONE);
				Log.v("加载完毕", url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.v("加载页面cuowu", failingUrl);
			}
		});

		String url = Global.backendUrl(getIntent().getStringExtra("url"));
		Log.v("得到URL", url);
		if (url.equals("http://wap.portal.example/sannong_type.jsp")) {// 如果是三农，就自定义成用已解析的Html文件
			load("http://wap.portal.example", "http://wap.portal.example/list88.jsp?cateid=5338");
			Log.v("自定义三农", "---");
		} else {// 否则加载页面
			load(url, url);
		}
	}

	/** Fetches the page off the UI thread, then shows it against the base URL. */
	private void load(final String baseUrl, final String pageUrl) {
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				return getHtml_data(pageUrl, 14);
			}

			@Override
			protected void onPostExecute(String html) {
				// The base URL lets relative links and resources in the fetched HTML resolve
				// against the site; html is an empty string if the fetch failed.
				wb.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
			}
		}.execute("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back walks WebView history when there is any; otherwise the key goes to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wb.canGoBack()) {// 表示按返回键
			wb.goBack(); // 后退
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	private String getHtml_data(String Url, int FontSize) {
		String text = "";
		try {
			URL url = new URL(Url);
			URLConnection conn = url.openConnection();
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			String data = "";
			while ((line = rd.readLine()) != null) {
				Message lmsg = new Message();
				lmsg.obj = line;
				lmsg.what = 0;
				data += (String) lmsg.obj + "\n";

			}
			// Only an exact lowercase "<body>" tag is changed; with FontSize 14 it becomes <body
			// style="font-size:14px;">, while a body tag that has attributes stays unchanged.
			text = data.replace("<body>", "<body style=\"font-size:" + FontSize + "px;\">");

			Log.v("源码", text);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}

}
