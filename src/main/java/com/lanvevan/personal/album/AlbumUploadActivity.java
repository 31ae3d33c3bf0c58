/*
 * Lets the user pick a photo from the camera or the gallery, shows a compressed preview, and
 * uploads it with a typed name as a multipart request. The select button opens a source dialog,
 * which starts another activity for a result. onActivityResult then runs LoadPictureTask, which
 * compresses the image, stores its file path in the shared field path and shows the preview. The
 * submit button checks the name and path, then runs UploadTask, whose listener shows the server
 * message and, on success, refreshes cloud usage info and closes the screen. mImageCaptureUri is
 * saved and restored so the camera target survives activity recreation.
 */
package com.lanvevan.personal.album;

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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.personal.RefreshCloudServiceInfo;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.JsonUtil;
import com.lanvevan.util.PictureUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;

/**
 * 拍照上传证照
 */
public class AlbumUploadActivity extends BaseActivity {
	private String TAG = "AlbumUploadActivity";
	private ScrollView scroll_view;
	private TextView tv_wxts;//温馨提示
	private Button btn_select_image;//选择图片按钮
	private Button btn_submit;//提交按钮
	private ImageView iv_cert_image;
	private EditText et_cert_name;
	private LinearLayout cert_show_ll;
	//温馨提示
	private String sWxts = "1、您目前已使用空间#had_user_size#M，还剩余#sy_user_size#M，您总共可以使用50M空间。";
	
