/*
 * Lets the user pick an image, previews it and uploads it as the profile picture. The choose
 * button opens a content chooser. onActivityResult turns the returned Uri into a file path, shows
 * it and calls executeTask, which runs UploadTask in the background. The listener toasts the
 * server message. On success it stores the returned picture path on the cached person and goes
 * back to PersonalActivity. When a login interrupts the upload, doRequestAfterLogin starts it
 * again with the same path.
 */
package com.lanvevan.personal;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.config.Global;
import com.lanvevan.entity.PersonalEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.JsonUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;

/**
 * 编辑头像：从相册选择图片，作为个人信息的头像上传
 */
public class EditHeadImg extends BaseActivity {

	/**
	 * Request code for the image chooser. onActivityResult only reacts to this code.
	 */
	private static final int PICK_FROM_LOCAL = 2;
	/**
	 * Passed as the first argument of uploadFile and compared in doRequestAfterLogin, which
	 * retries the upload when it matches.
	 */
	private static final int HEAD_IMG_UPLOAD = 1;// 头像上传

	private TextView img_path;
	private Button btn_choose;
	private ImageView iv_pic;
	/**
	 * Local path of the chosen image. It stays empty until a pick succeeds, and executeTask does
	 * nothing while it is blank.
	 */
	private String path = "";
	/**
	 * Last started upload, kept so that no second upload starts while this one is still running.
	 */
	private UploadTask uploadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_head_image);
		img_path = (TextView) findViewById(R.id.img_path);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "选择头像"), PICK_FROM_LOCAL);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and results that carry no Uri.
		if (requestCode == PICK_FROM_LOCAL && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// Content Uris are resolved through the media store's data column. When that yields
			// nothing, the Uri's own path is used instead.
			path = getRealPathFromURI(uri);
			if (path == null)
				path = uri.getPath();
			img_path.setText(path);
			// decodeFile returns null for a file it cannot decode, which leaves the preview empty.
			iv_pic.setImageBitmap(BitmapFactory.decodeFile(path));
			// The upload starts as soon as the image is picked, with no separate confirm step.
			executeTask();
		}
	}

	// 根据 Uri 找本地文件路径
	private String getRealPathFromURI(Uri contentUri) {
		String s = null;
		Cursor cursor = getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// getColumnIndex gives -1 when the provider lacks the data column, and the check below
			// guards that case.
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst())
				s = cursor.getString(column_index);
			cursor.close();
		}
		return s;
	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		// Retries only when the interrupted request was the avatar upload. The base call above
		// handles nothing else here.
		if (_requestFrom == HEAD_IMG_UPLOAD)
			executeTask();
	}

	private void executeTask() {
		// Skips when no path is set or an upload is still running. Otherwise a fresh task object
		// is created for each upload.
		if (StringUtil.isNotBlank(path) && (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING)) {
			uploadTask = new UploadTask();
			uploadTask.setListener(uploadTaskListener);
			// The string argument is not read by _doInBackground.
			uploadTask.execute("");
		}
	}

	private TaskAdapter<Map> uploadTaskListener = new TaskAdapter<Map>() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask<Map> task, ResultEntity<Map> result) {
			// A null result means the background request threw or returned nothing. Only then is
			// the fixed failure message shown.
			if (result != null) {
				// The server message is shown on success and on failure alike.
				showMsgByToast(EditHeadImg.this, result.getMsg());
				List<Map> l = result.getDataList();
				PersonalEntity person = getGznsApplication().getPersonalEntity();
				// Success also needs a non-empty data list and a cached person. The first row's
				// user_pic becomes the new avatar path.
				if (result.isSuccess() && l != null && !l.isEmpty() && person != null) {
					// 新头像路径写回缓存，重新打开个人信息页显示新头像
					person.setUser_pic(StringUtil.toString(l.get(0).get("user_pic")));
					Intent intent = new Intent(EditHeadImg.this, PersonalActivity.class);
					// CLEAR_TOP brings back an existing PersonalActivity in the task and removes
					// the activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			} else {
				showMsgByToast(EditHeadImg.this, "头像上传失败");
			}
		}
	};

	/**
	 * 头像随个人信息修改接口上传，图片放在文件部分 data
	 */
	class UploadTask extends GenericTask<Map> {
		@Override
		protected ResultEntity<Map> _doInBackground(String... params) {
			// Stays null if building the URL or the upload throws, and onPostExecute reports that
			// as a failure.
			ResultEntity<Map> re = null;
			try {
				// The request descriptor is serialized to JSON and URL-encoded as the req query
				// value, with if=13 appended after it.
				String actionUrl = Global.backendUrl("https://www.service.example/gzns/MTDataProvider/service?req=")
						+ URLEncoder.encode(JsonUtil.toJson(getReqParam(), null), "UTF-8") + "&if=13";
				// The file part is read from the path captured when the image was picked.
				re = uploadFile(HEAD_IMG_UPLOAD, actionUrl, new FileBody(new File(path)), new TypeToken<ResultEntity<Map>>() {});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return re;
		}

		private ReqParamEntity getReqParam() {
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_YHXX_SETEXT");
			Map<String, String> m = new HashMap<String, String>();
			PersonalEntity person = getGznsApplication().getPersonalEntity();
			// Sends the cached user's id, or an empty string when no person is cached.
			m.put("user_pk", person == null ? "" : person.getUserId());
			reqEntity.setParam(m);
			return reqEntity;
		}
	}
}
