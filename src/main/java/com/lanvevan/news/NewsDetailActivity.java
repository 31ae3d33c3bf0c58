/*
 * Shows one news article chosen on the list screen. onCreate reads the entity passed under the
 * "news" extra and starts a NewsTask. The task requests the article by its info_id, then fills the
 * title, the source and the HTML body. After a login, doRequestAfterLogin reruns the same request
 * through the guarded executeTask.
 */
package com.lanvevan.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.NewsEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity {

	private NewsEntity news;
	private NewsTask task;
	private static final int NEWSDETAIL_SEARCH = 0;// 查询新闻详情
	private LinearLayout layout_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);

		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		// 获取intent
		news = getIntent().getParcelableExtra("news");

		executeTask();

	}

	/**
	 * 触发网络请求
	 */
	private void executeTask() {
		// Same guard as on the list screen: a new task starts only when none is running.
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new NewsTask(null);
			task.execute();
		}
	}

	/**
	 * 加载数据
	 */
	private void initData(NewsEntity news) {
		TextView tv = (TextView) findViewById(R.id.news_title);
		tv.setText(news.getNews_title());
		TextView tv1 = (TextView) findViewById(R.id.news_from);
        // The source text is rendered from HTML markup into styled text.
        tv1.setText(Html.fromHtml(news.getInfo_source()));

		WebView tv2 = (WebView) findViewById(R.id.news_content);
		// The body goes into a WebView as text/html, decoded as UTF-8 both by the settings and by
		// the load call.
		tv2.getSettings().setDefaultTextEncodingName("utf-8") ;
		tv2.loadDataWithBaseURL("",news.getContent(), "text/html", "utf-8", null);
	}

	class NewsTask extends AsyncTask<String, Integer, ResultEntity<NewsEntity>> {

		ProgressDialog pDialog;

		public NewsTask(Context context) {

		}

		@Override
		protected void onPreExecute() {
			layout_loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected ResultEntity<NewsEntity> doInBackground(String... arg0) {
			ResultEntity<NewsEntity> re = null;

			re = requestForResultEntity(NEWSDETAIL_SEARCH, getNewsParam(),
					"4",
					new TypeToken<ResultEntity<NewsEntity>>() {
					});

			return re;
		}

		@Override
		protected void onPostExecute(ResultEntity<NewsEntity> re) {
			// The loader is hidden first, so it disappears even when the result is null and
			// nothing else is shown.
			layout_loading.setVisibility(View.GONE);

			if (re != null) {
				List<NewsEntity> list = re.getDataList();
				// Only the first entity of the list is displayed. An empty or missing list, or a
				// failed result, shows the server message instead.
				if (list != null && !list.isEmpty()) {
					if (re.isSuccess()) {
						initData(list.get(0));
					} else {
						showMsgByToast(NewsDetailActivity.this, re.getMsg());
					}
				} else {
					showMsgByToast(NewsDetailActivity.this, re.getMsg());
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * 设置参数
		 * 
		 * @return
		 */
		private ReqParamEntity getNewsParam() {
			ReqParamEntity r = new ReqParamEntity(NewsDetailActivity.this);
			r.setModule("MTS_ZWXX_ZWYWXX");
			Map<String, String> map = new HashMap<String, String>();
			// Relies on the "news" extra set by the list screen. Its info_id selects which article
			// the server returns.
			map.put("info_id", news.getInfo_id());
			r.setParam(map);
			return r;
		}

	}

	/**
	 * 登录后自动调用
	 */
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		// NEWSDETAIL_SEARCH matches the code given to requestForResultEntity, so a login triggered
		// by that request reruns it.
		case NEWSDETAIL_SEARCH:
			executeTask();
			break;
		}
	}
}
