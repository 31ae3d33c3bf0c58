/*
 * Shows one consultation record, fetched by the search number passed in the launching intent, and
 * lets the user rate a replied record that has no rating yet. onCreate binds the views with every
 * optional section hidden, then starts SearchDetailInfoTask; its listener fills the text views and
 * decides which of the reply, rated and not-yet-rated sections become visible. The submit button
 * checks the comment text, then runs SubmitAppraiseTask, which sends the search number, the rating
 * converted to a 1–4 level and the comment. On success the listener swaps the input section for
 * the rated one and fills it from the screen without querying again.
 */
package com.lanvevan.hdzx;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.HdzxDetailEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDZX_DetailActivity extends BaseActivity {
	private String TAG = "HDZX_DetailActivity";
	/**
	 * 搜索互动咨询详细信息
	 */
	private static final int HDZX_SEARCH_INFO = 0;
	
	/**
	 * 提交评价
	 */
	private static final int DO_APPRAISE = 0;

	/**
	 * ll_hdzx_is_reply holds the reply block, ll_has_not_appraise the rating input and
	 * ll_has_appraise an existing rating; all start hidden, and only showDetailData or a
	 * successful submit makes them visible.
	 */
	private LinearLayout layout_loading, ll_hdzx_is_reply, ll_has_not_appraise,
			ll_has_appraise;

	private ScrollView scroll_view;

	/**
	 * Read from the "hdzx_searchno" intent extra in onCreate and sent as "searchno" by both
	 * requests; getStringExtra returns null when the extra is absent, and that null is then what
	 * gets sent.
	 */
	private String hdzx_searchno = "";

	private TextView tv_hdzx_searchno, tv_hdzx_title, tv_hdzx_type,
			tv_hdzx_content, tv_hdzx_mobilenum, tv_hdzx_email,
			tv_hdzx_address, tv_hdzx_is_reply, tv_hdzx_reply_content,
			tv_hdzx_reply_time, tv_hdzx_appraise_grade, tv_hdzx_appraise_content;

	private EditText appraise_content_et;
	private Button btn_submit_appraise;

	private RatingBar appraise_level_bar;
	private TextView appraise_level_desc_tv;

	/**
	 * Kept so executeTask can see whether a query is still RUNNING before starting another.
	 */
	private SearchDetailInfoTask searchDetailInfoTask;

	private LinearLayout submit_appraise_layout_loading;

	/**
	 * Kept so a repeated tap on submit is ignored while the previous submission is RUNNING.
	 */
	private SubmitAppraiseTask submitAppraiseTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdzx_detail_show);
		// Must be set before executeTask, because the request parameters read this field.
		hdzx_searchno = getIntent().getStringExtra("hdzx_searchno");
		Log.v(TAG, "hdzx_searchno=" + hdzx_searchno);
		initWidget();
		addListener();
		executeTask();
	}

	private void initWidget() {
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		// Hidden at first; executeTask shows it while the query is pending.
		layout_loading.setVisibility(View.GONE);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);

		ll_hdzx_is_reply = (LinearLayout) findViewById(R.id.ll_hdzx_is_reply);
		ll_hdzx_is_reply.setVisibility(View.GONE);

		ll_has_appraise = (LinearLayout) findViewById(R.id.ll_has_appraise);
		ll_has_appraise.setVisibility(View.GONE);

		ll_has_not_appraise = (LinearLayout) findViewById(R.id.ll_has_not_appraise);
		ll_has_not_appraise.setVisibility(View.GONE);

		tv_hdzx_searchno = (TextView) findViewById(R.id.tv_hdzx_searchno);
		tv_hdzx_title = (TextView) findViewById(R.id.tv_hdzx_title);
		tv_hdzx_type = (TextView) findViewById(R.id.tv_hdzx_type);
		tv_hdzx_content = (TextView) findViewById(R.id.tv_hdzx_content);
		tv_hdzx_mobilenum = (TextView) findViewById(R.id.tv_hdzx_mobilenum);
		tv_hdzx_email = (TextView) findViewById(R.id.tv_hdzx_email);
		tv_hdzx_address = (TextView) findViewById(R.id.tv_hdzx_address);
		tv_hdzx_is_reply = (TextView) findViewById(R.id.tv_hdzx_is_reply);
		tv_hdzx_reply_content = (TextView) findViewById(R.id.tv_hdzx_reply_content);
		tv_hdzx_reply_time = (TextView) findViewById(R.id.tv_hdzx_reply_time);
		tv_hdzx_appraise_grade = (TextView) findViewById(R.id.tv_hdzx_appraise_grade);
		tv_hdzx_appraise_content = (TextView) findViewById(R.id.tv_hdzx_appraise_content);
		btn_submit_appraise = (Button) findViewById(R.id.btn_submit_appraise);

		appraise_level_bar = (RatingBar) findViewById(R.id.appraise_level_bar);
		appraise_level_desc_tv = (TextView) findViewById(R.id.appraise_level_desc_tv);
		// Sets the label from the bar's starting rating so it is correct before the user touches
		// the bar.
		appraise_level_desc_tv.setText(getAppraiseDesc(appraise_level_bar
				.getRating()));
		appraise_level_bar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						appraise_level_desc_tv
								.setText(getAppraiseDesc(appraise_level_bar
										.getRating()));
					}
				});

		appraise_content_et = (EditText) findViewById(R.id.appraise_content_et);

		submit_appraise_layout_loading = (LinearLayout) findViewById(R.id.loading_frame_ll);
		submit_appraise_layout_loading.setVisibility(View.GONE);
	}

	private void addListener() {
		btn_submit_appraise.setOnClickListener(submitAppraiseListener);
		scroll_view.setOnTouchListener(new HideSoftInputTouchListener());
	}

	/**
	 * 将评价转换成数字等级
	 */
	private int convertLevel(float fLevel) {
		// Splits 0–5 into four bands of 1.25: 0 to 1.25 gives 1, above 1.25 to 2.5 gives 2, above
		// 2.5 to 3.75 gives 3, above 3.75 to 5 gives 4; e.g. 2.5 gives 2 and 3.0 gives 3. A rating
		// below 0 or above 5 falls through to 0.
		if (fLevel >= 0 && fLevel <= 1.25) { // 不满意
			return 1;
		} else if (fLevel > 1.25 && fLevel <= 2.5) { // 基本满意
			return 2;
		} else if (fLevel > 2.5 && fLevel <= 3.75) { // 满意
			return 3;
		} else if (fLevel > 3.75 && fLevel <= 5) { // 非常满意
			return 4;
		}
		return 0;
	}

	/**
	 * 设置评价等级描述
	 * 
	 * @param rating
	 */
	private void setEvaluation_level_desc_tv(float rating) {
		// Same level-to-text mapping as getAppraiseDesc, but written straight into the rating
		// label.
		int level = convertLevel(rating);
		switch (level) {
		case 1:
			appraise_level_desc_tv.setText("不满意");
			break;
		case 2:
			appraise_level_desc_tv.setText("基本满意");
			break;
		case 3:
			appraise_level_desc_tv.setText("满意");
			break;
		case 4:
			appraise_level_desc_tv.setText("非常满意");
			break;
		default:
			appraise_level_desc_tv.setText("");
			break;
		}
	}

	/**
	 * 查询获取评价等级描述
	 * 
	 * @param rating
	 * @return
	 */
	private String getAppraiseDesc(float rating) {
		String desc = "";
		// Level 0, from a rating outside 0–5, yields an empty description.
		int level = convertLevel(rating);
		switch (level) {
		case 1:
			desc = "不满意";
			break;
		case 2:
			desc = "基本满意";
			break;
		case 3:
			desc = "满意";
			break;
		case 4:
			desc = "非常满意";
			break;
		default:
			desc = "";
			break;
		}
		return desc;
	}

	/**
	 * 显示互动咨询详细信息
	 * 
	 * @param info
	 */
	private void showDetailData(HdzxDetailEntity info) {
		// A null entity leaves every view and section as it was.
		if (info != null) {
			tv_hdzx_searchno.setText(info.getSearchno());
			tv_hdzx_title.setText(info.getTitle());
			tv_hdzx_type.setText(info.getType());
			tv_hdzx_content.setText(info.getContent());
			tv_hdzx_mobilenum.setText(info.getMobilenum());
			tv_hdzx_email.setText(info.getEmail());
			tv_hdzx_address.setText(info.getAddress());
			tv_hdzx_is_reply.setText(info.getIs_reply());
			tv_hdzx_reply_content.setText(info.getReply_content());
			tv_hdzx_reply_time.setText(info.getReply_time());
			tv_hdzx_appraise_grade.setText(info.getAppraise_grade());
			tv_hdzx_appraise_content.setText(info.getAppraise_content());

			// The reply block opens only when the status text is exactly "已答复"; for any other
			// status both rating sections also stay hidden, since they are only opened inside this
			// branch.
			if ("已答复".equals(info.getIs_reply())) {
				ll_hdzx_is_reply.setVisibility(View.VISIBLE);

				// A blank grade means the record is not yet rated, so the input section is shown;
				// otherwise the stored rating is shown, never both.
				if (StringUtil.isBlank(info.getAppraise_grade())) {
					ll_has_not_appraise.setVisibility(View.VISIBLE);
				} else {
					ll_has_appraise.setVisibility(View.VISIBLE);
				}
			} else {
				ll_hdzx_is_reply.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 执行查询互动咨询详细信息任务
	 */
	private void executeTask() {
		// A new task object is created for each run because an AsyncTask instance can execute only
		// once; the guard drops the call while a query is RUNNING.
		if (searchDetailInfoTask == null
				|| searchDetailInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
			searchDetailInfoTask = new SearchDetailInfoTask();
			searchDetailInfoTask.setListener(searchDetailInfoTaskListener);
			// Loading view replaces the content until the listener's onPostExecute swaps them
			// back.
			layout_loading.setVisibility(View.VISIBLE);
			scroll_view.setVisibility(View.GONE);
			searchDetailInfoTask.execute("");
		}
	}

	/**
	 * 执行提交评价任务
	 */
	private void executeSubmitAppraiseTask() {
		// Nothing is sent unless the comment passes validation.
		if (validateData()) {
			if (submitAppraiseTask == null
					|| submitAppraiseTask.getStatus() != AsyncTask.Status.RUNNING) {
				submitAppraiseTask = new SubmitAppraiseTask();
				submitAppraiseTask.setListener(submitAppraiseTaskListener);
				submitAppraiseTask.execute("");
			}
		}
	}

	/**
	 * 数据验证
	 */
	private boolean validateData() {
		// Returns true only when the comment box holds non-blank text; otherwise it shows a toast
		// asking for the comment and returns false.
		boolean isValidate = false;
		if (StringUtil.isBlank(StringUtil.toString(appraise_content_et
				.getText()))) {
			showMsgByToast(this, "请输入评价说明");
		} else {
			isValidate = true;
		}
		return isValidate;
	}

	class SearchDetailInfoTask extends GenericTask<HdzxDetailEntity> {
		@Override
		protected ResultEntity<HdzxDetailEntity> _doInBackground(
				String... params) {
			// The returned entity, which may be null, is what the listener's onPostExecute
			// receives.
			ResultEntity<HdzxDetailEntity> result = requestForResultEntity(
					HDZX_SEARCH_INFO, getReqParam(), "17",
					new TypeToken<ResultEntity<HdzxDetailEntity>>() {
					});
			return result;
		}

		/**
		 * 获取查询互动咨询详细信息的请求参数
		 * 
		 * @return 查询详细信息参数信息
		 */
		private ReqParamEntity getReqParam() {
			// The request carries the user info, the module name and a parameter map with only the
			// search number.
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_HDZX_LYXX");
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("searchno", hdzx_searchno);
			reqEntity.setParam(m);
			return reqEntity;
		}
	}

	private TaskAdapter<HdzxDetailEntity> searchDetailInfoTaskListener = new TaskAdapter<HdzxDetailEntity>() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask<HdzxDetailEntity> task,
				ResultEntity<HdzxDetailEntity> result) {
			// Loading view and content are swapped back in every outcome, before the result is
			// checked.
			layout_loading.setVisibility(View.GONE);
			scroll_view.setVisibility(View.VISIBLE);
			if (result != null) {
				if (result.isSuccess()) {
					// Only the first entry is displayed; a missing or empty list is treated as a
					// failure and shows the server's message.
					List<HdzxDetailEntity> list = result.getDataList();
					if (list != null && !list.isEmpty()) {
						Log.v(TAG, String.valueOf(list.get(0)));
						showDetailData(list.get(0));
					} else {
						showMsgByToast(HDZX_DetailActivity.this,
								result.getMsg());
					}
				} else {
					showMsgByToast(HDZX_DetailActivity.this, result.getMsg());
				}
			} else {
				// A null result gets a local failure message, since there is no server message to
				// show.
				showMsgByToast(HDZX_DetailActivity.this, "查询详细信息失败");
			}
		}
	};

	public class SubmitAppraiseTask extends GenericTask<Map> {
		@Override
		protected ResultEntity<Map> _doInBackground(String... params) {
			ResultEntity<Map> re = requestForResultEntity(DO_APPRAISE,
					getAppraiseParam(), "17", new TypeToken<ResultEntity<Map>>() {
					});
			return re;
		}

		/**
		 * 获取提交评价参数信息
		 * 
		 * @return 提交评价参数信息
		 */
		private ReqParamEntity getAppraiseParam() {
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_HDZX_LYPJ");
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("searchno", hdzx_searchno);
			// Sends the 1–4 level, not the raw star value; e.g. 3.5 stars sends 3, and a rating
			// outside 0–5 sends 0.
			m.put("appraise_grade", convertLevel(appraise_level_bar.getRating()));
			m.put("appraise_content",
					StringUtil.toString(appraise_content_et.getText()));
			reqEntity.setParam(m);
			return reqEntity;
		}
	}

	private TaskAdapter<Map> submitAppraiseTaskListener = new TaskAdapter<Map>() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask<Map> task) {
			// Loading frame covers the submission; onPostExecute hides it again in every outcome.
			submit_appraise_layout_loading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPostExecute(GenericTask<Map> task,
				ResultEntity<Map> result) {
			submit_appraise_layout_loading.setVisibility(View.GONE);
			if (result != null) {
				if (result.isSuccess()) {
					// On success the rated section replaces the input section and is filled from
					// the current bar and text box, so the screen reflects the submission without
					// a new query.
					ll_has_appraise.setVisibility(View.VISIBLE);
					ll_has_not_appraise.setVisibility(View.GONE);

					// Shows the description text for the level, not the number that was sent.
					tv_hdzx_appraise_grade.setText(getAppraiseDesc(appraise_level_bar.getRating()));
					tv_hdzx_appraise_content.setText(StringUtil.toString(appraise_content_et
									.getText()));
				} else {
					// On failure the sections are left unchanged, so the input stays visible for
					// another try.
					showMsgByToast(HDZX_DetailActivity.this, result.getMsg());
				}
			} else {
				showMsgByToast(HDZX_DetailActivity.this, "提交评价失败");
			}
		}
	};

	private View.OnClickListener submitAppraiseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every click goes through validation and the running-task guard.
			executeSubmitAppraiseTask();
		}
	};

}
