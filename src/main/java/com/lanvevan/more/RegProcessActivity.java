/*
 * Shows either fixed registration instructions in a WebView or a list of service points, chosen by
 * the "where" intent extra. The list data comes from the application cache under "LIST_FWWD". When
 * the cache has nothing, PageTask fetches it, and taskListener covers the frame with a loading
 * view, caches a non-empty result and calls InitList. MyAdapter reads the shared netpointData
 * field directly, and each row's ViewHolder keeps its entity so a tap can forward it to
 * NetPointDetailActivity.
 */
package com.lanvevan.more;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.NetpointEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RegProcessActivity extends BaseActivity {
	
	/**
	 * Hosts the loading overlay. It is set only in the net_point branch, so the task listener
	 * depends on initWidget having run first.
	 */
	private FrameLayout frame_layout;
	
	/**
	 * Created in executeTask before the task starts, then added and removed by the listener.
	 */
	private View loading_view;
	
	/**
	 * Backing list for MyAdapter. It is replaced by either the cached list or the task result.
	 */
	private List<NetpointEntity> netpointData;
	
	private WebView tv_regprocess_desc;
	
	private LinearLayout introduce;
	
	private LinearLayout netpoint;
	
	private MyAdapter myadapte;
	
	/**
	 * The last started fetch, kept so executeTask does not start a second one while it is running.
	 */
	private PageTask task;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regprocess);
		introduce = (LinearLayout)this.findViewById(R.id.introduce);
		netpoint = (LinearLayout)this.findViewById(R.id.netpoint);
		tv_regprocess_desc = (WebView)this.findViewById(R.id.tv_regprocess_desc);
		tv_regprocess_desc.getSettings().setDefaultTextEncodingName("UTF-8");
		// The instructions are built as indented HTML paragraphs and loaded whichever section ends
		// up visible.
		StringBuffer sb = new StringBuffer();
		sb.append("<p style=\"text-indent:2em;font-size:14px;line-height:25px;\">")
		.append("1.持有二代居民身份证原件的申请人，请在网上填写开通申请信息后60天内，持身份认证原件及复印件1份，到市民网页服务网点办理现场身份验证及开通手续。</p>\r\n")
		.append("\t<p style=\"text-indent:2em;font-size:14px;line-height:25px;\">")
		.append("2.如未具有二代居民身份证的申请人，请在网上填写开通申请信息后60天内，持户口簿（仅限18岁以下用户使用）、港澳台身份证、港澳居民来往内地通行证、外国护照等任一证件原件及复印件1份（含个人信息页、证件编号页、证件有效期页）1份, 须到市民网页（市民邮箱）中心服务网点办理现场身份验证及开通手续。</p>");
		tv_regprocess_desc.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", "");
		// Any other or missing "where" value leaves both sections at their layout visibility.
		// initWidget must come before getNetpointData because the loading overlay is added to
		// frame_layout.
		if("net_point".equals(this.getIntent().getStringExtra("where"))){
			netpoint.setVisibility(View.VISIBLE);
			initWidget();
			getNetpointData();
		}else if("reg_desc".equals(this.getIntent().getStringExtra("where"))){
			introduce.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 初始化控件对象
	 * **/
	private void initWidget(){
		frame_layout = (FrameLayout)this.findViewById(R.id.frame_layout);
	}
	
	/**
	 * 获取服务网点信息
	 * **/
	private void getNetpointData(){
		// The cache lives on the application object, so after one successful fetch later visits
		// skip the request. An empty cached list counts as a miss.
		List<NetpointEntity> list = (List<NetpointEntity>)this.getGznsApplication().getCacheMap().get("LIST_FWWD");
		if(list !=null && !list.isEmpty()){
			netpointData = list;
			InitList();
		}else{
			executeTask();
		}
	}
	
	/**
	 * 绑定数据并加载列表
	 * **/
	private void InitList(){
		// MyAdapter calls size() on netpointData, so the adapter is attached only once a non-empty
		// list exists.
		if(netpointData != null && !netpointData.isEmpty()){
			myadapte = new MyAdapter(this);
			ListView listView=(ListView)this.findViewById(R.id.listView1);
	        listView.setAdapter(myadapte);
	        listView.setSelector(R.drawable.list_item_selected);
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	                    long arg3) {
	            	Intent intent = new Intent();
	                intent.setClass(RegProcessActivity.this,NetPointDetailActivity.class);
	                Bundle bundle = new Bundle();
	    			// The entity comes from the tapped row's ViewHolder tag set in getView, not
	    			// from the position. It is passed under the "netpoint" key that
	    			// NetPointDetailActivity reads.
	    			bundle.putParcelable("netpoint", ((ViewHolder)arg1.getTag()).entity);
	    			intent.putExtras(bundle);
	                RegProcessActivity.this.startActivity(intent);
	            }
	        });
		}
	}

	/**
	 * 异步任务监听
	 * **/
	private TaskAdapter<NetpointEntity> taskListener = new TaskAdapter<NetpointEntity>(){

		@Override
		public String getName() {
			return null;
		}
		
		@Override
		public void onPreExecute(GenericTask<NetpointEntity> task) {
			RegProcessActivity.this.frame_layout.addView(loading_view);
		}

		@Override
		public void onPostExecute(GenericTask<NetpointEntity> task, ResultEntity<NetpointEntity> result) {
			// The overlay is removed before the result is checked, so it also goes away on
			// failure. A null result shows no message at all.
			RegProcessActivity.this.frame_layout.removeView(loading_view);
			if (result != null) {
				if (!result.isSuccess()) {
					showMsgByToast(RegProcessActivity.this,result.getMsg());
				} else {
					netpointData = ((ArrayList<NetpointEntity>) result.getDataList());
					// An empty successful result shows a no-data toast and is not cached, so the
					// next visit tries the request again.
					if (netpointData == null || netpointData.isEmpty()) {
						showMsgByToast(RegProcessActivity.this, RegProcessActivity.this.getString(R.string.no_data_search_prompting));
					} else {
						RegProcessActivity.this.getGznsApplication().getCacheMap().put("LIST_FWWD", netpointData);
						RegProcessActivity.this.InitList();
					}
				}
			}
		}
	};
	
	/**
	 * 执行数据获取的异步任务
	 * **/
	private void executeTask(){
		// A new task is created only when none exists or the previous one is no longer running. A
		// finished task is replaced by a fresh instance rather than re-executed.
		if(task == null || task.getStatus() != AsyncTask.Status.RUNNING ){
			this.task = new PageTask();
			this.task.setListener(taskListener);
			// The overlay is obtained before execute so that onPreExecute has a view to add.
			loading_view = this.getLoadingViewCover();
			this.task.execute("");
		}
	}
	
	/**
	 * 获取数据的异步任务
	 * **/
	private class PageTask extends GenericTask<NetpointEntity>{

		@Override
		protected ResultEntity<NetpointEntity> _doInBackground(String... params) {
			// The request parameters carry only the module name. The TypeToken tells the parser to
			// build a ResultEntity of NetpointEntity, and the empty string passed to execute is
			// not used here.
			ResultEntity<NetpointEntity> re = requestForResultEntity(1, getReqParam(), "27", new TypeToken<ResultEntity<NetpointEntity>>() {});
			return re;
		}
		
		private ReqParamEntity getReqParam() {
			ReqParamEntity r = new ReqParamEntity();
			r.setModule("MTS_FWWD_LIST");
			return r;
		}
		
	}
	
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return netpointData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return netpointData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Rows are recycled. A row is inflated and its views cached in a new ViewHolder only
			// when convertView is null; otherwise the holder stored in the tag is reused.
			if(convertView==null){
				holder=new ViewHolder();  
	            convertView = mInflater.inflate(R.layout.list_item_netpoint, null);
				holder.netPointName = (TextView)convertView.findViewById(R.id.textView1);
				holder.remark = (TextView)convertView.findViewById(R.id.remark);
				convertView.setTag(holder);
			}else {
                holder = (ViewHolder)convertView.getTag();
			}
			// Doubled line breaks in the name, with or without a newline between them, are
			// collapsed to one before HTML rendering. For example, "A<br/><br/>B" becomes
			// "A<br/>B".
			holder.netPointName.setText(Html.fromHtml(StringUtil.toString(netpointData.get(position).getPointName())
					.replace("<br/><br/>", "<br/>").replace("<br/>\n<br/>", "<br/>\n")));
			// The remark is shown as plain text, unlike the name. It is hidden with GONE when
			// blank so a recycled row does not keep the previous row's remark.
			if(StringUtil.isNotBlank(StringUtil.toString(netpointData.get(position).getRemark()))){
				holder.remark.setText(StringUtil.toString(netpointData.get(position).getRemark()));
				holder.remark.setVisibility(View.VISIBLE);
			}else{
				holder.remark.setVisibility(View.GONE);
			}
			// The entity is reassigned on every bind, because a recycled holder would otherwise
			// still point to the old row's item when tapped.
			holder.entity = netpointData.get(position);
			return convertView;
		}
		
	}
	
	/**
	 * Per-row holder. Its entity field links the row to its data for the click handler in
	 * InitList.
	 */
	public final class ViewHolder{  
        public TextView netPointName;
        public TextView remark;
        public NetpointEntity entity;
        
	}

}
