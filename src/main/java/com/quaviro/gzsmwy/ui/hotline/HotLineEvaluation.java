/*
 * Dialog that lets a user rate a hotline consultation with a star bar and submit that rating. Star
 * bar changes feed the level label. The submit button sends the consultation's sequence number and
 * the converted rating through HotLineDataRequestM1.evaluate, and the shared callback shows a
 * toast, closing the dialog only on success. Cancel just dismisses it.
 */
package com.quaviro.gzsmwy.ui.hotline;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaviro.framework.data.http.exception.DataRequestException;
import com.quaviro.framework.data.http.m1.BaseResultCallBackM1;
import com.quaviro.framework.data.http.m1.bean.DataResponse;
import com.quaviro.gzsmwy.data.HotLineDataRequestM1;
import com.quaviro.gzsmwy.data.bean.hotline.detail.HotlineZxtsDetailData;
import com.quaviro.gzsmwy.data.bean.hotline.evaluate.EvaluateData;
import com.lanvevan.R;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseDialog;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 评价.
 */
public class HotLineEvaluation extends BaseDialog {

	/**
	 * 热线咨询详情
	 */
	private HotlineZxtsDetailData hotlineZxtsDetailData;

	/**
	 * 当前登录用户
	 */
	private UserInfoEntity user;

	//页面layout
	class LayoutWidget {
		public TextView alert_titile;	// 标题
		public TextView tvUserName;

		// 评价
		public RatingBar evaluation_level_bar;
		public TextView  evaluation_level_desc_tv;
		public EditText evaluation_content_et;
	}
	private LayoutWidget layoutWidget = new LayoutWidget();


	/**
	 * Sets no consultation detail, yet the submit handler reads the sequence number from that
	 * detail.
	 */
	public HotLineEvaluation(Context context, int theme,UserInfoEntity user) {
		super(context,theme);
		this.user = user;
	}

	/**
	 * Uses the DYFW_DT_Dialog style and keeps the detail whose sequence number gets submitted.
	 */
	public HotLineEvaluation(Context context,UserInfoEntity user,HotlineZxtsDetailData _hotlineZxtsDetailData) {
		super(context, R.style.DYFW_DT_Dialog);
		this.user = user;
		this.hotlineZxtsDetailData=_hotlineZxtsDetailData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hotline_evaluation);
		initWidget();
	}

	/**
	 * 初始化窗口控件
	 */
	private void initWidget() {
		//评价选择星星
		layoutWidget.evaluation_level_bar = (RatingBar)findViewById(R.id.evaluation_level_bar);
		//评价描述
		layoutWidget.evaluation_level_desc_tv = (TextView)findViewById(R.id.evaluation_level_desc_tv);
		// Sets the label once for the bar's starting rating, before the listener exists, so the
		// label matches before the user touches the bar.
		setEvaluation_level_desc_tv(layoutWidget.evaluation_level_bar.getRating());
		layoutWidget.evaluation_level_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				setEvaluation_level_desc_tv(rating);
				
			}
		});
		//评价内容
		layoutWidget.evaluation_content_et = (EditText)findViewById(R.id.evaluation_content_et);

		//标题
		setTitle("评价");
		layoutWidget.alert_titile = (TextView)findViewById(R.id.alert_titile);
		layoutWidget.alert_titile.setText("评价");

		//用户信息
		layoutWidget.tvUserName = (TextView)findViewById(R.id.tv_user_name);
		// With a null user the name view keeps its layout text.
		if(user!=null){
			layoutWidget.tvUserName.setText(user.getUserName());
		}

		Button btn_td = (Button)findViewById(R.id.btn_td);
		btn_td.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the sequence number and the integer level from convertLevel; the outcome
				// arrives in callback below.
				HotLineDataRequestM1.evaluate(3, context,
								hotlineZxtsDetailData.getHotline_slbh_seq(),
						convertLevel(layoutWidget.evaluation_level_bar.getRating()),
						"",
								callback);
			}

		});
		Button buttonNo = (Button)findViewById(R.id.btn_cancel);
		buttonNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HotLineEvaluation.this.dismiss();
			}
		});
	}

			/**
			 * 设置评价等级描述
			 * ratingBar
			 * */
			private void setEvaluation_level_desc_tv(float rating) {
				// 配置为参数
				boolean testLevel = true;
				// The label is written only when testLevel is false. Then levels 1 to 4 map to the
				// four satisfaction words and any other level clears the text.
				if(!testLevel) {
					int level = convertLevel(rating);

					// 要显示到界面上的就如下：非常满意、满意、基本满意、不满意
					switch (level) {
						case 1:
							layoutWidget.evaluation_level_desc_tv.setText("不满意");
							break;
						case 2:
							layoutWidget.evaluation_level_desc_tv.setText("基本满意");
							break;
						case 3:
							layoutWidget.evaluation_level_desc_tv.setText("满意");
							break;
						case 4:
							layoutWidget.evaluation_level_desc_tv.setText("非常满意");
							break;
						default:
							layoutWidget.evaluation_level_desc_tv.setText("");
							break;
					}
				}
			}
			/**
			 * With testLevel true the rating is truncated, so 3.5 stars gives 3 and 0.5 gives 0.
			 * Otherwise the 0–5 range splits into bands of 1.25, so 2.6 gives 3, and a value
			 * outside 0–5 gives 0.
			 */
			private int convertLevel(float fLevel){
				boolean testLevel =true;
				return testLevel?	(int)fLevel:
						fLevel>=0.00f && fLevel<=1.25?1:
						(fLevel > 1.25 && fLevel <= 2.50 ? 2 :
                        (fLevel > 2.50 && fLevel <= 3.75 ? 3 :
							(fLevel > 3.75 && fLevel <= 5 ? 4:
						0)));
			}


	////////////////////////////////////////////////////////////////////////////////////////////////
	//请求接口
	////////////////////////////////////////////////////////////////////////////////////////////////

	private BaseResultCallBackM1<List<EvaluateData>> callback = new BaseResultCallBackM1<List<EvaluateData>>(){
		@Override
		public void onSuccess(List<EvaluateData> dataList) {
			// Success closes the dialog; on failure below it stays open so the user can submit
			// again.
			showMsgByToast(getContext(), "您的评价已经提交成功，我们将进一步改善服务");
			HotLineEvaluation.this.dismiss();
		}

		@Override
		public void onDataRequestException(DataRequestException dataRequestException) {
			showMsgByToast(getContext(), "评价信息提交失败");
		}

		@Override
		public TypeReference<DataResponse<List<EvaluateData>>> getTypeReference() {
			// The anonymous subclass keeps the full generic type, so Jackson can parse the
			// response as a list of EvaluateData.
			return new TypeReference<DataResponse<List<EvaluateData>>>() {
			};
		}
	};
}
