/*
 * Shows a form for submitting a consultation, complaint or suggestion and sends it to the server
 * in the background. On create and after each reset the contact fields are prefilled from the
 * personal record cached in the application, or, when none is cached, a PersonalTask fetches it,
 * caches the first returned record and fills the fields. The submit button runs validateData and,
 * only if it passes, starts a SubmitOpinionTask whose listener hides the loading frame and reports
 * the outcome by toast. A successful submission resets the form.
 */
package com.lanvevan.hdzx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.PersonalEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.SpinnerItemUtil;
import com.lanvevan.listener.CustomNumberInputFilterListener;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *
 * 发表意见
 */
public class HDZX_CreateOpinionActivity extends BaseActivity {
	private HDZX_Activity hdzxActivity;
	private String TAG = "HDZX_CreateOpinionActivity";
	/**
	 * Request codes passed as the first argument of requestForResultEntity for the submission and
	 * the personal-info fetch respectively.
	 */
	private final static int HDZX_SUBMIT = 0;
	private final static int HDZX_GETPERSONALINFO = 1;
	private Button hdzx_submit_button;
	private Button hdzx_reset_button;
	private EditText hdzx_title;
	private Spinner hdzx_classtype;
	private EditText hdzx_content;
	private EditText hdzx_mobile_num;
	private EditText hdzx_user_email;
	private EditText hdzx_user_address;
	/**
	 * Shown while a submission runs; layout_loading below plays the same role for the
	 * personal-info fetch.
	 */
	private LinearLayout loading_frame_ll;
	private SubmitOpinionTask submitOpinionTask;
	private ScrollView scrollView;
	private LinearLayout layout_loading;
	private GznsApplication gsApplication;
	/**
	 * Last list returned by the personal-info fetch; only its first element is used.
	 */
	private ArrayList<PersonalEntity> mData;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		gsApplication = getGznsApplication();
		// The hosting tab activity, passed in as a serializable extra.
		hdzxActivity = (HDZX_Activity) getIntent().getSerializableExtra("hdzxActivity");
		setContentView(R.layout.hdzx_create_opinion);
		initWidget();
		
