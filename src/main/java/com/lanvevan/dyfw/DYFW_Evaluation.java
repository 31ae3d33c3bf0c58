/*
 * Shows a rating dialog for the item named by info_service_code and submits the rating and comment
 * to the server. onCreate uses convertLevel to turn the RatingBar value into a four-level label,
 * updating it on every change. initWidget fills the title and user name and wires the submit and
 * cancel buttons. Submit starts a PageTask. Its constructor shows a spinner, its background step
 * sends the level, comment, user name and code, and its result closes the dialog only on success.
 */
package com.lanvevan.dyfw;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseDialog;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DYFW_Evaluation extends BaseDialog{
	private String TAG="DYFW_Evaluation";
	/**
	 * Request code passed to requestForResultEntity2.
	 */
	private static final int    DO_EVALUATION           = 0;
	private RatingBar evaluation_level_bar;//评估等级
	private TextView evaluation_level_desc_tv;//评估等级描述
	private EditText evaluation_content_et;
	private String info_service_code,title;
	private UserInfoEntity user;
	private TextView alert_titile,tvUserName;

	/**
	 * This constructor leaves info_service_code and title null. user must be non-null, because
	 * initWidget and getReqParam read its name.
	 */
	public DYFW_Evaluation(Context context, int theme, UserInfoEntity user) {
		super(context, theme);
		this.user = user;
	}

	/**
	 * Applies the DYFW_DT_Dialog style and keeps the code and title used by initWidget and the
	 * request.
	 */
	public DYFW_Evaluation(Context context, UserInfoEntity user,String info_service_code,String title) {
		super(context,R.style.DYFW_DT_Dialog);
		this.user = user;
		this.info_service_code = info_service_code;
		this.title = title;
	}


	@Override
	 	protected void onCreate(Bundle savedInstanceState) {
	 		super.onCreate(savedInstanceState);
	 		setContentView(R.layout.dyfw_evaluation);
	 		evaluation_level_bar = (RatingBar)findViewById(R.id.evaluation_level_bar);
	 		evaluation_level_desc_tv = (TextView)findViewById(R.id.evaluation_level_desc_tv);
	 		// Sets the label once from the starting rating; the listener handles later changes.
	 		setEvaluation_level_desc_tv(evaluation_level_bar.getRating());
	 		evaluation_level_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
	 			@Override
	 			public void onRatingChanged(RatingBar ratingBar, float rating,	boolean fromUser) {
	 				setEvaluation_level_desc_tv(rating);
	 			}
	 		});
	 		
	 		evaluation_content_et = (EditText)findViewById(R.id.evaluation_content_et);
	 		//dialog窗口标题
	 		setTitle("评价");
	 		
	 		initWidget();
	 	}
	 	
	 	
	 	/**
	 	 * Level 0, from a rating outside 0 to 5, clears the label.
	 	 */
	 	private void setEvaluation_level_desc_tv(float rating){
	 		int level = convertLevel(rating);
			switch (level) {
			case 1:evaluation_level_desc_tv.setText("不满意");break;
			case 2:evaluation_level_desc_tv.setText("基本满意");break;
			case 3:evaluation_level_desc_tv.setText("满意");break;
			case 4:evaluation_level_desc_tv.setText("非常满意");break;
			default:evaluation_level_desc_tv.setText("");break;
			}
	 	}
	 	/**
	 	 * Splits 0 to 5 into four equal bands whose upper bounds are inclusive: 1.25, 2.5, 3.75
	 	 * and 5. For example, 3.0 is above 2.5 and at most 3.75, so it gives 3; exactly 1.25 gives
	 	 * 1, and 5.0 gives 4.
	 	 */
	 	private int convertLevel(float fLevel){
	 		return fLevel>=0 && fLevel<=(5.0/4)?1:
	 				fLevel>5.0/4 && fLevel<=(5.0/2)?2:
	 					fLevel>5.0/2 && fLevel<=(5.0*3/4)?3:
	 						fLevel>5.0*3/4 && fLevel<=(5.0)?4:0;
	 	}
		//初始化单个控件
		private void initWidget() 
		{	
			alert_titile = (TextView) findViewById(R.id.alert_titile);
			// With the constructor that takes a theme, title stays null and TextView shows empty
			// text.
			alert_titile.setText(title);
			tvUserName = (TextView) findViewById(R.id.tv_user_name);
			tvUserName.setText(user.getUserName());
			
			Button btn_td = ((Button) findViewById(R.id.btn_td));
			btn_td.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 创建并启动异步任务
					PageTask task = new PageTask(getContext());
					// Each tap builds a new task, so its spinner appears as soon as the task is
					// constructed, before execute runs.
					task.execute("");
					
				}
			});

			Button buttonNo = (Button) findViewById(R.id.btn_cancel);
			buttonNo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					DYFW_Evaluation.this.dismiss();
				}
			});
		}
		
		public class PageTask extends AsyncTask<String, Integer, ResultEntity> {
			ProgressDialog pDialog;
			public PageTask(Context context) {
				// The spinner is shown here rather than in onPreExecute, which is empty.
				this.pDialog = new ProgressDialog(getContext());
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				//设置 进度条的内容
				this.pDialog.setMessage(getContext().getString(R.string.data_submit_prompting));
				this.pDialog.show();
			}
			
			@Override
			protected ResultEntity doInBackground(String... params) {
				// Runs on a background thread; getReqParam reads the RatingBar and EditText from
				// here.
				ResultEntity re = requestForResultEntity2(DO_EVALUATION, getReqParam(), "16",new TypeToken<ResultEntity>() {});
				return re;
			}
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			@Override
			protected void onPostExecute(ResultEntity result) {
				// The spinner is dismissed on every outcome. Only success closes the evaluation
				// dialog; failure and null both show the same failure toast and leave it open.
				pDialog.dismiss();
				if(result != null)
				{
					if(result.isSuccess())
					{
						showMsgByToast(getContext(), "您的评价已经提交成功，我们将进一步改善服务");
						DYFW_Evaluation.this.dismiss();
					}
					else
					{
						showMsgByToast(getContext(), "评价信息提交失败");
					}
				}else{
					showMsgByToast(getContext(), "评价信息提交失败");
				}
			}
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onProgressUpdate(Integer... values) {
			}
			
			private ReqParamEntity getReqParam(){
		    	ReqParamEntity reqEntity= new ReqParamEntity(user);
		    	reqEntity.setModule("MTS_XXCX_FWPJ");
		    	Map<String, Object> m =new HashMap<String, Object>();
		    	m.put("userName", user.getUserName());
		    	m.put("info_service_code",info_service_code );
		    	// The level sent is the band from convertLevel, not the raw star rating; for
		    	// example, 4.5 stars is above 3.75 and is sent as 4.
		    	m.put("evaluation_level", convertLevel(evaluation_level_bar.getRating()));
		    	// StringUtil.toString turns the editable text into the String that is sent.
		    	m.put("evaluation_content", StringUtil.toString(evaluation_content_et.getText()));
		    	reqEntity.setParam(m);
		    	return reqEntity;
		    }
		}
}
