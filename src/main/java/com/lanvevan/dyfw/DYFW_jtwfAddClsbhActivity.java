/*
 * Collects six characters of a vehicle identifier for a plate passed in as "jtwf_carid" and
 * submits them together with the plate. DY_OnClick validates the input and then starts PageTask,
 * which shows a progress dialog while it sends the request. On success it returns the plate and
 * the entered text as RESULT_OK extras and finishes. On failure it shows the server message and
 * stays open.
 */
package com.lanvevan.dyfw;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DYFW_jtwfAddClsbhActivity extends BaseActivity {
	private String TAG = "DYFW_jtwfAddClsbhActivity";
	private UserInfoEntity user;
	private PageTask task;

	/**
	 * Request code given to requestForResultEntity2; it is separate from the code the list screen
	 * uses for startActivityForResult.
	 */
	private final static int JTWF_ADDCLSBH=0;;

	private TextView tv_carid;
	private EditText et_clsbh6;
	private ScrollView dy_scrollView;

	private String carid;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_jtwf_addclsbh);
		carid=this.getIntent().getStringExtra("jtwf_carid");
		initWidget();
	}
	private void initWidget(){
		tv_carid=(TextView) findViewById(R.id.tv_carid);
		if(tv_carid!=null&& StringUtil.isNotBlank(carid)) {
			// The plate is shown with a fixed "粤A " prefix in front of it.
			tv_carid.setText("粤A "+carid);
		}
		et_clsbh6=(EditText) findViewById(R.id.et_clsbh6);
		dy_scrollView = (ScrollView)findViewById(R.id.dy_scrollView);
		dy_scrollView.setOnTouchListener(new HideSoftInputTouchListener());
	}
	
	private void executeTask(){
		if(checkInput()){
			// A tap while a submission is RUNNING starts nothing.
			if((task==null)||(task.getStatus() != AsyncTask.Status.RUNNING)){
				task=new PageTask(this);
				task.execute("");
			}
		}
	}
	
	public void DY_OnClick(View v) {
		executeTask();
    }

	/**
	 * Blank input and input of the wrong length get different messages; for example, "12345"
	 * passes the blank check but fails the length check because 5 ≠ 6.
	 */
	private boolean checkInput(){
		boolean result = false;
		if(StringUtil.isBlank(StringUtil.toString(et_clsbh6.getText()))){
			showMsgByToast(this,"请输入车辆识别号后六位");
		}else if(StringUtil.toString(et_clsbh6.getText()).length()!=6){
			showMsgByToast(this,"请输入六位车辆识别号");
		}else{
			result = true;
		}
		return result;
	}
    public class PageTask extends AsyncTask<String, Integer, ResultEntity> {

        ProgressDialog pDialog = new ProgressDialog(DYFW_jtwfAddClsbhActivity.this);

		/**
		 * The progress dialog is shown as soon as the task is constructed, which executeTask does
		 * just before execute.
		 */
		public PageTask(Context context) {
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
			pDialog.setMessage(getString(R.string.data_submit_prompting));  
			pDialog.show();  
		}

        @Override  
        protected void onCancelled() {
            super.onCancelled();  
        }

        @Override
        protected ResultEntity doInBackground(String... params) {
        	// The parameters are built here, so they use the EditText contents at the moment the
        	// task runs.
        	ResultEntity re=requestForResultEntity2(JTWF_ADDCLSBH,getReqParam(),"10",new TypeToken<ResultEntity>(){});
            return re;
        }

        @Override  
        protected void onPostExecute(ResultEntity result) {  
        	// Dismissed before either branch, so the dialog closes whether the request succeeds or
        	// fails.
        	pDialog.dismiss();
        	if (result!=null&&result.isSuccess()){
        		showMsgByToast(DYFW_jtwfAddClsbhActivity.this, "补充成功");
        		Intent data=new Intent();
        		// These keys are the ones DYFW_jtwfActivity.onActivityResult reads to match the
        		// spinner item and set its value.
        		data.putExtra("jtwf_carid_add_clsbh", carid);
        		data.putExtra("jtwf_carid_clsbh", StringUtil.toString(et_clsbh6.getText()));
        		DYFW_jtwfAddClsbhActivity.this.setResult(RESULT_OK, data);
        		DYFW_jtwfAddClsbhActivity.this.finish();
        	}else{
        		showMsgByToast(DYFW_jtwfAddClsbhActivity.this,result.getMsg());
        	}
        }

        @Override  
        protected void onPreExecute() {  
        } 
        
        @Override  
        protected void onProgressUpdate(Integer... values) {  
        }  
          
        /** 
         * 构造补充车辆识别号的请求参数
         */  
        
        private ReqParamEntity getReqParam(){
    		// Also refreshes the activity's user field.
    		user=getUserInfoEntity();
    		ReqParamEntity reqEntity=new ReqParamEntity(user);
    		reqEntity.setModule("MTS_XXCX_JTWF_ADDCLSBH");
    		Map<String,Object> param=new HashMap<String,Object>();
    		// Split on commas into an array, the same shape the list screen sends as carId.
    		param.put("carId", StringUtil.toString(carid).split(","));
    		param.put("clsbh6", StringUtil.toString(et_clsbh6.getText()));
    		reqEntity.setParam(param);
    		return reqEntity;
    	}
    }  
}
