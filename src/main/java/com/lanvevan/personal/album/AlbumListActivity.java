/*
 * Lists the user's cloud album photos and lets the user open, delete or upload one. Each onResume
 * starts an AlbumSearchTask, and its listener replaces albumList and rebuilds the adapter. A row's
 * delete controls open a confirmation dialog, then DeleteAlbumTask sends that row's cf_id. On
 * success its listener removes the remembered entity from albumList, redraws the list and
 * refreshes the cloud service usage info. doRequestAfterLogin reruns the search for either request
 * code.
 */
package com.lanvevan.personal.album;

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
import com.lanvevan.entity.AlbumEntity;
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

public class AlbumListActivity extends BaseActivity
{
	/**
	 * Shared by the search listener, which refills it, the adapter, which renders it, and the
	 * delete listener, which removes from it.
	 */
	private List<AlbumEntity> albumList = new ArrayList<AlbumEntity>();
	private ListView album_lib_listview;
	private LinearLayout loading_frame_ll;;
	private Button btn_up_load_album;
	
	//数据加载异步任务
	private AlbumSearchTask albumSearchTask;
	private int pageCount = 10, startIndex = 1; 
	
	//数据请求标记
	private static final int ALBUM_SEARCH = 0;
	private static final int ALBUM_DELETE = 1;
	private AlbumDataAdapter albumDataAdapter;
	private DeleteAlbumTask deleteAlbumTask;
	private AlertDialog.Builder alertBuilder;
	/**
	 * Set when a delete starts and read in the delete listener. This pairing holds because
	 * executeDeleteTask starts no second delete while one is running.
	 */
	private AlbumEntity del_albumEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_album_list);
		initWidget();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading on every resume means entries added in AlbumUploadActivity appear when the
		// user comes back here.
		executeTask();
	}
	
	private void initWidget()
	{
		album_lib_listview = (ListView)findViewById(R.id.cert_list);
		loading_frame_ll = (LinearLayout)findViewById(R.id.layout_loading);
		loading_frame_ll.setVisibility(LinearLayout.GONE);
		
		btn_up_load_album = (Button)findViewById(R.id.btn_up_load_cert);
		btn_up_load_album.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(AlbumListActivity.this,AlbumUploadActivity.class);
				startActivity(i);
			}
		});
	}
	
	private void initListView(List<AlbumEntity> list)
	{
		// A null list leaves the current rows and click handler untouched.
		if(list!=null)
		{
			if (albumList == null) { 
				albumList = new ArrayList<AlbumEntity>();
			}
			albumList.clear();
			albumList.addAll(list);
			// A fresh adapter is attached on each load, and setSelection(0) scrolls back to the
			// top.
			albumDataAdapter = new AlbumDataAdapter(this);
			album_lib_listview.setAdapter(albumDataAdapter);
			album_lib_listview.setSelection(0);
			album_lib_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// The tag is the ViewHolder that getView filled, so its albumEntity is the
					// entity for the tapped row.
					ViewHolder vh = 	(ViewHolder) view.getTag();
					Intent intent = new Intent(AlbumListActivity.this,AlbumDetailActivity.class);					
					Bundle bundle=new Bundle();  
					bundle.putParcelable("album_detail_info",vh.albumEntity);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}
	
	class AlbumDataAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public AlbumDataAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return albumList.size();
		}

		public Object getItem(int position)
		{
			return albumList.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// Rows are recycled: the holder is built once per inflated view, then reused through
			// the tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.personal_album_list_item, null);
				holder.tv_cert_name = (TextView) convertView.findViewById(R.id.tv_cert_name);
				holder.tv_upload_date = (TextView) convertView.findViewById(R.id.tv_upload_date);
				holder.tv_cert_type = (TextView) convertView.findViewById(R.id.tv_cert_type);
				holder.tv_cert_size = (TextView) convertView.findViewById(R.id.tv_cert_size);
				holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
				holder.ll_del = (LinearLayout) convertView.findViewById(R.id.ll_del);
				convertView.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			final String album_name = albumList.get(position).getCf_name();
			holder.tv_cert_name.setText(album_name);
			holder.tv_upload_date.setText(albumList.get(position).getCf_time());
			holder.tv_cert_type.setText(albumList.get(position).getCert_type());
			holder.tv_cert_size.setText(StringUtil.toString(albumList.get(position).getCf_size())+"KB");
			// Rebinding on every call keeps a recycled row's holder pointing at its current entity
			// rather than an earlier one.
			holder.albumEntity = albumList.get(position);
			final String cert_id = albumList.get(position).getCf_id();
			// These final copies capture this row's id, name and entity for both delete click
			// handlers.
			final AlbumEntity albumEntity = albumList.get(position);
			holder.btn_del.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					deleteAlbum(cert_id, album_name, albumEntity);
				}
			});
			holder.ll_del.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					deleteAlbum(cert_id, album_name, albumEntity);
				}
			});
			return convertView;
		}
	}
	
	private TaskAdapter<AlbumEntity> albumSearchTaskListener = new TaskAdapter<AlbumEntity>()
	{
		@Override
		public String getName()
		{
			return null;
		}
		
		@Override
		public void onPreExecute(GenericTask<AlbumEntity> task)
		{
			
		}

		@Override
		public void onPostExecute(GenericTask<AlbumEntity> task, ResultEntity<AlbumEntity> result)
		{
			// The loading frame is hidden even when the result is null or a failure.
			loading_frame_ll.setVisibility(LinearLayout.GONE);
			// A null result produces no message and no list change.
			if(result!=null)
			{
				if(result.isSuccess())
				{
					initListView(result.getDataList());
				}
				else
				{
					showMsgByToast(AlbumListActivity.this, result.getMsg());
				}
			}
		}		
	};
	
	public void doRequestAfterLogin(int _requestFrom)
	{
		super.doRequestAfterLogin(_requestFrom);
		// Both request codes rerun the search, so after a login that interrupted a delete the list
		// is simply reloaded.
		switch (_requestFrom)
		{
			case ALBUM_SEARCH:
				executeTask();
				break;
			case ALBUM_DELETE:
				executeTask();
				break;
			default:
				break;
		}
	}
	
	private class ViewHolder
	{
		TextView tv_cert_name;
		TextView tv_cert_type;
		TextView tv_cert_size;
		TextView tv_upload_date;
		Button btn_del;
		LinearLayout ll_del;
		AlbumEntity albumEntity;
	}
	
	private void executeTask()
	{
		// If a search is still running, the request is skipped. Otherwise a new task instance is
		// created, because an AsyncTask can execute only once.
		if (albumSearchTask == null || albumSearchTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			albumSearchTask = new AlbumSearchTask();
			albumSearchTask.setListener(albumSearchTaskListener);
			loading_frame_ll.setVisibility(LinearLayout.VISIBLE);
			albumSearchTask.execute("");
		}
	}
	
	class AlbumSearchTask extends GenericTask<AlbumEntity>
	{
		@Override
		protected ResultEntity<AlbumEntity> _doInBackground(String... params)
		{
			// ALBUM_SEARCH is the request code that doRequestAfterLogin switches on. "25" is
			// passed as given.
			ResultEntity<AlbumEntity> result = requestForResultEntity(ALBUM_SEARCH, getReqParam(), "25", new TypeToken<ResultEntity<AlbumEntity>>(){});
			return result;
		}
		
		private ReqParamEntity getReqParam()
		{
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			
			reqEntity.setModule("MTS_CLOUD_ALBUM_FILELIST");
			
			// The list request sends an empty parameter map. Only the module name and user info
			// select the data.
			Map<String, Object> m = new HashMap<String, Object>();
			reqEntity.setParam(m);
			
			return reqEntity;
		}
	}
	
	//删除照片操作
	private void deleteAlbum(final String cert_id, String album_name,AlbumEntity albumEntity)
	{
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("确认删除").setMessage("确定删除照片  " + album_name + "？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						executeDeleteTask(cert_id,albumEntity);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				}).create();
		alertBuilder.show();
	}
	
	/**
	 * Carries the id of the photo to delete from the constructor into the request parameters.
	 */
	class DeleteAlbumTask extends GenericTask<Map>
	{
		String cert_id = null;
		public DeleteAlbumTask(Context context,String _cert_id)
		{
			cert_id = _cert_id;
		}
		@Override
		protected ResultEntity<Map> _doInBackground(String... params)
		{
			ResultEntity<Map> result = requestForResultEntity(ALBUM_DELETE, getReqParam(), "25", new TypeToken<ResultEntity<Map>>(){});
			return result;
		}
		
		private ReqParamEntity getReqParam()
		{
			ReqParamEntity reqEntity = new ReqParamEntity(getUserInfoEntity());
			
			reqEntity.setModule("MTS_CLOUD_ALBUM_FILEDEL");
			
			Map<String, Object> m = new HashMap<String, Object>();
			// The server identifies the photo to delete by its cf_id.
			m.put("cf_id", cert_id);
			reqEntity.setParam(m);
			
			return reqEntity;
		}
	}
	
	private void executeDeleteTask(String cert_id,AlbumEntity del_albumEntity)
	{
		// A blank id is ignored, and a confirmation made while another delete is running is
		// silently dropped.
		if (!StringUtil.isBlank(cert_id)&&( deleteAlbumTask == null || deleteAlbumTask.getStatus() != AsyncTask.Status.RUNNING))
		{
			this.del_albumEntity = del_albumEntity;
			deleteAlbumTask = new DeleteAlbumTask(this, cert_id);
			deleteAlbumTask.setListener(albumDeleteTaskListener);
			deleteAlbumTask.execute("");
		}
	}
	
	private TaskAdapter<Map> albumDeleteTaskListener = new TaskAdapter<Map>()
	{
		@Override
		public String getName()
		{
			return null;
		}
		
		@Override
		public void onPreExecute(GenericTask<Map> task)
		{
			
		}

		@Override
		public void onPostExecute(GenericTask<Map> task, ResultEntity<Map> result)
		{
			if(result!=null)
			{
				if(result.isSuccess())
				{
					showMsgByToast(AlbumListActivity.this, result.getMsg());
					// Removes the entity captured when the delete started. It is the same object
					// held in albumList, so the remove finds it.
					albumList.remove(del_albumEntity);
					// albumDataAdapter exists here because delete buttons only appear on rows that
					// the adapter rendered.
					albumDataAdapter.notifyDataSetChanged();
					//删除成功后刷新云端服务信息
					RefreshCloudServiceInfo refreshCloudServiceInfo = new RefreshCloudServiceInfo();
					refreshCloudServiceInfo.getCloudCertUseInfo(AlbumListActivity.this);
				}
				else
				{
					showMsgByToast(AlbumListActivity.this, result.getMsg());
				}
			}
		}		
	};
}
