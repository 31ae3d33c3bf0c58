/*
 * Shows one hotline consultation with its reply, loaded by the item id from the launching intent.
 * onCreate binds views and hides the optional sections, then executeTask requests the detail. The
 * task listener toggles the loading view, and the callback hands the first returned record to
 * initData. initData fills the text fields and reveals the attachment, privacy, score and evaluate
 * sections as the record requires. The evaluate button opens a HotLineEvaluation dialog built from
 * that record, and the attachment button passes the URL to DownLoadService with a time-based file
 * name.
 */
package com.quaviro.gzsmwy.ui.hotline;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaviro.core.task.ITaskListener;
import com.quaviro.core.task.TaskObserver;
import com.quaviro.framework.data.http.exception.DataRequestException;
import com.quaviro.framework.data.http.m1.BaseResultCallBackM1;
import com.quaviro.framework.data.http.m1.bean.DataResponse;
import com.quaviro.gzsmwy.data.HotLineDataRequestM1;
import com.quaviro.gzsmwy.data.bean.hotline.detail.HotlineZxtsDetailData;
import com.lanvevan.R;
import com.lanvevan.config.SoConstant;
import com.lanvevan.service.DownLoadService;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;

import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 热线咨询详情.
 */
public class HotLine_WDZX_DetailActivity extends BaseActivity {

	//页面layout
	private class LayoutWidget {
		// 附件区域
		public LinearLayout ll_attachment;
		public Button btn_attachment_download;

		public LinearLayout ll_is_open;	// 是否公开
		public TextView tv_is_open;

		public LinearLayout ll_evaluation_level;	// 评分等级
		public RatingBar rb_evaluation_level;

		public Button btn_evaluate;
		public LinearLayout ll_evaluate;
	}

	/**
	 * key： 热线主键。
	 */
	public static final String KEY_String_item_id = SoConstant.getKey("item_id");
	/**
	 * Overwritten from the intent in onCreate; a blank id means no request is made and the page
	 * stays unfilled.
	 */
	private String item_id = "";

	public static final String KEY_boolean_show_evaluate = SoConstant.getKey("show_evaluate");
	/**
	 * 是否显示评价页面标志。true：显示。  参数控制，外部传入控制
	 */
	public boolean showEvaluate;

	/**
	 * 评价tc。
	 */
	private HotLineEvaluation hotLineEvaluationDialog;

	/**
	 * 当前热线详情数据
	 */
	private HotlineZxtsDetailData hotlineZxtsDetailData;
	private LayoutWidget layoutWidget = new LayoutWidget();

