/*
 * Fetches the user's address-book backup files from the server, lists them, deletes one after a
 * confirmation dialog, and opens the upload or recovery screen. onResume calls executeTask, which
 * starts a CertSearchTask; its listener passes the returned list to initListView, which fills the
 * shared wabList that CertDataAdapter reads for every row. A row's delete button or delete area
 * opens a dialog, and confirming calls executeDeleteTask. That method records the entry in
 * del_wabEntity before starting DeleteCertTask, so the delete listener can remove that same entry
 * and refresh the adapter on success. doRequestAfterLogin reruns the list query for both request
 * codes.
 */
package com.lanvevan.personal.wab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.WabEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WabFileListActivity extends BaseActivity {
	/**
	 * Request codes passed to requestForResultEntity and handed back to doRequestAfterLogin, where
	 * both lead to a fresh list query.
	 */
	private static final int CERT_SEARCH = 0;
	private static final int CERT_DELETE = 1;
	private Button btn_up_load_cert;
	/**
	 * Backing list for CertDataAdapter; initListView replaces its contents in place and the delete
	 * listener removes from it, so the adapter always reads the current entries.
	 */
	private List<WabEntity> wabList = new ArrayList<WabEntity>();

	private ListView cert_lib_listview;
	private CertDataAdapter certDataAdapter;
	private LinearLayout loading_frame_ll;
	private CertSearchTask certSearchTask;
	/**
	 * Entry awaiting deletion; List.remove(Object) matches it through equals, and it is the same
	 * object taken from wabList in getView.
	 */
	private WabEntity del_wabEntity;
	private DeleteCertTask deleteCertTask;
	private AlertDialog.Builder alertBuilder;
	private int pageCount = 10;
	private int startIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_wab_file);
		initWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means returning from the upload or recovery screen shows the
		// server's current list.
		executeTask();
	}

	private void initWidget() {
		cert_lib_listview = (ListView) findViewById(R.id.cert_list);
		loading_frame_ll = (LinearLayout) findViewById(R.id.layout_loading);
		loading_frame_ll.setVisibility(View.GONE);
		btn_up_load_cert = (Button) findViewById(R.id.btn_up_load_cert);
		btn_up_load_cert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(WabFileListActivity.this, WabBakActivity.class);
				startActivity(i);

			}
		});

	}

	/**
	 * A null list leaves the shown rows untouched; otherwise the contents are copied into wabList,
	 * and a new adapter and click listener are set and the list scrolls to the top on each call.
	 */
	private void initListView(List<WabEntity> list) {
		if (list != null) {
			if (wabList == null) {
				wabList = new ArrayList<WabEntity>();
			}
			wabList.clear();
			wabList.addAll(list);

			certDataAdapter = new CertDataAdapter(this);
			cert_lib_listview.setAdapter(certDataAdapter);
			cert_lib_listview.setSelection(0);
			cert_lib_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// 监听点击事件
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tag is the ViewHolder set in getView; its wabEntity is the entry last
					// bound to this possibly recycled row, and it is passed as a Parcelable under
					// "wab_detail_info".
					ViewHolder vh = (ViewHolder) view.getTag();
					Intent intent = new Intent(WabFileListActivity.this, WabRecoveryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("wab_detail_info", vh.wabEntity);
					intent.putExtras(bundle);

					WabFileListActivity.this.startActivity(intent);
				}
			});
		}

	}

	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		case CERT_SEARCH:
			executeTask();
			break;
		case CERT_DELETE:
			executeTask();
			break;
		}
	}

	private void executeTask() {
		// 执行查询操作
		if (certSearchTask == null || certSearchTask.getStatus() != AsyncTask.Status.RUNNING) {
			certSearchTask = new CertSearchTask();
			certSearchTask.setListener(certSearchTaskListener);
			loading_frame_ll.setVisibility(View.VISIBLE);
			certSearchTask.execute("");
		}
	}

	private TaskAdapter<WabEntity> certSearchTaskListener = new TaskAdapter<WabEntity>() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask<WabEntity> task) {
		}

		@Override
		public void onPostExecute(GenericTask<WabEntity> task, ResultEntity<WabEntity> result) {
			// Hidden whatever the outcome; a null result shows no message, and a failed one shows
			// the server's message in a toast.
			loading_frame_ll.setVisibility(View.GONE);
			if (result != null) {
				if (result.isSuccess()) {
					initListView(result.getDataList());
				} else {
					showMsgByToast(WabFileListActivity.this, result.getMsg());
				}
			}
		}
	};
	private TaskAdapter<Map> certDeleteTaskListener = new TaskAdapter<Map>() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask<Map> task) {
		}

		@Override
		public void onPostExecute(GenericTask<Map> task, ResultEntity<Map> result) {
			if (result != null) {
				if (result.isSuccess()) {
					showMsgByToast(WabFileListActivity.this, result.getMsg());
					// Removes the row locally instead of re-querying the server;
					// notifyDataSetChanged redraws from the shrunk wabList.
					wabList.remove(del_wabEntity);
					certDataAdapter.notifyDataSetChanged();

				} else {
					showMsgByToast(WabFileListActivity.this, result.getMsg());
				}
			}
		}
	};

	class CertDataAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public CertDataAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return wabList.size();
		}

		public Object getItem(int position) {
			return wabList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles the row view when convertView is given and reuses its ViewHolder, so
		 * findViewById runs only when a row is first inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.personal_wab_file_list_item, null);
				holder.tv_cert_name = (TextView) convertView.findViewById(R.id.tv_cert_name);
				holder.tv_upload_date = (TextView) convertView.findViewById(R.id.tv_upload_date);
				holder.tv_wab_bak_device = (TextView) convertView.findViewById(R.id.tv_wab_bak_device);
				holder.tv_cert_size = (TextView) convertView.findViewById(R.id.tv_cert_size);
				holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
				holder.ll_del = (LinearLayout) convertView.findViewById(R.id.ll_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String wab_name = wabList.get(position).getCf_name();
			// Lowercasing makes the match case-insensitive: "Android Pixel" becomes "Android",
			// "iPhone12" becomes "iPhone", and anything else becomes "其他".
			String device_name = StringUtil.toString(wabList.get(position).getDevice_name()).toLowerCase();
			if (device_name.contains("android")) {
				device_name = "Android";
			} else if (device_name.contains("iphone")) {
				device_name = "iPhone";
			} else {
				device_name = "其他";
			}
			holder.tv_cert_name.setText(wab_name);
			holder.tv_upload_date.setText(wabList.get(position).getCf_time());
			holder.tv_wab_bak_device.setText("备份设备:" + device_name);
			// The size is shown as stored with "KB" appended, so 12 becomes "12KB"; no unit
			// conversion is done.
			holder.tv_cert_size.setText(new StringBuilder(String.valueOf(StringUtil.toString(wabList.get(position)
					.getCf_size()))).append("KB").toString());
			holder.wabEntity = wabList.get(position);
			final String cert_id = wabList.get(position).getCf_id();
			final WabEntity wab = wabList.get(position);

			// Listeners are set again on every getView, so a recycled row always deletes the entry
			// it currently shows; the button and the surrounding layout open the same dialog.
			holder.btn_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deleteWab(cert_id, wab_name, wab);
				}

			});
			holder.ll_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deleteWab(cert_id, wab_name, wab);
				}

			});

			return convertView;
		}
	}

	class CertSearchTask extends GenericTask<WabEntity> {
		@Override
		protected ResultEntity<WabEntity> _doInBackground(String... params) {
			// Sends the list module with an empty parameter map, using the same "26" argument as
			// the delete request; the parsed result's data list feeds initListView.
			ResultEntity<WabEntity> result = requestForResultEntity(CERT_SEARCH, getReqParam(), "26",
					new TypeToken<ResultEntity<WabEntity>>() {
					});
			return result;
		}

		private ReqParamEntity getReqParam() {
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_CLOUD_WAB_FILELIST");
			Map<String, Object> m = new HashMap<String, Object>();
			reqEntity.setParam(m);
			return reqEntity;
		}
	}

	private void deleteWab(final String cert_id, final String wab_name, final WabEntity wab) {
		// The positive button starts the delete; the negative button only dismisses the dialog.
		alertBuilder = new AlertDialog.Builder(WabFileListActivity.this);
		alertBuilder.setTitle("确认删除")
				.setMessage("确定删除通讯录  " + wab_name + "？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						executeDeleteTask(cert_id, wab);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		alertBuilder.show();
	}

	/**
	 * 通讯录备份文件删除
	 * 
	 * @param _cert_id
	 */
	private void executeDeleteTask(String _cert_id, WabEntity wabEntity) {
		// A blank id, or a delete that is still running, makes the confirmation do nothing.
		// del_wabEntity is set only when a task actually starts, so it stays paired with the
		// running task.
		if (!StringUtil.isBlank(_cert_id)) {
			if (deleteCertTask == null || deleteCertTask.getStatus() != AsyncTask.Status.RUNNING) {
				this.del_wabEntity = wabEntity;
				deleteCertTask = new DeleteCertTask(this, _cert_id);
				deleteCertTask.setListener(certDeleteTaskListener);
				deleteCertTask.execute("");
			}
		}
	}

	class DeleteCertTask extends GenericTask<Map> {
		String cert_id;

		public DeleteCertTask(Context context, String _cert_id) {
			// Server id of the file to delete, sent to the server as "cf_id".
			this.cert_id = _cert_id;
		}

		@Override
		protected ResultEntity<Map> _doInBackground(String... params) {
			ResultEntity<Map> result = requestForResultEntity(CERT_DELETE, getReqParam(), "26",
					new TypeToken<ResultEntity<Map>>() {
					});
			return result;
		}

		private ReqParamEntity getReqParam() {
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_CLOUD_WAB_FILEDEL");
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("cf_id", cert_id);
			reqEntity.setParam(m);
			return reqEntity;
		}
	}

	/**
	 * Caches a row's child views; wabEntity is also read by the list's item click listener.
	 */
	private class ViewHolder {
		TextView tv_cert_name;
		TextView tv_upload_date;
		TextView tv_wab_bak_device;
		TextView tv_cert_size;
		WabEntity wabEntity;
		Button btn_del;
		LinearLayout ll_del;
	}
}
