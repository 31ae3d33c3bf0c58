/*
 * Runs a form for uploading a certificate image: the user enters a name, picks a type and chooses
 * a picture from the camera or the gallery, then submits. The choice of picture goes from the
 * picker dialog through startActivityForResult and onActivityResult to LoadPictureTask, which
 * compresses and decodes the image off the main thread and writes the resulting file path into the
 * shared path field. validateData requires a name, a type and that path; UploadTask then sends the
 * file as a multipart upload with a JSON request parameter. Used space and the types already
 * uploaded are read from the application cache map. They drive both the hint text and the spinner
 * contents.
 */
package com.lanvevan.personal.cs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.SpinnerItem;
import com.lanvevan.personal.RefreshCloudServiceInfo;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.JsonUtil;
import com.lanvevan.util.PictureUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;

public class CertUploadActivity extends BaseActivity {

	private String TAG = "CertUploadActivity";
	private ScrollView scroll_view;
	private TextView tv_wxts;
	private Button btn_select_image;
	private Button btn_submit;
	private ImageView iv_cert_image;
	
	private LinearLayout loading_frame_ll;
	private LinearLayout cert_show_ll;
	
	private EditText et_cert_name;
	private Spinner spinner_cert_type;
	/**
	 * Holds either the camera output file, set before the camera launches, or the gallery content
	 * URI, set in LoadPictureTask; it is saved and restored so that a camera result delivered
	 * after the activity is recreated can still find the file.
	 */
	private Uri mImageCaptureUri;
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_LOCAL = 2;
	/**
	 * Has the same value as PICK_FROM_CAMERA, but is only a doRequestAfterLogin code, never an
	 * activity request code.
	 */
	private static final int CERT_UPLOAD = 1;
	
	/**
	 * Created in the listener's onPreExecute and cleared in its onPostExecute; executeTask
	 * re-shows it while an upload is still running.
	 */
	private ProgressDialog pDialog;
	private LoadPictureTask loadPictureTask;
	
