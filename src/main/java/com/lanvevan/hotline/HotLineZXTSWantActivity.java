/*
 * Builds the consultation and complaint form inside a parent activity and submits it to the
 * server. Two spinners set zxtsType and subjectType from BasicDataConstant lists. The submit
 * button runs validateData and then executeTask, whose PageTask gathers the form fields and the
 * current user into an MTS_BXRS_ZXTS_SUBMIT request and resets the form on success. The phone
 * field is filled from the application's cached PersonalEntity, or PersonalTask fetches it once
 * when nothing is cached. The request-source constants link server calls to doRequestAfterLogin,
 * which calls executeTask again for the submit constant.
 */
package com.lanvevan.hotline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaviro.gzsmwy.data.BasicDataConstant;
import com.lanvevan.R;
import com.lanvevan.entity.PersonalEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.SpinnerItemUtil;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.listener.CustomNumberInputFilterListener;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 咨询投诉-我要咨询
 *
 */
public class HotLineZXTSWantActivity extends BaseActivity {
	//请求来源类型
	private static final int HOTLINEZXTSWANT_SEARCH = 0;
	/**
	 * PersonalTask passes this as its request source, but doRequestAfterLogin has no case for it,
	 * so only HOTLINEZXTSWANT_SEARCH (0) leads to executeTask being called again.
	 */
	private static final int HOTLINEZXTSWANT_GETPERSONALINFO = 1;
	private String TAG = "HotLineZXTSWantActivity";	
	/* 咨询投诉的主题类别 */
	private String zxtsType;
	/* 主体分类 */
	private String subjectType;
	/*咨询投诉标题*/
	private EditText zxts_want_title;
	
	/*咨询投诉内容*/
	private EditText zxts_want_content;
	
	/*联系方式*/
	private EditText zxts_mobile_num;
		
	//从服务端返回的数据结果
	private ArrayList<PersonalEntity> mData;
	
	private ScrollView form_scrollview;
	
	//加载进度提示
  	private LinearLayout layout_loading;
  	
  	//加载进度提示
  	private LinearLayout loading_frame_ll;
  	
  	// 主题类别
  	private Spinner classtype;

  	// 主题分类
  	private Spinner zxts_subject_type;
  	
						
	//咨询投诉提交Task实例
	private PageTask pt;
	
	/**
	 * Holds the public/private radio group; initWidget assigns it and PageTask.getReqParam reads
	 * it, so initWidget must run before any submission.
	 */
	private LayoutWidget layoutWidget = new LayoutWidget();
	
	private class LayoutWidget {
		// 是否公开
		public RadioGroup rg_is_open;
	}
						

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is inflated with the parent activity as context, and getParent() is
		// dereferenced again for the notice link, so this activity needs a parent; with none these
		// calls throw NullPointerException.
		View viewToLoad = LayoutInflater.from(this.getParent()).inflate(R.layout.hotline_zxts_want, null);
		this.setContentView(viewToLoad);
		
		/* 意见箱 列表跳转*/
		findViewById(R.id.smlyxx).setOnClickListener(lyxxListener);
		/**个人信息列表跳转*/
		findViewById(R.id.smgrxx).setOnClickListener(grxxListener);
		
