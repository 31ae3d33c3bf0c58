/*
 * Fetches the current user's first page of service items in the background. onCreate starts a task
 * that swaps in a loading layout and then sends a request built from the user's info.
 * onPostExecute leaves the result unused. When doRequestAfterLogin is called with this request
 * code, the task runs again.
 */
package com.lanvevan.bssx;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevan.R;
import com.lanvevan.entity.BssxWdsxEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class BSSX_SearchActivity extends BaseActivity{
	private String TAG = "BSSX_SearchActivity";/**调试代码*/
	
	private Context context;
	private LinearLayout ll;
	private RelativeLayout ll2;
	
	private static final int BSSX_SEARCH = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		
		executeTask();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		Log.v(TAG, "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.v(TAG, "onKeyDown -> back");
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * A new task starts only when none exists or the last one is no longer running, so calls made
	 * during a fetch add no second request.
	 */
	public void executeTask() {
		if (pageTask == null || pageTask.getStatus() != AsyncTask.Status.RUNNING) {
			pageTask = new PageTask(this);
			pageTask.execute("");
		}
	}
	private PageTask pageTask;

	public class PageTask extends AsyncTask<String, Integer, ResultEntity<BssxWdsxEntity>> {

		ProgressDialog pDialog;

		public PageTask(Context context) {
		}

		@Override
		protected ResultEntity<BssxWdsxEntity> doInBackground(String... params) {
			ResultEntity<BssxWdsxEntity> result;
			// The request code BSSX_SEARCH matches the case in doRequestAfterLogin. The anonymous
			// TypeToken captures the full generic result type for Gson.
			result = requestForResultEntity(BSSX_SEARCH, getReqParam(),
					"5", new TypeToken<ResultEntity<BssxWdsxEntity>>() {
					});
			return result;
		}


		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ResultEntity<BssxWdsxEntity> result) {
		

		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background request and replaces the whole content
			// view with the loading layout.
			setContentView(R.layout.layout_loading);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		private ReqParamEntity getReqParam() {
			UserInfoEntity user = getUserInfoEntity();
			ReqParamEntity r = new ReqParamEntity(user);
			r.setModule("MTS_BSSX_SXLB");
			// Asks for items 1 through 5 for the user's card id. If getUserInfoEntity returns
			// null, this fails.
			Map<String, String> m = new HashMap<String, String>();
			m.put("cardId", user.getCardId());
			m.put("sindex", "1");
			m.put("eindex", "5");
			r.setParam(m);
			return r;
		}

	}
	public void doRequestAfterLogin(int requestFrom){
		super.doRequestAfterLogin(requestFrom);
		// Only the search request code restarts the task. Other codes just reach the superclass.
		switch (requestFrom) {
		case BSSX_SEARCH: {
			executeTask();
			break;
		 }
		}
	}
}