	/** 加载进度显示*/
	private LinearLayout layout_loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_zxts_detail);

		Intent intent= getIntent();
		this.showEvaluate = intent.getBooleanExtra(KEY_boolean_show_evaluate,false);
		this.item_id = intent.getStringExtra(KEY_String_item_id);
		initWidget();
		initData();
	}

	private void initWidget() {
		// loading操作
		layout_loading = (LinearLayout)findViewById(R.id.layout_loading);

		//附件
		layoutWidget.ll_attachment = (LinearLayout)this.findViewById(R.id.ll_attachment);
		// Optional sections start hidden; initData shows each one only when the record calls for
		// it.
		layoutWidget.ll_attachment.setVisibility(View.GONE);
		layoutWidget.btn_attachment_download = (Button)this.findViewById(R.id.btn_attachment_download);
		layoutWidget.btn_attachment_download.setOnClickListener(attachmentDownloadListener);

		layoutWidget.ll_is_open = (LinearLayout)this.findViewById(R.id.ll_is_open);
		layoutWidget.ll_is_open.setVisibility(View.GONE);
		layoutWidget.tv_is_open= (TextView)this.findViewById(R.id.tv_is_open);
		layoutWidget.ll_evaluation_level= (LinearLayout)this.findViewById(R.id.ll_evaluation_level);
		layoutWidget.ll_evaluation_level.setVisibility(View.GONE);
		layoutWidget.rb_evaluation_level= (RatingBar)findViewById(R.id.rb_evaluation_level);

		layoutWidget.ll_evaluate = (LinearLayout)this.findViewById(R.id.ll_evaluate);
		layoutWidget.ll_evaluate.setVisibility(View.GONE);
		layoutWidget.btn_evaluate = (Button)this.findViewById(R.id.btn_evaluate);
		layoutWidget.btn_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hotLineEvaluationDialog==null){
					// The evaluate section only becomes visible in initData, so by the time this
					// runs the loaded record has been stored.
					hotLineEvaluationDialog = new HotLineEvaluation(HotLine_WDZX_DetailActivity.this,getUserInfoEntity(),hotlineZxtsDetailData);
				}
				hotLineEvaluationDialog.show();
			}
		});

	}

	private void initData() {
		executeTask();

	}


	private void initData(HotlineZxtsDetailData data) {
		// Stored even when null, which is why the download listener checks it before use.
		this.hotlineZxtsDetailData = data;
		if(data!=null){
			TextView tv ;
			tv = (TextView)findViewById(R.id.bxrx_subject);
			// Each field goes through Html.fromHtml, so markup and entities in the server text are
			// rendered rather than shown literally.
			tv.setText(Html.fromHtml(data.getSubject()));

			tv = (TextView)findViewById(R.id.tv_hotline_slbh_seq);
			tv.setText(StringUtil.toString(Html.fromHtml(data.getHotline_slbh_seq())));

			tv = (TextView)findViewById(R.id.bxrx_content);
			tv.setText(Html.fromHtml(data.getMake_content()));

			tv = (TextView)findViewById(R.id.bxrx_publishDate);
			tv.setText(Html.fromHtml(data.getMake_date()));

			tv = (TextView)findViewById(R.id.bxrx_author);
			tv.setText(Html.fromHtml(data.getUser_code()));

			tv = (TextView)findViewById(R.id.bxrx_reply_content);
			tv.setText(Html.fromHtml(data.getPeply_content()));

			tv = (TextView)findViewById(R.id.bxrx_reply_department);
			tv.setText(Html.fromHtml(data.getPeply_dept_name()));

			tv = (TextView)findViewById(R.id.bxrx_replyDate);
			tv.setText(Html.fromHtml(data.getPeply_date()));

			if(StringUtil.isNotBlank(data.attachmentUrl)){
				layoutWidget.ll_attachment.setVisibility(View.VISIBLE);
			}

			// Only an explicit "0", after trimming, shows the section with the not-public label;
			// any other value leaves it hidden.
			if ("0".equals(StringUtil.trim(data.isPublic))){
				layoutWidget.ll_is_open.setVisibility(View.VISIBLE);
				layoutWidget.tv_is_open.setText("不公开");
			}

			// A score that fails to parse is ignored and the rating section stays hidden, so "4"
			// shows four stars and "abc" shows nothing.
			if (StringUtil.isNotBlank(data.score)){
				try
				{
					float score = Float.valueOf(data.score);
					layoutWidget.rb_evaluation_level.setRating(score);
					layoutWidget.ll_evaluation_level.setVisibility(View.VISIBLE);
				}
				catch(Exception e)
				{

				}
			}

			if (isShowEvaluate(data)) {
				layoutWidget.ll_evaluate.setVisibility(View.VISIBLE);
			}
			else {
				layoutWidget.ll_evaluate.setVisibility(View.GONE);
			}


		}
	}

           /**
            * True only when the launcher allowed evaluation, the status equals the replied-status
            * string and no score exists yet, so a record that already has a score offers no
            * evaluate button.
            */
           public boolean isShowEvaluate(HotlineZxtsDetailData data) {
			   boolean result = false;
			   if (this.showEvaluate && "已答复".equals(data.getStatus()) && StringUtil.isBlank(data.score)) {
				    result = true;
			   }

			   return result;
		   }

	private void executeTask() {
		// Results go to searchCallback, while searchListener shows and hides the loading view
		// around the request.
		if (StringUtil.isNotBlank(item_id)) {
			HotLineDataRequestM1.getZxtsDetail(1, this,
					item_id,
					"",
					searchCallback, searchListener);
		}
	}

	// 加载接口
	private ITaskListener searchListener = new ITaskListener() {

		@Override
		public void setTaskObservable(TaskObserver observer) {

		}

		@Override
		public void start() {
			layout_loading.setVisibility(View.VISIBLE);
		}

		@Override
		public void finish() {
			layout_loading.setVisibility(View.GONE);
		}
	};

    private BaseResultCallBackM1<List<HotlineZxtsDetailData>> searchCallback = new BaseResultCallBackM1<List<HotlineZxtsDetailData>>() {

		@Override
		public TypeReference<DataResponse<List<HotlineZxtsDetailData>>> getTypeReference() {
      		return  new TypeReference<DataResponse<List<HotlineZxtsDetailData>>>() {};
      	}

		@Override
		public void onSuccess(List<HotlineZxtsDetailData> dataList) {

			// A null list does nothing and an empty list shows the no-data toast. Otherwise only
			// the first record is displayed and any others are ignored.
			if (dataList != null) {
				if (!dataList.isEmpty()){
					initData(dataList.get(0));
				}else {
					showMsgByToast(HotLine_WDZX_DetailActivity.this, getString(R.string.no_data_search_prompting));
				}
			}
		}

		@Override
		public void onDataRequestException(
				DataRequestException dataRequestException) {
			// A failed request shows the same no-data toast as an empty result, and the optional
			// sections stay hidden.
			showMsgByToast(HotLine_WDZX_DetailActivity.this, getString(R.string.no_data_search_prompting));
		}
 	};


	/**
	 * 附件下载button，响应函数
	 */
	public View.OnClickListener attachmentDownloadListener= new View.OnClickListener() {
		public void onClick(View view) {
			if (hotlineZxtsDetailData!=null && !StringUtil.isBlank(hotlineZxtsDetailData.attachmentUrl)) {
				Intent downLoadIntent=new Intent(HotLine_WDZX_DetailActivity.this, DownLoadService.class);
				downLoadIntent.putExtra("download_url", hotlineZxtsDetailData.attachmentUrl);
				// The file name is the current time in milliseconds followed by getFileType's
				// result, so a URL ending in report.pdf gives a name like 1234567890123.pdf, and a
				// URL with no extension gives only the digits.
				downLoadIntent.putExtra("download_fileName", Calendar.getInstance().getTimeInMillis()+""+getFileType(hotlineZxtsDetailData.attachmentUrl));
				startService(downLoadIntent);
			}
		}
	};

	/**
	 * Returns the text from the last dot onward, including the dot, so "a/b.doc" gives ".doc". A
	 * query or fragment that follows is cut off, so ".../download?filepath=/a/b.doc" gives ".doc". A
	 * blank URL, one with no dot, or a last dot not followed by a plain extension gives "".
	 */
	public String getFileType(String url) {
		String house="";
		if (StringUtil.isBlank(url)){
			return house;
		}
		// The last dot may lie in a host or directory name, for example "a.b/c" yields ".b/c",
		// which fails the match below and gives "".
		int i=url.lastIndexOf(".");
		if(i!=-1){
			String type=url.substring(i).split("[?&#]")[0];
			if(type.matches("\\.\\w+")){
				house=type;
			}
		}
		return house;
	}


}