	/**
	 * Hint template; initData replaces its three #...# placeholders, and the quota is fixed at 50.
	 */
	private String sWxts = "1、您目前已使用空间#had_user_size#M，还剩余#sy_user_size#M，您总共可以使用50M空间。\n2、 #had_upload_type#同一类型证件不能重复上传，“其它类型”证件可以上传多个。";
	/**
	 * Raw list of type names already uploaded, taken from the cache key "list_mycert_type"; it
	 * stays null when the key is absent or the cast throws.
	 */
	private List had_upload_type_list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		// Restored before the layout is built so that a pending camera result can resolve the
		// output file.
		if (savedInstanceState != null)
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
		setContentView(R.layout.personal_cert_upload);
		initWidget();  
		initData();
        addListener();  
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
	}
	
	private void initWidget(){
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		tv_wxts = (TextView) findViewById(R.id.tv_wxts);
		btn_select_image = (Button) findViewById(R.id.btn_select_image);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		iv_cert_image = (ImageView) findViewById(R.id.iv_cert_image);
		et_cert_name = (EditText) findViewById(R.id.et_cert_name);
		spinner_cert_type = (Spinner) findViewById(R.id.spinner_cert_type); 
		cert_show_ll = (LinearLayout) findViewById(R.id.cert_show_ll);
		cert_show_ll.setVisibility(View.GONE);
		loading_frame_ll = (LinearLayout) findViewById(R.id.layout_loading);
		loading_frame_ll.setVisibility(View.GONE);
	}
	
	private void initData() {
		// Used space comes from the cache key "myspace_surplus"; a missing or blank value becomes
		// "0".
		String  size=  StringUtil.toString(this.getGznsApplication().getCacheMap().get("myspace_surplus"));
		if(StringUtil.isBlank(size))
			size =  "0";
		try {
			had_upload_type_list =  (ArrayList)this.getGznsApplication().getCacheMap().get("list_mycert_type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		double sy = 50d;
		
		// Remaining space is 50 minus the used space, e.g. "12.5" gives 37.5; a non-numeric value
		// leaves sy at 50.
		try {
			sy = 50d - Double.valueOf(size);
		} catch (Exception e) {
		}
		StringBuffer sb = new StringBuffer();
		if(had_upload_type_list != null)
		{
			// Joins the names with "、", e.g. [A, B] becomes "A、B".
			for (Object s : had_upload_type_list) {
				if(StringUtil.isBlank(sb.toString()))
					sb.append(StringUtil.toString(s));
				else
					sb.append("、").append(StringUtil.toString(s));
			}
		}
		// Only a non-empty list gets the lead-in text and the closing "。"; otherwise the
		// placeholder is replaced by an empty string.
		if(sb != null && sb.length()>0)
		{
			sb.insert(0, "目前已上传的证件有：");
			sb.insert(sb.length(), "。");
		}
		this.tv_wxts.setText(sWxts.replaceAll("#had_user_size#", size).replaceAll("#sy_user_size#", StringUtil.toString(sy)).replaceAll("#had_upload_type#", sb.toString()));
		
		
		// Built after had_upload_type_list is loaded above, because getCertTypeList filters
		// against it.
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(this,  
                android.R.layout.simple_spinner_item, getCertTypeList());  
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        spinner_cert_type.setAdapter(adapter);  
	}
	
	private void addListener() {
		// Touching the scroll area hides the keyboard; returning false lets the scroll view still
		// handle the touch.
		scroll_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissKeyboard();
				return false;
			}
		});
		
		btn_select_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = buildImagePickerDialog();  
				dialog.show();  
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executeTask();
			}
		});
	}
	
	/**
	 * Starts with a placeholder whose value is empty, which validateData treats as no selection.
	 * Next come the fixed types, each left out if it has already been uploaded. "其它" is always
	 * added last, since that type may be uploaded more than once.
	 */
	private List<SpinnerItem> getCertTypeList(){
		List<SpinnerItem> l = new ArrayList<SpinnerItem>();
		
		String[] str = new String[]{"身份证","护照","驾照","签证","学生证","毕业证","出生证"};
		l.add(new SpinnerItem("", "请选择"));
		for (String s : str) {
			if(had_upload_type_list == null ||  !had_upload_type_list.contains(s) )
			{
				l.add(new SpinnerItem(s, s));
			}
			
		}
		l.add(new SpinnerItem("其它", "其它"));
		return l;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled pick keeps the previous path and preview.
		if(resultCode == RESULT_CANCELED){
			
		} else {
			try {
				loadPictureTask = new LoadPictureTask(this,requestCode,resultCode,data);
				loadPictureTask.execute("");
			} catch (Exception e) {
				// If the task fails to start, the loading panel is hidden so the form is not left
				// looking busy.
				loading_frame_ll.setVisibility(View.GONE);
				e.printStackTrace();
			} 
		}
		
	}
	
	private AlertDialog buildImagePickerDialog() {
		String[] items = { "相机拍摄","本地相册" };  
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item,  
		        items);  
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle("选择证照");  
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {  
		    public void onClick(DialogInterface dialog, int item) { 
		    	// Creates the folder that receives the camera output; every capture is written to
		    	// the same photo.jpg, replacing the previous one.
		    	File file1 = new File(Environment.getExternalStorageDirectory(), "/gzsmwy/");
	        	 if(!file1.exists()||!file1.isDirectory()){
	        		 file1.mkdirs();
	        	 }
		        if(item == 0){
		        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		     		
		     		// The URI is stored in the field before the camera launches, because the
		     		// result intent is not read for the camera path.
		     		File file = new File(Environment.getExternalStorageDirectory(), "/gzsmwy/photo.jpg");
		     		mImageCaptureUri = Uri.fromFile(file);
		     		try {     
		     			intent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
		     			
		     			startActivityForResult(intent, PICK_FROM_CAMERA);
		     		} catch (Exception e) {
		     			e.printStackTrace();
		     		}
		        } else {
		        	Intent intent = new Intent();  
		        	intent.setType("image/*");  
		        	intent.setAction(Intent.ACTION_GET_CONTENT);
		        	startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_LOCAL);
		        }
		    }  
		});  
		return builder.create();
	}
	
	//根据 Uri 去找本地文件路劲
    public String getRealPathFromURI(Uri contentUri) {
        String s = null;  
        String[] proj = { MediaStore.Images.Media.DATA };  
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);  
        if(cursor != null ){  
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
            if (column_index >= 0 && cursor.moveToFirst())  
                s = cursor.getString(column_index);  
        }   
        return s; 
    }

	/**
	 * LoadPictureTask sets this once a picture has loaded, and validateData and UploadTask read it. It
	 * stays empty until a picture has loaded, and validateData blocks submission while it is
	 * blank.
	 */
	String path = "";
    
    

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		// After a login triggered by CERT_UPLOAD, the upload is retried; other request codes do
		// nothing here.
		switch(_requestFrom){
			case CERT_UPLOAD:
				executeTask();
				break;
		}
	}	
	
	/**
	 * Checks the name, then the type, then the path; only the first failing check shows a toast.
	 */
	private boolean validateData(){
		boolean flag = false;
		if(StringUtil.isBlank(StringUtil.toString(et_cert_name.getText())))
			this.showMsgByToast(this, "请输入证照名称");
		else {
			SpinnerItem selectItem = (SpinnerItem)spinner_cert_type.getSelectedItem();
			if(StringUtil.isBlank(StringUtil.toString(selectItem.getValue())))
				this.showMsgByToast(this, "请选择证照类型");
			else if(StringUtil.isBlank(path))
				this.showMsgByToast(this, "请选择证照");
			else
				flag = true; 
		}
		return  flag;
	}
	
	private UploadTask uploadTask = null;
	private  void executeTask(){
	
		if (validateData()){
			// A repeated submit while an upload is running only re-shows the progress dialog, so
			// no second upload is started.
			if (uploadTask != null && uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
				if(pDialog != null)
					pDialog.show(); 
				return;
			}
			uploadTask = new UploadTask();
			uploadTask.setListener(uploadTaskListener);
			uploadTask.execute("");
		}
	}
	
	private TaskAdapter<Map> uploadTaskListener = new TaskAdapter<Map>() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask<Map> task,
				ResultEntity<Map> result) {
			pDialog.dismiss();
			pDialog = null;
			// A null result, as when the upload throws, closes the dialog with a failure message. On
			// success the cloud usage info is refreshed and the screen closes; on failure the form
			// stays open for another try.
			if (result != null) {
				showMsgByToast(CertUploadActivity.this, result.getMsg());
				if (result.isSuccess()) {
					RefreshCloudServiceInfo refreshInfo = new RefreshCloudServiceInfo();
					refreshInfo.getCloudCertUseInfo(CertUploadActivity.this);
					finish();
				}
			} else {
				showMsgByToast(CertUploadActivity.this, "上传失败，请稍后重试");
			}
		}

		@Override
		public void onPreExecute(GenericTask<Map> task) {
			pDialog = new ProgressDialog(CertUploadActivity.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage("正在上传...");
			pDialog.show();
		}

	};
	

	class LoadPictureTask extends AsyncTask<String, Integer, Bitmap> {  
	        private int requestCode;
	        private int resultCode;
	        private  Intent data;
	        /**
	         * Starts from the current path, so a gallery result with no data writes the previous
	         * path back in onPostExecute.
	         */
	        private String newPath = path;
	        public LoadPictureTask(Context context,int requestCode,int resultCode,Intent data) 
	        {  
	            super();  
	            this.requestCode = requestCode;
	            this.resultCode = resultCode;
	            this.data =  data;
	        } 
	        @Override  
	        protected void onPreExecute() 
	        {  
	            cert_show_ll.setVisibility(View.VISIBLE);
	            loading_frame_ll.setVisibility(View.VISIBLE);
	        }  
	
	        @Override  
	        protected Bitmap doInBackground(String... params) 
	        {  
	        	Bitmap bitmap = null;
				int size;
	        	switch (requestCode) 
				{
					case PICK_FROM_CAMERA:
						// The camera file is compressed and saved first. If the new size from
						// getFileSize falls in (512, 1024], it is decoded through compressBitmap
						// with 2. Otherwise it is compressed again and decoded in full.
						newPath = mImageCaptureUri.getPath();
						newPath = PictureUtil.compressAndSaveFile(newPath) ;
				        size = PictureUtil.getFileSize(newPath);
				        if(size > 512 && size <= 1024)
				        {
				        	bitmap = PictureUtil.compressBitmap(newPath,2);
				        }
				        else
				        {
				        	newPath = PictureUtil.compressAndSaveFile(newPath) ;
				            bitmap = BitmapFactory.decodeFile(newPath);
				        }
						
						break;
					case PICK_FROM_LOCAL:
						// With no result intent the bitmap stays null and newPath keeps its
						// previous value.
						if(data == null)
							bitmap = null;
						else
						{
							mImageCaptureUri = data.getData();
							// Uses the MediaStore file path when available, otherwise the URI's
							// path component.
							newPath = getRealPathFromURI(mImageCaptureUri);
							if(newPath==null){
					        	 newPath = mImageCaptureUri.getPath();
					         }
							
							size = PictureUtil.getFileSize(newPath);
					        // Same size rule as the camera branch, except that the original file
					        // is not compressed first.
					        if(size > 512 && size <= 1024)
					        {
					        	bitmap = PictureUtil.compressBitmap(newPath,2);
					        }
					        else
					        {
					        	newPath = PictureUtil.compressAndSaveFile(newPath) ;
					            bitmap = BitmapFactory.decodeFile(newPath);
					        }
						}
						break;
				}
	            
	            return bitmap;  
	        }  
	  
	        @Override  
	        protected void onPostExecute(Bitmap bitmap) 
	        {  
	        	loading_frame_ll.setVisibility(View.GONE);
	        	// path is updated on the main thread even when decoding gave null; the preview
	        	// then keeps its previous image.
	        	path = newPath;
	            if (bitmap != null) 
	            {  
	                iv_cert_image.setImageBitmap(bitmap); 
	                
	            } 
	        }  
	  
	        @Override  
	        protected void onProgressUpdate(Integer... values) 
	        {  
	            super.onProgressUpdate(values);  
	        }  
	  
	        @Override  
	        protected void onCancelled() 
	        {  
	            super.onCancelled();  
	        }  
	  
	    } 
	
	class UploadTask extends GenericTask<Map> 
	{    
	        @Override  
	        protected ResultEntity<Map> _doInBackground(String... params) 
	        { 
	        	ResultEntity<Map> re = null;
	        	try
				{
					// The req parameter is the URL-encoded JSON of getReqParam, followed by the
					// fixed if value "24".
					String actionUrl = Global.backendUrl("https://www.city-service.example/gzns/MTDataProvider/service") + "?req=" + URLEncoder.encode(JsonUtil.toJson(this.getReqParam(), null),"UTF-8") + "&if=" + "24";
					// Sends the file at path; any exception leaves re null, which the listener
					// reports as an upload failure.
					FileBody fileBody = new FileBody(new File(path));
					re = uploadFile(1,actionUrl,fileBody,new TypeToken<ResultEntity<Map>>() {});
					
				} catch (Exception e1) 
				{
					e1.printStackTrace();
				}
	            
	            return re;  
	        }  
	        

			/**
			 * Combines the user info, the module name, and the entered name with the selected
			 * type's value, which is the key the server receives as cert_type.
			 */
			private ReqParamEntity getReqParam() {
				ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
				reqEntity.setModule("MTS_CLOUD_CERT_FILEUPLOAD");		
				Map<String,Object> m = new HashMap<String,Object>();  
				m.put("cf_name", StringUtil.toString(et_cert_name.getText()));
				m.put("cert_type", StringUtil.toString(((SpinnerItem)spinner_cert_type.getSelectedItem()).getValue()));
				reqEntity.setParam(m);
				return reqEntity;
			}
	        
	}
	
		

}