		gsApplication = getGznsApplication();
		// Prefill only when a record is cached; otherwise the fetch fills the fields when it
		// finishes.
		if (gsApplication.getPersonalEntity() == null) {
			PersonalTask p = new PersonalTask(this);
			p.execute("");
		}else{
			hdzx_mobile_num.setText(gsApplication.getPersonalEntity().getMobilePhone());
			hdzx_user_email.setText(gsApplication.getPersonalEntity().getEmail());
			hdzx_user_address.setText(gsApplication.getPersonalEntity().getAddress());
		}
	}

	private void initWidget() {
		hdzx_title = (EditText) findViewById(R.id.hdzx_title);
		hdzx_classtype = (Spinner) findViewById(R.id.hdzx_classtype);
		hdzx_content = (EditText) findViewById(R.id.hdzx_content);
		hdzx_mobile_num = (EditText) findViewById(R.id.hdzx_mobile_num);
		hdzx_mobile_num.setKeyListener(new CustomNumberInputFilterListener());
		hdzx_user_email = (EditText) findViewById(R.id.hdzx_user_email);
		hdzx_user_address = (EditText) findViewById(R.id.hdzx_user_address);
		
		hdzx_submit_button = (Button) findViewById(R.id.hdzx_submit_button);
		hdzx_reset_button = (Button) findViewById(R.id.hdzx_reset_button);
		
		loading_frame_ll = (LinearLayout) findViewById(R.id.loading_frame_ll);
		// Both loading indicators start hidden and are shown only while their task runs.
		loading_frame_ll.setVisibility(View.GONE);
		
		
		hdzx_classtype.setPrompt("类别");
		// The spinner lists the three fixed categories from getZxtsType, so its first item is the
		// default selection.
		ArrayAdapter<SpinnerItemUtil> adapter1 = new ArrayAdapter<SpinnerItemUtil>(this, android.R.layout.simple_spinner_item, getZxtsType());
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		hdzx_classtype.setAdapter(adapter1); 
		scrollView = (ScrollView) findViewById(R.id.form_scrollview);
		
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		layout_loading.setVisibility(View.GONE);
		addListener();
	}
	
	private void addListener() {
		hdzx_submit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validateData()) {
					executeTask();
				} else {
					Log.v(TAG, "提交信息校验不通过");
				}
			}
		});
		
		hdzx_reset_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertBuilder=  
		            new AlertDialog.Builder(HDZX_CreateOpinionActivity.this.getParent());
		        alertBuilder.setTitle("重置确认")
		            .setMessage("是否确定重置")
		            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		              @Override
		              public void onClick(DialogInterface dialog, int which) {
		                    resetForm();
		              }
		            })
		            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                    dialog.cancel();
		                }
		            })
		            .create();
		        alertBuilder.show();
			}
		});
		scrollView.setOnTouchListener(new HideSoftInputTouchListener());
	}
	
	/** 获取咨询投诉类别 */
	private List<SpinnerItemUtil> getZxtsType() {
		// Ids "1", "2" and "3" are what the submission sends as type; none is blank, so the
		// category check in validateData passes for any selected item.
		List<SpinnerItemUtil> list = new ArrayList<SpinnerItemUtil>();
		SpinnerItemUtil spinnerItem = new SpinnerItemUtil("1","咨询");
		list.add(spinnerItem);
		SpinnerItemUtil spinnerItem1 = new SpinnerItemUtil("2","投诉");
		list.add(spinnerItem1);
		SpinnerItemUtil spinnerItem2 = new SpinnerItemUtil("3","建议");
		list.add(spinnerItem2);
		return list;
	}
	
	private void executeTask(){
		// A new task starts only when none exists or the previous one is no longer running, so
		// repeated taps during a submission are ignored.
		if(submitOpinionTask==null||submitOpinionTask.getStatus()!=AsyncTask.Status.RUNNING){
			submitOpinionTask = new SubmitOpinionTask();
			submitOpinionTask.setListener(submitOpinionTaskListener);
			loading_frame_ll.setVisibility(View.VISIBLE);
			submitOpinionTask.execute("");
		}
	}
	
	class SubmitOpinionTask extends GenericTask<Map>{
		@Override
		protected ResultEntity<Map> _doInBackground(String... params) {
			// Sends the form as module MTS_HDZX_FBHD and parses the reply with the type token into
			// a ResultEntity of maps.
			ResultEntity<Map> result = requestForResultEntity(HDZX_SUBMIT, getReqParam(), "17", new TypeToken<ResultEntity<Map>>() {});
			return result;
		}
		
		private ReqParamEntity getReqParam() {
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_HDZX_FBHD");
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("title", StringUtil.toString(hdzx_title.getText()));//标题
			// The selected item's id, one of "1", "2" or "3", goes as type; the text fields go
			// through StringUtil.toString.
			m.put("type", ((SpinnerItemUtil)hdzx_classtype.getSelectedItem()).GetID());//类型ID
			m.put("content", StringUtil.toString(hdzx_content.getText()));//内容
			m.put("mobilenum", StringUtil.toString(hdzx_mobile_num.getText()));//手机号
			m.put("email", StringUtil.toString(hdzx_user_email.getText()));//邮件
			m.put("address", StringUtil.toString(hdzx_user_address.getText()));
			reqEntity.setParam(m);
			return reqEntity;
		}
	}
	
	private TaskAdapter<Map> submitOpinionTaskListener = new TaskAdapter<Map>() {
		@Override
		public String getName() {
			return null;
		}
		
		@Override
		public void onPostExecute(GenericTask<Map> task, ResultEntity<Map> result) {
			// The frame is hidden before any branch so it never stays up after a reply.
			loading_frame_ll.setVisibility(View.GONE);
			// A null result gets a generic failure toast and an unsuccessful one shows the
			// server's message; neither clears the form.
			if (result != null) {
				if (result.isSuccess()) {
					showMsgByToast(HDZX_CreateOpinionActivity.this, "您好,您的意见反馈已成功提交");
					resetForm();
				} else {
					showMsgByToast(HDZX_CreateOpinionActivity.this, result.getMsg());
				}
			} else {
				showMsgByToast(HDZX_CreateOpinionActivity.this, "发表意见失败");
			}
		}
	};
	
	/** 校验规则 */
	private boolean validateData() {
		// Checks run in order and only the first failure is toasted; for example a filled title
		// with empty content shows the content prompt and returns false.
		if (StringUtil.isBlank(StringUtil.toString(hdzx_title.getText()))) {
			showMsgByToast(this, "请输入标题");
		} else if (StringUtil.isBlank(((SpinnerItemUtil)hdzx_classtype.getSelectedItem()).GetID())) {
			showMsgByToast(this, "请选择类别");
		} else if (StringUtil.isBlank(StringUtil.toString(hdzx_content.getText()))) {
			showMsgByToast(this, "请输入内容");
		} else if (StringUtil.isNotBlank(StringUtil.toString(hdzx_mobile_num.getText())) && 
				StringUtil.isNotElevenMobileNumber(StringUtil.toString(hdzx_mobile_num.getText()))) {
			// Mobile number is optional, but a non-blank value failing isNotElevenMobileNumber is
			// rejected.
			showMsgByToast(this, getString(R.string.not_mobile_num_prompt));
		} else {
			// Email is trimmed, optional, and rejected only if non-blank and failing isNotEmail.
			String email = StringUtil.toString(hdzx_user_email.getText()).trim();
			if (StringUtil.isNotBlank(email) && StringUtil.isNotEmail(email)) {
				showMsgByToast(this, "联系邮箱格式不正确");
			} else {
				// Reached only when every check passes.
				return true;
			}
		}
		return false;
	}
	
	private void resetForm() {
		hdzx_title.setText("");
		// Spinner goes back to its first category; the contact fields are refilled rather than
		// cleared.
		hdzx_classtype.setSelection(0);
		hdzx_content.setText("");
		gsApplication = getGznsApplication();
		if (gsApplication.getPersonalEntity() == null) {
			PersonalTask p = new PersonalTask(this);
			p.execute("");
		}else{
			hdzx_mobile_num.setText(gsApplication.getPersonalEntity().getMobilePhone());
			hdzx_user_email.setText(gsApplication.getPersonalEntity().getEmail());
			hdzx_user_address.setText(gsApplication.getPersonalEntity().getAddress());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private  class PersonalTask extends AsyncTask<String, Integer, ResultEntity<PersonalEntity>>{

		public PersonalTask(Context context) {
		}
		@Override
		protected ResultEntity<PersonalEntity> doInBackground(String... params) {

			// Fetches the user's extended record as module MTS_YHXX_GETEXT with an empty parameter
			// map.
			ResultEntity<PersonalEntity> re = requestForResultEntity(HDZX_GETPERSONALINFO, getPersonalInfoParam(), "13",
					new TypeToken<ResultEntity<PersonalEntity>>() {});
			return re;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(ResultEntity<PersonalEntity> result) {
			// The loading view shown in onPreExecute is hidden whatever the result.
			layout_loading.setVisibility(View.GONE);
			if(result != null) {
				if (!result.isSuccess()) {
					showMsgByToast(HDZX_CreateOpinionActivity.this, result.getMsg());
				} else {
					// Only a non-empty list with a non-null first element updates the cache and
					// fields; an empty list leaves them as they were.
					mData = (ArrayList<PersonalEntity>) result.getDataList();
					if(mData != null && !mData.isEmpty() && mData.get(0) != null) {
						// Caching the record lets later resets prefill without another fetch.
						gsApplication.setPersonalEntity(mData.get(0));
						
						hdzx_mobile_num.setText(gsApplication.getPersonalEntity().getMobilePhone());
						hdzx_user_email.setText(gsApplication.getPersonalEntity().getEmail());
						hdzx_user_address.setText(gsApplication.getPersonalEntity().getAddress());
					}
				}
			}
		}
		@Override
		protected void onPreExecute() {
			layout_loading.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		private ReqParamEntity getPersonalInfoParam(){
			ReqParamEntity r = new ReqParamEntity(getUserInfoEntity());
			r.setModule("MTS_YHXX_GETEXT");
			Map<String, String> m = new HashMap<String, String>();
			r.setParam(m);
			return r;
		}
	}
}