		// The notice link is in the parent's layout, not this one, so it is looked up through
		// getParent(). The underline flag is added to the existing paint flags.
		TextView smlyxzText = (TextView)this.getParent().findViewById(R.id.hotline_smlyxz);
		smlyxzText.setPaintFlags(smlyxzText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		smlyxzText.setOnClickListener(smxzListener);
		
		zxts_want_title = (EditText)this.findViewById(R.id.zxts_want_title);
		zxts_want_content = (EditText)this.findViewById(R.id.zxts_want_content);
		zxts_mobile_num = (EditText)this.findViewById(R.id.zxts_mobile_num);
			
		//输入数字  
		zxts_mobile_num.setKeyListener(new CustomNumberInputFilterListener());
				
		form_scrollview = (ScrollView)this.findViewById(R.id.form_scrollview);
		// Each touch on the form dismisses the soft keyboard, and returning false leaves the event
		// unconsumed so the ScrollView still scrolls.
		form_scrollview.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						dismissKeyboard();
						return false;
					}
				});
		
		// ArrayAdapter shows each SpinnerItemUtil by its toString(), while the listener below
		// keeps only its GetID() value.
		classtype=(Spinner)findViewById(R.id.zxts_classtype);
		//初始化主题类别spinner
		ArrayAdapter<SpinnerItemUtil> adapter1 = new ArrayAdapter<SpinnerItemUtil>(this, android.R.layout.simple_spinner_item, BasicDataConstant.getZxtsType());
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		classtype.setAdapter(adapter1);
		//添加监听器
		classtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Until this fires, zxtsType stays null, which validateData reports as "请选择类别";
				// the stored id is sent as "sort".
				zxtsType = ((SpinnerItemUtil) classtype.getSelectedItem()).GetID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		
		
		zxts_subject_type=(Spinner)findViewById(R.id.zxts_subject_type);
		//初始化主题分类spinner
		ArrayAdapter<SpinnerItemUtil> adapter2 = new ArrayAdapter<SpinnerItemUtil>(this, android.R.layout.simple_spinner_item, BasicDataConstant.getSubjectType());
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zxts_subject_type.setAdapter(adapter2);
		//设置默认值
		zxts_subject_type.setSelection(0);
		//添加监听器
		zxts_subject_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// The stored id is sent as "category", and a blank value stops submission in
				// validateData.
				subjectType = ((SpinnerItemUtil) zxts_subject_type.getSelectedItem()).GetID();				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}			
		});
		
		Button submitButton = (Button)findViewById(R.id.hotline_zxts_submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				
				// validateData shows its own toast for the first failing field, so nothing more is
				// needed when it returns false.
				if(validateData()){
					executeTask();
				}	
			}
		});
		
	Button btnQueryBack = (Button)findViewById(R.id.hotline_zxts_back_button);
	btnQueryBack.setOnClickListener(new resetClick());
	
	//初始化控件
	this.initWidget(); 
	
	//获取用户基础数据
	if(getGznsApplication().getPersonalEntity()==null){
		// No cached PersonalEntity, so it is fetched in the background; its onPostExecute caches
		// the first returned entity and fills the phone field. initWidget must already have run,
		// because onPreExecute shows layout_loading, which initWidget assigns.
		PersonalTask personalTask = new PersonalTask(this);
		personalTask.execute("");
	}else{
		zxts_mobile_num.setText(getGznsApplication().getPersonalEntity().getMobilePhone());	
	}
	
	
}//end onCreate
	
	/**
	 * Binds the radio group and both loading panels and hides the panels. It also fills the name,
	 * sex and email fields from the logged-in user. These fields are display only: getReqParam
	 * reads the user entity again instead of these views.
	 */
	private void initWidget() {
		
		// 是否公开
		layoutWidget.rg_is_open = (RadioGroup) findViewById(R.id.rg_is_open);
		
		loading_frame_ll = (LinearLayout)findViewById(R.id.loading_frame_ll);
		loading_frame_ll.setVisibility(LinearLayout.GONE);
		
		EditText zxts_user_name = (EditText)findViewById(R.id.zxts_user_name);
		EditText zxts_user_sex = (EditText)findViewById(R.id.zxts_user_sex); 
		EditText zxts_user_email = (EditText)findViewById(R.id.zxts_user_email);
		
		// With no logged-in user the three fields keep whatever text the layout gives them.
		UserInfoEntity user = this.getUserInfoEntity();
		if(user != null){
			zxts_user_name.setText(user.getUserName());
			zxts_user_sex.setText(user.getSex());
			zxts_user_email.setText(user.getEmail());
		}
		
		layout_loading = (LinearLayout)findViewById(R.id.layout_loading);
  	  	layout_loading.setVisibility(LinearLayout.GONE);
	}

	/**
	 * 执行查询Task
	 */
	private void executeTask(){		
		//查询中不再提交
		if(pt != null && pt.getStatus() == AsyncTask.Status.RUNNING){
			// A tap while a submission is RUNNING is only logged, so the same form is not sent
			// twice.
			Log.v(TAG, "数据正在提交中。。。。");
			return;
		}
		// An AsyncTask can be executed only once, so each submission builds a new PageTask,
		// replacing a finished one.
		pt = new PageTask(this);
		pt.execute("");		
	}
	

	@Override
	public void doRequestAfterLogin(int _requestFrom) {		
		// Called with HOTLINEZXTSWANT_SEARCH, the submission is started again; any other source is
		// ignored here.
		super.doRequestAfterLogin(_requestFrom);
		switch(_requestFrom){
			case HOTLINEZXTSWANT_SEARCH:
				executeTask();
				break;
			default:break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The first BACK press returns false without calling super, so this activity does not
		 // handle it. Repeated BACK events and all other keys go to super.onKeyDown.
		 if (keyCode == KeyEvent.KEYCODE_BACK &&  
	                event.getRepeatCount() == 0) {	            
	            return false;
	        } 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * 切换意见箱列表
	 */
	private View.OnClickListener lyxxListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LinearLayout ll = (LinearLayout) HotLineZXTSWantActivity.this.findViewById(R.id.smlyxx_info);
			// Visible becomes GONE with the expand icon; otherwise the panel is shown with the
			// collapse icon, so the icon shows what the next tap will do.
			if(ll.getVisibility() == View.VISIBLE){
				ll.setVisibility(View.GONE);
				((ImageView)HotLineZXTSWantActivity.this.findViewById(R.id.smlyxx_img_id)).setImageResource(R.drawable.list_icon_expand);
			}else{
				ll.setVisibility(View.VISIBLE);
				((ImageView)HotLineZXTSWantActivity.this.findViewById(R.id.smlyxx_img_id)).setImageResource(R.drawable.list_icon_collapse);
			}
		}
	};
	
	/**
	 * 切换个人信息列表
	 */
	private View.OnClickListener grxxListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TextView view=(TextView) HotLineZXTSWantActivity.this.findViewById(R.id.test3);
			// Same toggle as the notice-box section, applied to the personal-info panel and its
			// icon.
			LinearLayout ll = (LinearLayout) HotLineZXTSWantActivity.this.findViewById(R.id.smgrxx_info);
			if(ll.getVisibility() == View.VISIBLE){
				ll.setVisibility(View.GONE);
				((ImageView)HotLineZXTSWantActivity.this.findViewById(R.id.smgrxx_img_id)).setImageResource(R.drawable.list_icon_expand);
			}else{
				ll.setVisibility(View.VISIBLE);
				((ImageView)HotLineZXTSWantActivity.this.findViewById(R.id.smgrxx_img_id)).setImageResource(R.drawable.list_icon_collapse);
			}
		}
	};
	
	/**
	 * 切换列表显示
	 */
	private View.OnClickListener smxzListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The link that triggers this lives in the parent's layout, but the panel it toggles
			// is in this activity's layout; no icon is swapped.
			LinearLayout ll = (LinearLayout) HotLineZXTSWantActivity.this.findViewById(R.id.smlyxz_info);
			if(ll.getVisibility() == View.VISIBLE){
				ll.setVisibility(View.GONE);
			}else{
				ll.setVisibility(View.VISIBLE);
			}
		}
	};
						
	/**
	 * 查询咨询意见提交
	 *
	 */
	class PageTask extends AsyncTask<String, Integer, ResultEntity>{
		/**
		 * The context argument is not kept; the task reaches views and helpers through the
		 * enclosing activity.
		 */
		public PageTask(Context context){
		}
		
		@Override
		protected void onPreExecute() {	
			//查询开始设置，对话框显示	
			loading_frame_ll.setVisibility(LinearLayout.VISIBLE);
		}	

		@Override
		protected ResultEntity doInBackground(String... params) {
			// getReqParam is called here, on the background thread, and reads the current field
			// values at that moment. The same request-source constant is the one
			// doRequestAfterLogin matches to resubmit.
			ResultEntity re = requestForResultEntity2(HOTLINEZXTSWANT_SEARCH,
							this.getReqParam(), "12",
							new TypeToken<ResultEntity>() {});

			return re;
		}

		@Override
		protected void onPostExecute(ResultEntity result) {		
			//查询结束设置，对话框关闭
			loading_frame_ll.setVisibility(LinearLayout.GONE);
			//成功提交咨询或者投诉信息后，清空用户填写的表单
			if(result == null) {
				// A null result means no usable response, so a generic service-unavailable message
				// is shown and the form is kept.
				showMsgByToastAlways(HotLineZXTSWantActivity.this, getString(R.string.remote_service_not_available_prompting));
			} else if(!result.isSuccess() || "0".equals(result.getDtotal())) {			
				// A failure, or a success reporting a dtotal of "0", shows the server's message
				// and leaves the form filled so the user can resubmit.
				showMsgByToastAlways(HotLineZXTSWantActivity.this, result.getMsg());
			} else {
				// Only a real success clears the form, before the confirmation toast.
				resetForm();
				showMsgByToastAlways(HotLineZXTSWantActivity.this, "您好,您的咨询投诉已成功提交");
			}	
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {			
			super.onCancelled();
		}		

		/**
		 * 获取请求参数
		 * @return
		 */
		private ReqParamEntity getReqParam(){
			// The user may be null; the ternaries below then pass null to StringUtil.toString for
			// email, sex and name, while the typed fields are always read from the views.
			UserInfoEntity user = getUserInfoEntity();
			ReqParamEntity reqEntity = new ReqParamEntity(user);
			reqEntity.setModule("MTS_BXRS_ZXTS_SUBMIT");
								
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("makeMail", StringUtil.toString(user == null ? null : user.getEmail()));
			m.put("userSex", StringUtil.toString(user == null ? null : user.getSex()));
			m.put("sort", zxtsType);
			m.put("category", subjectType);
			m.put("subject", StringUtil.toString(zxts_want_title.getText()));
			m.put("makeContent", StringUtil.toString(zxts_want_content.getText()));
			m.put("makePhone", StringUtil.toString(zxts_mobile_num.getText()));
			m.put("makeName", StringUtil.toString(user == null ? null : user.getUserName()));
			
			// "ispublic" is "1" for rb_open and "0" for rb_not_open; if neither button is checked,
			// the key is left out of the map entirely.
			switch (layoutWidget.rg_is_open.getCheckedRadioButtonId()) {
				case R.id.rb_open:
					m.put("ispublic", "1");
					break;
				case R.id.rb_not_open:
					m.put("ispublic", "0");
					break;
			}
			
			reqEntity.setParam(m);

			return reqEntity;
		}
	}
	
	/**重置按钮*/
	class resetClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {			 
			// The confirm dialog uses the parent activity as context. "确定" calls resetForm, and
			// "取消" only closes the dialog.
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(HotLineZXTSWantActivity.this.getParent());  
			alertBuilder.setTitle("重置确认").setMessage("是否确定重置")  
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            	@Override
                public void onClick(DialogInterface dialog, int which) {
        			resetForm();
                }
            }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	dialog.cancel();
                }
            }).create();  

     		   alertBuilder.show();
		}		
	}
	/**
	 * 重置用户表单
	 */
	private void resetForm() {
		
		/* 咨询投诉类别 */
		classtype.setSelection(0);
		/* 主体分类 */
		zxts_subject_type.setSelection(0);
		/* 标题 */
		zxts_want_title.setText("");
		/* 内容 */
		zxts_want_content.setText("");
		/* 电话 */		
		if(getGznsApplication().getPersonalEntity() != null) {
		// The phone is restored to the cached number; with no PersonalEntity cached, the number
		// the user typed stays in the field.
		zxts_mobile_num.setText(getGznsApplication().getPersonalEntity().getMobilePhone());
		}
	
	}
	
		/**
	* 验证表单数据合法性
	* @return
	*/
			private boolean validateData() {
				// Checks run in a fixed order and stop at the first failure, showing one toast.
				// For example, with both title and content blank, only "请输入标题" appears. The phone
				// must pass StringUtil.isNotElevenMobileNumber.
				boolean rs = false;
				if (StringUtil.isBlank(zxtsType)) {
					this.showMsgByToastAlways(this, "请选择类别");
				}else if (StringUtil.isBlank(subjectType)) {
					this.showMsgByToastAlways(this, "请选择主题分类");
				}else if (StringUtil.isBlank(StringUtil.toString(zxts_want_title
						.getText()))) {
					this.showMsgByToastAlways(this, "请输入标题");
				}else if (StringUtil.isBlank(StringUtil.toString(zxts_want_content
						.getText()))) {
					this.showMsgByToastAlways(this, "请输入内容");
				} else if (StringUtil
					.isNotElevenMobileNumber(StringUtil.toString(zxts_mobile_num
					.getText()))) {
					this.showMsgByToastAlways(this,
					this.getString(R.string.not_mobile_num_prompt));
				
				} else {
				rs = true;
				}
					return rs;
				}
				/**
			* 从服务端读取用户基础数据
			* 
		*/

	private class PersonalTask extends AsyncTask<String, Integer, ResultEntity<PersonalEntity>> {
		/**
		 * The context argument is not kept; callbacks use the enclosing activity.
		 */
		public PersonalTask(Context context) {

	   }
		@Override
		protected ResultEntity<PersonalEntity> doInBackground(String... params) {
			// Uses requestForResultEntity with a typed ResultEntity<PersonalEntity>, so
			// getDataList yields PersonalEntity items.
			ResultEntity<PersonalEntity> re = requestForResultEntity(HOTLINEZXTSWANT_GETPERSONALINFO, getPersonalInfoParam(), "13",
			new TypeToken<ResultEntity<PersonalEntity>>() {});
			return re;
	}
	@Override
	protected void onCancelled() { 
		super.onCancelled();
	  }
		@Override
		protected void onPostExecute(ResultEntity<PersonalEntity> result) {
			// The loading panel is hidden first, so it disappears whatever the outcome.
			layout_loading.setVisibility(LinearLayout.GONE);
			if (result == null) {
				showMsgByToastAlways(HotLineZXTSWantActivity.this,getString(R.string.remote_service_not_available_prompting));
			} else if (!result.isSuccess()) {
				showMsgByToastAlways(HotLineZXTSWantActivity.this,result.getMsg());
			} else if ("0".equals(result.getDtotal())) {
				showMsgByToastAlways(HotLineZXTSWantActivity.this,getString(R.string.no_data_search_prompting));
			} else {
				// Only the first returned entity is used; it becomes the application-wide
				// PersonalEntity that resetForm and later launches read.
				mData = (ArrayList<PersonalEntity>) result.getDataList();
				if (mData == null || mData.get(0) == null) {
						showMsgByToastAlways(HotLineZXTSWantActivity.this,"获取用户信息失败");
				} else {
					//将个人数据存入全局
						getGznsApplication().setPersonalEntity(mData.get(0));										
						// 填充数据
						zxts_mobile_num.setText(getGznsApplication().getPersonalEntity().getMobilePhone());
				}
			}
	}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, which is why layout_loading must
			// already be bound.
			layout_loading.setVisibility(LinearLayout.VISIBLE);
	}
			@Override
			protected void onProgressUpdate(Integer... values) {
	}
			/**
			* 获取请求参数
			* 
			* @return
			*/
			private ReqParamEntity getPersonalInfoParam() {
				// Sends an empty parameter map, so the request carries only the module name and
				// what ReqParamEntity takes from the current user.
				ReqParamEntity r = new ReqParamEntity(getUserInfoEntity());
				r.setModule("MTS_YHXX_GETEXT");
				Map<String, String> m = new HashMap<String, String>();				
				r.setParam(m);
			return r;
		}
	}									
	
}
