/*
 * Shows the signed-in user's stored certificate files in a list, reloads it each time the screen
 * resumes, and lets the user open, upload or delete entries. A background search task fetches the
 * list, and its listener copies the returned data into certList, which the adapter reads directly
 * for every row. Each row's delete controls open a confirmation dialog and then run a delete task.
 * When that task succeeds, the entity remembered in del_certEntity is removed from certList and
 * the adapter redraws. doRequestAfterLogin re-runs the search for either request code once login
 * completes.
 */
package com.lanvevan.personal.cs;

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
import com.lanvevan.entity.CertEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.personal.RefreshCloudServiceInfo;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCertLibActivity extends BaseActivity {
	
	/**
	 * Replaced by a new instance after every successful search; the delete listener calls
	 * notifyDataSetChanged on whichever instance is current.
	 */
	private CertDataAdapter certDataAdapter;
	/**
	 * The list object the adapter reads for its count and rows, so any change to it must be
	 * followed by notifyDataSetChanged on the UI thread.
	 */
	private List<CertEntity> certList = new ArrayList<CertEntity>();
	private ListView cert_lib_listview;
	private LinearLayout loading_frame_ll;
	/**
	 * Set just before a delete task starts and read when it finishes; only one delete runs at a
	 * time, so it always belongs to the finishing task.
	 */
	private CertEntity del_certEntity;
	private AlertDialog.Builder alertBuilder;
	/**
	 * Request codes passed to requestForResultEntity and handed back to doRequestAfterLogin to
	 * choose which request to redo after login.
	 */
	private static final int CERT_DELETE = 1;
	private static final int CERT_SEARCH = 0;
	private int pageCount = 10;
	private int startIndex = 1;
	private CertSearchTask certSearchTask;
	private DeleteCertTask deleteCertTask;
	private Button btn_up_load_cert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_cert_lib);
		initWidget();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the upload or detail screens, so the
		// list picks up changes made there.
		executeTask();
	}

	private void initWidget() {
		cert_lib_listview = (ListView)findViewById(R.id.cert_list);
		loading_frame_ll = (LinearLayout)findViewById(R.id.layout_loading);
		// The loading overlay stays hidden until executeTask starts a search.
		loading_frame_ll.setVisibility(ListView.GONE);
		btn_up_load_cert = (Button)findViewById(R.id.btn_up_load_cert);
		btn_up_load_cert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent uploadIntent = new Intent(PersonalCertLibActivity.this, CertUploadActivity.class);
				startActivity(uploadIntent);
			}
		});
	}
	
	private TaskAdapter<CertEntity> certSearchTaskListener = new TaskAdapter<CertEntity>() {
		public String getName(){return null;}
		public void onPreExecute(GenericTask<CertEntity> task) {}
		public void onPostExecute(GenericTask<CertEntity> task, ResultEntity<CertEntity> result) {
			// Hidden whatever the outcome; a null result keeps the old list and shows no message.
			loading_frame_ll.setVisibility(ListView.GONE);
			if(result!=null){
				if(result.isSuccess()){
					initListView(result.getDataList());
				}else{
					showMsgByToast(PersonalCertLibActivity.this,result.getMsg());
				}
			}
		}
	};
	
	private void initListView(List<CertEntity> list) {
		if(list!=null){
			// The list is cleared and refilled in place rather than reassigned, so the adapter
			// keeps reading the same object.
			if(certList==null) certList= new ArrayList<CertEntity>();
			certList.clear();
			certList.addAll(list);
			// A fresh adapter is set and the selection moves to row 0, so every reload scrolls
			// back to the top.
			certDataAdapter = new CertDataAdapter(this);
			int lSum = list.size();
			cert_lib_listview.setAdapter(certDataAdapter);
			cert_lib_listview.setSelection(0);
			cert_lib_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
					// The entity comes from the row's ViewHolder tag, which getView sets, rather
					// than from the position.
					ViewHolder vh = (ViewHolder)arg1.getTag();
					Intent intent = new Intent(PersonalCertLibActivity.this, CertDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("cert_detail_info", vh.certEntity);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

      
	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		// Both codes only reload the list; a delete that was interrupted by login is not retried.
		switch (_requestFrom) {
		case CERT_SEARCH:
			executeTask();
			break;
		case CERT_DELETE:
			executeTask();
			break;

		default:
			break;
		}
	}
	
	private void executeTask() {
		// A running search is left alone, so repeated resumes don't stack requests; otherwise a
		// new task is built because an AsyncTask instance can execute only once.
		if(certSearchTask==null || certSearchTask.getStatus() != AsyncTask.Status.RUNNING){
			certSearchTask = new CertSearchTask();
			certSearchTask.setListener(certSearchTaskListener);
			loading_frame_ll.setVisibility(ListView.VISIBLE);
			// The string argument is ignored by _doInBackground.
			certSearchTask.execute("");
		}
	}

	private TaskAdapter<Map> certDeleteTaskListener = new TaskAdapter<Map>() {
		public String getName(){return null;}
		public void onPreExecute(GenericTask<Map> task) {}
		public void onPostExecute(GenericTask<Map> task, ResultEntity<Map> result) {
			if(result!=null){
				if(result.isSuccess()){
					showMsgByToast(PersonalCertLibActivity.this,result.getMsg());
					// Removal matches by equals on the remembered entity, then the list redraws
					// and the cloud certificate usage info is refreshed.
					certList.remove(del_certEntity);
					certDataAdapter.notifyDataSetChanged();
					RefreshCloudServiceInfo refreshInfo = new RefreshCloudServiceInfo();
					refreshInfo.getCloudCertUseInfo(PersonalCertLibActivity.this);
				}else{
					showMsgByToast(PersonalCertLibActivity.this,result.getMsg());
				}
			}
		}
	};
	
	
	/**
	 * The confirm button starts the delete for this id and entity, and the cancel button just
	 * closes the dialog; the name appears only in the message.
	 */
	private void deleteCert(final String cert_id,String cert_name, final CertEntity certEntity) {
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("确认删除")
		.setMessage("确定删除证照  "+cert_name+"？")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						executeDeleteTask(cert_id,certEntity);
					}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
							}
						}).create();
		alertBuilder.show();
		
	}
	
	private void executeDeleteTask(String cert_id,CertEntity del_certEntity) {
		// A blank id, or a delete that is still running, makes the tap do nothing, with no
		// feedback to the user.
		if(!StringUtil.isBlank(cert_id) && (deleteCertTask==null || deleteCertTask.getStatus() != AsyncTask.Status.RUNNING)){
			this.del_certEntity = del_certEntity;
			deleteCertTask = new DeleteCertTask(this,cert_id);
			deleteCertTask.setListener(certDeleteTaskListener);
			deleteCertTask.execute("");
		}
		
	}

	
	/**
	 * 证照列表
	 */
	class CertSearchTask extends GenericTask<CertEntity>{

		@Override
		protected ResultEntity<CertEntity> _doInBackground(String... params) {
			// Asks the MTS_CLOUD_CERT_FILELIST module with an empty parameter map, so the server
			// decides which entries belong to the user.
			ResultEntity<CertEntity> result
			= requestForResultEntity(CERT_SEARCH, getReqParam(), "24",
					new TypeToken<ResultEntity<CertEntity>>(){});
			return result;
		}

		private ReqParamEntity getReqParam() {
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_CLOUD_CERT_FILELIST");
			Map<String,Object> params = new HashMap<String,Object>();
			reqEntity.setParam(params);
			return reqEntity;
		}

	}
	
	/**
	 * 证照删除
	 */
	class DeleteCertTask extends GenericTask<Map>{
		String cert_id;
		public DeleteCertTask(Context context,String _cert_id){
			cert_id = _cert_id;
		}
		@Override
		protected ResultEntity<Map> _doInBackground(String... params) {
			ResultEntity<Map> result
			= requestForResultEntity(CERT_DELETE, getReqParam(), "24",
					new TypeToken<ResultEntity<Map>>(){});
			return result;
		}

		/**
		 * Builds the delete request for the MTS_CLOUD_CERT_FILEDEL module, sending the id given at
		 * construction under the key cf_id.
		 */
		private ReqParamEntity getReqParam() {
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			reqEntity.setModule("MTS_CLOUD_CERT_FILEDEL");
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("cf_id", cert_id);
			reqEntity.setParam(params);
			return reqEntity;
		}

	}
	
	
	/**
	 * Caches a row's child views and the entity currently bound to it, so the item click handler
	 * can find the entity without indexing the list.
	 */
	private class ViewHolder {
		public TextView tv_cert_name;
		public TextView tv_upload_date;

		public TextView tv_cert_type;
		public TextView tv_cert_size;
		public CertEntity certEntity;
		public Button btn_del;
		public LinearLayout ll_del;
	}
	
	class CertDataAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public CertDataAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return certList.size();
		}
		
		public Object getItem(int position) {
			return certList.get(position);
		}

		public long getItemId(int position) {
			// Ids are plain positions, so they change when an earlier entry is deleted.
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A layout is inflated only when the list has no recycled row to offer; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.personal_cert_lib_list_item, null);
				holder.tv_cert_name = (TextView)convertView.findViewById(R.id.tv_cert_name);
				holder.tv_upload_date = (TextView) convertView.findViewById(R.id.tv_upload_date);
				holder.tv_cert_type = (TextView) convertView.findViewById(R.id.tv_cert_type);
				holder.tv_cert_size = (TextView) convertView.findViewById(R.id.tv_cert_size);
				holder.btn_del = (Button)convertView.findViewById(R.id.btn_del);
				holder.ll_del = (LinearLayout)convertView.findViewById(R.id.ll_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Every field and listener is rebound on each call, because a recycled row may have
			// shown a different entry before.
			final String cert_name = certList.get(position).getCert_name();
			holder.tv_cert_name.setText(cert_name);
			holder.tv_upload_date.setText(certList.get(position).getCert_time());
			holder.tv_cert_type.setText(certList.get(position).getCert_type());
			holder.tv_cert_size.setText(StringUtil.toString(certList.get(position).getCert_size())+"KB");
			holder.certEntity = certList.get(position);
			final String cert_id = certList.get(position).getCert_id();
			final CertEntity certEntity = certList.get(position);
			// The delete button and the ll_del area both open the same confirmation, each
			// capturing this row's id, name and entity.
			holder.btn_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					deleteCert(cert_id,cert_name,certEntity);
				}
			});
			holder.ll_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					deleteCert(cert_id,cert_name,certEntity);
				}
			});
			
			return convertView;
		}
	}
}