	/**
	 * Request codes for startActivityForResult; LoadPictureTask switches on them to decide how to
	 * find the picture file.
	 */
	private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_LOCAL = 2;
	/**
	 * Passed to uploadFile and matched again in doRequestAfterLogin, which re-runs the upload
	 * after login.
	 */
	private static final int CERT_UPLOAD = 1;//云服务证照画像上传
    /**
     * For the camera, the file URI handed to the camera as EXTRA_OUTPUT; after a gallery pick, the
     * content URI returned by the picker.
     */
    private Uri mImageCaptureUri;
    private LoadPictureTask loadPictureTask;
    /**
     * Stays empty until LoadPictureTask finishes; validateData rejects a blank value, so
     * submitting before a picture loads only shows a toast.
     */
    String path = "";//证照缩略图片路径
    private LinearLayout loading_frame_ll;
    private ProgressDialog pDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target so a recreated activity can still find the captured photo in
		// onActivityResult.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
		}
		setContentView(R.layout.personal_album_upload);
		
		initWidget();
		initData();
		addListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
	}

	/**
	 * 初始化界面
	 */
	private void initWidget(){
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		tv_wxts = (TextView) findViewById(R.id.tv_wxts);
		btn_select_image = (Button) findViewById(R.id.btn_select_image);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		iv_cert_image = (ImageView) findViewById(R.id.iv_cert_image);
		et_cert_name = (EditText) findViewById(R.id.et_cert_name);
		cert_show_ll = (LinearLayout) findViewById(R.id.cert_show_ll);
		cert_show_ll.setVisibility(View.GONE);
		loading_frame_ll = (LinearLayout) findViewById(R.id.layout_loading);
		loading_frame_ll.setVisibility(View.GONE);
	}
	
	
	/**
	 * 初始化组件数据
	 */
	private void initData(){
		// Used space comes from the application cache; blank becomes "0". Remaining is 50 minus
		// used, for example "12.5" gives 37.5. If parsing fails, remaining stays 50 while the used
		// text is shown as it was.
		String size = StringUtil.toString(getGznsApplication().getCacheMap().get("myspace_surplus"));
		if(StringUtil.isBlank(size)){
			size = "0";
		}
		double sy = 50;
		try {
			sy = 50 - Double.valueOf(size);
		} catch (Exception e) {
		}
		tv_wxts.setText(sWxts.replaceAll("#had_user_size#", size).replaceAll("#sy_user_size#", StringUtil.toString(sy)));
	}
	
	/**
	 * 组件增加监听事件
	 */
	private void addListener(){
		scroll_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissKeyboard(); // 点击空白区域时，隐藏键盘
				// Returning false lets the ScrollView still handle the touch, so scrolling keeps
				// working after the keyboard is hidden.
				return false;
			}
		});
		
        /* 选择图片 */
		btn_select_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				createImageSourceDialog().show();
			}
		});
		/* 执行上传 */
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				executeTask();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode, data);
		// Any result other than cancel starts a load task, whatever the request code; unknown
		// codes fall to the default branch and change nothing.
		if (resultCode != RESULT_CANCELED) {
			try {
				loadPictureTask = new LoadPictureTask(AlbumUploadActivity.this, requestCode,resultCode, data);
				loadPictureTask.execute("");
			} catch (Exception e) {
				loading_frame_ll.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 异步拍照后加载照片到界面
	 */
	class LoadPictureTask extends AsyncTask<String, Integer, Bitmap> {
		private int requestCode;
		private int resultCode;
		private Intent data;
		/**
		 * Starts as the current path, so the default case or a gallery result with no data leaves
		 * path unchanged when onPostExecute copies it back.
		 */
		private String newPath = path;
        public LoadPictureTask(Context context, int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
       @Override
        protected void onPreExecute() {
           // The preview area is shown with its loading frame before decoding starts, and the
           // frame is hidden again in onPostExecute.
           cert_show_ll.setVisibility(View.VISIBLE);
		   loading_frame_ll.setVisibility(View.VISIBLE);
        }
        @Override
        protected Bitmap doInBackground(String... params) {
        		Bitmap bitmap = null;
				int size = 0;
				switch (requestCode) {
				case PICK_FROM_CAMERA:
					// The camera wrote the photo to the file given as EXTRA_OUTPUT, so its path is
					// read from the saved URI.
					newPath = mImageCaptureUri.getPath();
					newPath = PictureUtil.compressAndSaveFile(newPath);
					size = PictureUtil.getFileSize(newPath);
					// Inside the size window, for example 800, the file is decoded with
					// compressBitmap at factor 2 and newPath stays as is. Any other size, such as
					// 300 or 2000, is compressed to a file again and decoded in full, which
					// changes the uploaded file.
					if(size > 512 && size <= 1024){
						bitmap = PictureUtil.compressBitmap(newPath,2);
					}else{
						newPath = PictureUtil.compressAndSaveFile(newPath);
						bitmap = BitmapFactory.decodeFile(newPath);
					}
					break;
				case PICK_FROM_LOCAL:
					if (data == null) {
						bitmap = null;
					} else {
						mImageCaptureUri = data.getData();
						// Looks up the file path in the media store; when that yields nothing, the
						// URI's own path is used instead.
						newPath = getRealPathFromURI(mImageCaptureUri);
						if (newPath == null)
							newPath = mImageCaptureUri.getPath();
						size = PictureUtil.getFileSize(newPath);
						if(size > 512 && size <= 1024){
							bitmap = PictureUtil.compressBitmap(newPath,2);
						}else{
							newPath = PictureUtil.compressAndSaveFile(newPath);
							bitmap = BitmapFactory.decodeFile(newPath);
						}
					}
					break;
				default:
					break;
				}
            	return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
           loading_frame_ll.setVisibility(View.GONE);
           // Runs on the UI thread, so path is only written here. It takes newPath even when no
           // bitmap came back; the preview changes only for a non-null bitmap.
           path = newPath;
           if(bitmap != null){
                iv_cert_image.setImageBitmap(bitmap);
           }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        		super.onProgressUpdate(values);
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
	
	 /**
     * 选择用什么来选择图片：构建一个列表对话框
     */
    private AlertDialog createImageSourceDialog() {
        // The list position picks the source: 0 opens the camera, any other item opens the
        // gallery.
        final String[] items = new String[] { "相机拍摄", "本地相册" };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AlbumUploadActivity.this,android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择证照");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
        		// Creates the folder first so the camera can write into it. Every capture targets
        		// the same photo.jpg, replacing the previous one.
        		File file = new File(Environment.getExternalStorageDirectory(), "/gzsmwy/");
    			if (!file.exists() || !file.isDirectory()) {
    				file.mkdirs();
    			}
                if (item == 0) {//调相机拍摄
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    file = new File(Environment.getExternalStorageDirectory(), "/gzsmwy//photo.jpg");
                    mImageCaptureUri = Uri.fromFile(file);
                    try {
                        // 指定获取摄像头的图片存放的路径，这样拍照后就能在所指的路径集获取，用于上传
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);//这样就将文件的存储方式和uri指定到了Camera应用中
                        startActivityForResult(intent, PICK_FROM_CAMERA);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                } else {//调相册
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // 从本地相册获取图片
                    startActivityForResult(Intent.createChooser(intent, "Complete action using"),PICK_FROM_LOCAL);
                }
            }
        });
        return builder.create();
    }
    

    
    /**
     * 获取真实的文件路径
     */
	public String getRealPathFromURI(Uri contentUri) {
		// Queries the DATA column for the URI and returns null when there is no cursor, no such
		// column or no row.
		String result = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst()) {
				result = cursor.getString(column_index);
			}
		}
		return result;
	}
    
    @Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
			// Only the upload code is handled; it repeats executeTask, including validation, once
			// login completes.
			case CERT_UPLOAD:
				executeTask();
				break;
			default:
				break;
		}
	}
    
    /**
     * 数据验证
     */
	private boolean validateData(){
		// The name is checked before the picture, so with both missing only the name message
		// appears.
		if (StringUtil.isBlank(StringUtil.toString(et_cert_name.getText()))) {
			showMsgByToast(AlbumUploadActivity.this, "照片名称不能为空");
			return false;
		}
		if(StringUtil.isBlank(path)){
			showMsgByToast(AlbumUploadActivity.this, "请选择证照");
			return false;
		} 
		return true;
	}
    
	 /** 执行任务 */
	private void executeTask() {
			if (validateData()) {
				// While an upload is running, a second tap only re-shows the existing progress
				// dialog instead of starting another request.
				if ((uploadTask != null) && (uploadTask.getStatus() == AsyncTask.Status.RUNNING)) {
					if (pDialog != null)
						pDialog.show();
				} else {
					uploadTask = new UploadTask();
					uploadTask.setListener(uploadTaskListener);
					uploadTask.execute("");
				}
			}
		}
		 private TaskAdapter<Map> uploadTaskListener = new TaskAdapter<Map>() {
		
			@Override
			public String getName() {
				return null;
			}
		
			@Override
			public void onPostExecute(GenericTask<Map> task,ResultEntity<Map> result) {
				// The dialog was created in onPreExecute and is cleared here, so the next upload
				// builds a fresh one.
				pDialog.dismiss();
				pDialog = null;
				if (result != null) {
					showMsgByToast(AlbumUploadActivity.this, result.getMsg());
					// On success, usage info is refreshed before the activity closes; on failure,
					// the screen stays so the user can retry.
					if (result.isSuccess()) {
						//刷新云服务更新信息
						RefreshCloudServiceInfo refreshInfo = new RefreshCloudServiceInfo();
						refreshInfo.getCloudCertUseInfo(AlbumUploadActivity.this);
						finish();
					}
					
				} else if (task instanceof UploadTask && ((UploadTask) task).failed) {
					showMsgByToast(AlbumUploadActivity.this, "上传失败，请稍后重试");
				}
			}
		
			@Override
			public void onPreExecute(GenericTask<Map> task) {
				pDialog = new ProgressDialog(AlbumUploadActivity.this);
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setMessage("正在上传...");
				pDialog.show();
			}
		};
	 private UploadTask uploadTask = null;
	
	class UploadTask extends GenericTask<Map> {
		/**
		 * Set when building or sending the request throws; the listener reads it to tell a failed
		 * upload from an empty reply.
		 */
		private boolean failed = false;
		@Override
		protected ResultEntity<Map> _doInBackground(String... params) {
			ResultEntity<Map> re = null;
			 try {
				 // The request parameters go into the query string as URL-encoded JSON, and the
				 // picture travels separately as a multipart file body. Any exception leaves the
				 // result null and marks the task as failed, so the listener reports the failure.
				 String actionUrl = Global.backendUrl("https://www.service.example/gzns/MTDataProvider/service?req=")+URLEncoder.encode(JsonUtil.toJson(getReqParam(), null), "UTF-8")+"&if=25";
				 // Uses path as it stands when the task runs, which is the last file
				 // LoadPictureTask produced.
				 FileBody fileBody = new FileBody(new File(path));
				 re = uploadFile(CERT_UPLOAD, actionUrl, fileBody, new TypeToken<ResultEntity<Map>>() {});
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			return re;
		}
		/**
		 * 当前任务请求参数
		 * @return
		 */
		private ReqParamEntity getReqParam() {
			// The request is built from the current user info, with the upload module name and the
			// typed name under cf_name.
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_CLOUD_ALBUM_FILEUPLOAD");
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("cf_name", StringUtil.toString(et_cert_name.getText()));
			reqEntity.setParam(m);
			return reqEntity;
		}
	}
}
