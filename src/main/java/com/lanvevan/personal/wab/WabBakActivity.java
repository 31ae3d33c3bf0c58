/*
 * Backs up the phone's contacts to a server in three chained background steps, all sharing one
 * progress dialog field. Submit first checks that the name field is not blank.
 * CheckWabNameExistTask then asks the server whether that name is taken. If it is not, ReadTask
 * reads the contacts into Base64-encoded XML in contactsXml and stores the contact count in
 * iBakCount, and its listener starts UploadTask. UploadTask writes that text to a cache file and
 * uploads it along with the name and the count. Each listener creates the dialog in onPreExecute
 * and dismisses it in onPostExecute; a successful upload shows the count, refreshes cloud usage
 * info and closes the screen.
 */
package com.lanvevan.personal.wab;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.wab.AddressBook;
import com.lanvevan.personal.RefreshCloudServiceInfo;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.Base64Util;
import com.lanvevan.util.JsonUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;

/**
 * 通讯录备份
 */
public class WabBakActivity extends BaseActivity {
	
	private static final int WAB_UPLOAD = 1;//上传
	private static final int WAB_NAME_EXIST_CHECK = 1;//判断通讯录名称是否已经存在
	
	private ScrollView scroll_view;
	private Button btn_submit;
	private EditText et_wab_name;
	private TextView tv_wxts;
	/**
	 * Template whose two placeholders initData replaces with the used and remaining sizes in MB.
	 */
	private String sWxts = "1、您目前已使用空间#had_user_size#M，还剩余#sy_user_size#M，您总共可以使用50M空间。";
	private CheckBox cb_is_bak_image;
	private LinearLayout ll_bak_info;
	private TextView tv_bak_count;
	ProgressDialog xh_pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_wab_bak);
		initWidget();
		initData();
		addListener();
	}
	
	private void initWidget(){
		scroll_view = (ScrollView)findViewById(R.id.scroll_view);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		et_wab_name = (EditText)findViewById(R.id.et_wab_name);
		tv_wxts = (TextView)findViewById(R.id.tv_wxts);
		cb_is_bak_image = (CheckBox)findViewById(R.id.cb_is_bak_image);
		ll_bak_info = (LinearLayout)findViewById(R.id.ll_bak_info);
		ll_bak_info.setVisibility(View.INVISIBLE);
		tv_bak_count = (TextView)findViewById(R.id.tv_bak_count);
	}
	
	private void initData(){
		// The cached value is treated as space already used. With "12.5" the remaining space is 50
		// - 12.5 = 37.5; a blank value becomes "0", leaving 50.
		String size = StringUtil.toString(this.getGznsApplication().getCacheMap().get("myspace_surplus"));
		if(StringUtil.isBlank(size)){
			size = "0";
		}
		double sy = 50;
		try{
			sy = 50 - Double.valueOf(size);
		}catch(Exception e){}
		tv_wxts.setText(sWxts.replaceAll("#had_user_size#", size).replaceAll("#sy_user_size#", StringUtil.toString(sy)));
	}
	
	private void addListener(){
		// Touching the scroll area hides the keyboard; returning false leaves the touch unconsumed
		// so scrolling still works.
		scroll_view.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissKeyboard();
				return false;
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(validateData()){
					// Only a non-blank name starts the chain; the read and upload steps run only
					// after the server answers this check.
					executeCheckWabNameExistTask();
				}
			}
			
			private boolean validateData(){
				boolean is_ok = true;
				String sWabName = StringUtil.toString(et_wab_name.getText());
				if(StringUtil.isBlank(sWabName)){
					is_ok = false;
					showMsgByToast(WabBakActivity.this, "请输入通讯录名称");	
				}
				return is_ok;
			}
		});
	}
	
	/**
	 * Null-guarded; called both when a read starts (reset to 0) and after a successful upload.
	 */
	private void refreshBakCount(int bakCount){
		if(tv_bak_count != null){
			tv_bak_count.setText(StringUtil.toString(bakCount));
		}
	}
	
	/**
	 * Written by ReadTask on its background thread, then read by UploadTask's request parameters
	 * and by the upload listener.
	 */
	private int iBakCount = 0;

	class CheckWabNameExistTask extends GenericTask<ResultEntity<Map>>{

		@Override
		protected ResultEntity _doInBackground(String... params) {
			ResultEntity re = requestForResultEntity(WAB_NAME_EXIST_CHECK, getReqParam(),"26",new TypeToken<ResultEntity<Map>>() {});
			return re;
		}
		
		private ReqParamEntity getReqParam(){
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_CLOUD_WAB_NAME_EXIST");
			Map<String,Object> m = new HashMap<String,Object>();
			// The name is trimmed before it is sent here and again in the upload request, so both
			// steps send the same value.
			m.put("cf_name", StringUtil.toString(et_wab_name.getText()).trim());
			reqEntity.setParam(m);
			return reqEntity;
		}
	}
	
	private TaskAdapter checkWabNameExistTaskListener = new TaskAdapter<Map>() {

		@Override
		public void onPostExecute(GenericTask taskReference, ResultEntity result) {
			if(xh_pDialog != null){
				xh_pDialog.dismiss();
			}
			xh_pDialog = null;
			if(result != null){
				if(result.isSuccess()){
					List<Map> dataList = result.getDataList();
					// A successful result with a null or empty list ends the chain silently, with
					// no message and no read.
					if(dataList != null && !dataList.isEmpty()){
						Object saveAble = dataList.get(0).get("cf_name_exist");
						// Only the exact string "1" blocks the backup and shows the server's
						// message; any other value, including a missing key, proceeds to reading
						// contacts.
						if("1".equals(saveAble)){
							showMsgByToast(WabBakActivity.this, result.getMsg());
						}else{
							executeReadTask();
						}
					}
				}else{
					showMsgByToast(WabBakActivity.this, result.getMsg());
				}
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask taskReference) {
			// Hides the result of any earlier backup while a new attempt runs.
			ll_bak_info.setVisibility(View.INVISIBLE);
			xh_pDialog = new ProgressDialog(WabBakActivity.this);
			xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			xh_pDialog.setMessage("正在检查通讯录名称...");
			xh_pDialog.setIndeterminate(false);
			xh_pDialog.setProgress(100);
			xh_pDialog.setCancelable(false);
			xh_pDialog.show();
		}
		
	};
	private void executeCheckWabNameExistTask(){
		// A click while a check is still running is ignored instead of starting a second request.
		if(checkWabNameExistTask == null 
				|| (checkWabNameExistTask != null && checkWabNameExistTask.getStatus() != AsyncTask.Status.RUNNING)){
			checkWabNameExistTask = new CheckWabNameExistTask();
			checkWabNameExistTask.setListener(checkWabNameExistTaskListener);
			checkWabNameExistTask.execute("");
		}
	}
	private CheckWabNameExistTask checkWabNameExistTask = null;
	
	class ReadTask extends GenericTask<Map>{

		@Override
		protected ResultEntity<Map> _doInBackground(String... params) {
			ResultEntity<Map> re = new ResultEntity<Map>();
			// Reset first so a failed or empty read does not leave the count from an earlier run.
			iBakCount = 0;
			
			try{
				ContactsReadUtil contactsReader = new ContactsReadUtil();
                // Hands over the dialog that readTaskListener.onPreExecute created, so the reader
                // receives the same dialog the user sees.
                AddressBook ab = contactsReader.readContacts(WabBakActivity.this,
                		cb_is_bak_image.isChecked(), 
                		xh_pDialog);
                // Returns without setting stat, unlike the success path below, which sets it to
                // "1".
                if(ab == null || ab.getPersonList() == null || ab.getPersonList().isEmpty()){
                	re.setMsg("未获取到联系人信息，请添加联系人后再备份");
                	return re;
                }
                iBakCount = ab.getPersonList().size();
                
                BeanToXml converter = new BeanToXml();
                String xml = converter.addressBookToXml(ab);
                // Stored in the activity field rather than the result, because the listener and
                // UploadTask read it from there.
                contactsXml = Base64Util.stringToBase64(xml);
			}catch(Exception e1){
				e1.printStackTrace();				
            	re.setMsg("读取联系人信息出错");
            	return re;
			}
			re.setStat("1");
			return re;
		}
		
	}
	private TaskAdapter<Map> readTaskListener = new TaskAdapter<Map>() {

		@Override
		public void onPostExecute(GenericTask taskReference, ResultEntity result) {
			if(xh_pDialog != null){
				xh_pDialog.dismiss();
			}
			xh_pDialog = null;
			if(result != null){
				if(result.isSuccess()){
					// A successful read still needs non-empty encoded text before the upload
					// starts.
					if(StringUtil.isNotBlank(contactsXml)){
						executeUploadTask();
					}else{
						showMsgByToast(WabBakActivity.this, "未获取到联系人信息，请添加联系人后再备份");
					}
				}else{
					showMsgByToast(WabBakActivity.this, result.getMsg());
				}
			}
		}

		@Override
		public String getName() {
			return null;
		}
		

		@Override
		public void onPreExecute(GenericTask taskReference) {
			ll_bak_info.setVisibility(View.INVISIBLE);
			refreshBakCount(0);
			
			xh_pDialog = new ProgressDialog(WabBakActivity.this);
			xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			xh_pDialog.setTitle("正在备份...");
			xh_pDialog.setIndeterminate(false);
			xh_pDialog.setProgress(100);
			xh_pDialog.setCancelable(false);
			xh_pDialog.show();
		}
	};

	private ReadTask readTask = null; 
	private void executeReadTask() {
		// If a read is already running, the existing dialog is shown again instead of starting a
		// second read.
		if(readTask != null && readTask.getStatus() == AsyncTask.Status.RUNNING){
			if(xh_pDialog != null){
				xh_pDialog.show();
			}
		}else{
			readTask = new ReadTask();
			readTask.setListener(readTaskListener);
			readTask.execute("");
		}
	}
	
	/**
	 * Starts empty, so the listener's blank check stops the upload if no read ever filled it.
	 */
	private String contactsXml = "";
	
	class UploadTask extends GenericTask<Map>{

		@Override
		protected ResultEntity<Map> _doInBackground(String... params) {
			ResultEntity<Map> re = null;
			File contactsFile = null;
			try{
				// The upload parameters (module, name, count) are serialised to JSON and
				// URL-encoded into the query string, and the file travels as the request body.
				String actionUrl = Global.backendUrl("https://service.example/gzns/MTDataProvider/service?if=26&req=") + URLEncoder.encode(JsonUtil.toJson(getReqParam(),null),"UTF-8");
				
				File dir = WabBakActivity.this.getCacheDir();
		        // Creates the cache directory if it is missing so the FileWriter below can open
		        // the file.
		        if (!dir.exists() || !dir.isDirectory()){
		        	dir.mkdirs();
		        }
				// A fixed file name, so each backup overwrites the previous temporary file before
				// uploading.
				File file=new File(dir,"contacts.gzns");
				contactsFile = file;
				writeTextToFile(file,contactsXml);
				FileBody fileBody = new FileBody(contactsFile);
				
				re = uploadFile(WAB_UPLOAD,actionUrl,fileBody,new TypeToken<ResultEntity<Map>>() {});
			}catch(Exception e1){
				e1.printStackTrace();
				re = new ResultEntity<Map>();
				re.setMsg("上传通讯录出错");
			}finally{
				// The file is deleted whether the upload succeeded or threw. After an exception,
				// re carries an error message for the listener.
				if(contactsFile != null && contactsFile.exists()){
					contactsFile.delete();
				}
			}
			return re;
		}
		
		/**
		 * Write errors are rethrown as RuntimeException so the caller's catch turns them into the
		 * "upload error" result; closing is always attempted, and a failure while closing is only
		 * logged.
		 */
		private void writeTextToFile(File file,String text){
			FileWriter fw = null;
			try{
				fw = new FileWriter(file);
				fw.write(StringUtil.toString(text));
				fw.flush();
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException(e);
			}finally{
				if(fw != null){
					try{fw.close();}catch(Exception e){e.printStackTrace();}
				}
			}
		}
		
		private ReqParamEntity getReqParam(){
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_CLOUD_WAB_FILEUPLOAD");
			Map<String,Object> m = new HashMap<String,Object>();
			m.put("cf_name", StringUtil.toString(et_wab_name.getText()).trim());
			// The count set by ReadTask is sent as a string alongside the file.
			m.put("bak_people_count", StringUtil.toString(iBakCount));
			reqEntity.setParam(m);
			return reqEntity;
		}
	}
	
	private TaskAdapter<Map> uploadTaskListener = new TaskAdapter<Map>() {

		@Override
		public void onPostExecute(GenericTask taskReference, ResultEntity result) {
			// The backup info and count are shown only when the upload succeeded.
			if(result != null && result.isSuccess()){
				ll_bak_info.setVisibility(View.VISIBLE);
				refreshBakCount(iBakCount);
			}
			
			// The dialog is dismissed after the success-only UI update above, on every outcome.
			if(xh_pDialog != null){
				xh_pDialog.dismiss();
			}
			xh_pDialog = null;
			if(result != null){
				// The server's message is shown for both success and failure; a null result shows
				// nothing.
				showMsgByToast(WabBakActivity.this, result.getMsg());
				if(result.isSuccess()){
					RefreshCloudServiceInfo refreshInfo = new RefreshCloudServiceInfo();
					refreshInfo.getCloudCertUseInfo(WabBakActivity.this);
					// The screen closes right after the usage refresh is started.
					finish();
				}
			}
		}

		@Override
		public String getName() {
			return null;
		}
		

		@Override
		public void onPreExecute(GenericTask taskReference) {
			xh_pDialog = new ProgressDialog(WabBakActivity.this);
			xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			xh_pDialog.setMessage("正在上传...");
			xh_pDialog.setIndeterminate(false);
			xh_pDialog.setCancelable(false);
			xh_pDialog.show();
		}
	};

	private UploadTask uploadTask = null; 
	private void executeUploadTask() {
		// Same guard as the name check: a start request while an upload is running is dropped.
		if(uploadTask == null || (uploadTask != null &&
				uploadTask.getStatus() != AsyncTask.Status.RUNNING)){
			uploadTask = new UploadTask();
			uploadTask.setListener(uploadTaskListener);
			uploadTask.execute("");
		}
	}
	
}
