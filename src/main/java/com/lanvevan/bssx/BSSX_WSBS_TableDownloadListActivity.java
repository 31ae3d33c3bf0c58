/*
 * Lists the downloadable forms of one item, identified by the item_id extra, page by page, and
 * hands a tapped form to DownLoadService. onCreate starts the first PageTask, and the "more"
 * footer and a post-login retry start further ones; only one runs at a time. Each task sends the
 * item_id and the next 1-based range. onPostExecute then shows the list or the empty view and
 * passes a new page to initListView, which appends it to newWsbsList. Rows are maps read by the
 * keys bus_table_name and bus_table_url, and the cursor startIndex advances only after a
 * successful answer.
 */
package com.lanvevan.bssx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.service.DownLoadService;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BSSX_WSBS_TableDownloadListActivity extends  BaseActivity{
	/**
	 * Rows per page, and also the footer threshold: a page shorter than this hides the "more"
	 * footer.
	 */
	private int pageCount = 10;
	/** 调用后台接口传递值 */
	private int startIndex = 1;
	
	private final static int BSSX_WSBS_LIST_SEARCH = 0; 
	
	private LinearLayout moreView;
	
    private LinearLayout emptyList;  
    private LinearLayout list;  
    /**
     * Container holding either list or emptyList. The loading indicator is the separate
     * layout_loading view, which is shown and hidden by visibility.
     */
    private LinearLayout lin;  
    
    private String item_id;//事项IID
    private String itemName;
    private LinearLayout layout_loading;
	private PageTask pt;
	/**
	 * Holds the latest page after a load. MyAdapter's constructor points it back at newWsbsList,
	 * and the adapter reads its rows through this field.
	 */
	private List<Map> bssxWsbsList;
	/**
	 * Every row loaded so far; initListView appends each new page here.
	 */
	private List<Map> newWsbsList = new ArrayList<Map>();
	private MyAdapter myadapte;

	@Override
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.bssx_wsbs_table_list); 
		itemName = getIntent().getStringExtra("itemName");
		item_id = getIntent().getStringExtra("item_id");
	    LayoutInflater inflater = LayoutInflater.from(this);  
	    lin = (LinearLayout) findViewById(R.id.layout_wsbs_list);  
	    emptyList = (LinearLayout) inflater.inflate(R.layout.empty_data,null);  
	    list = (LinearLayout) inflater.inflate(R.layout.list,null);  
	    lin.addView(list);
		bssxWsbsList = new ArrayList<Map>();
		
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		//加载更多视图
		moreView = (LinearLayout) ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.list_item_more, null);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				executeTask();
			}
		});
		initWidget();
		executeTask();
    }
	 
	private void initWidget() {
	}
	public void executeTask(){
		// A call while a task runs is dropped, so repeated footer taps do not fetch a range twice.
		if (pt == null||pt.getStatus() != AsyncTask.Status.RUNNING) {
			pt = new PageTask(this);
			pt.execute("");
		}
	}
	
	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		// Workcode 0 is the one PageTask sends. Because the cursor moves only on success,
		// rerunning the load asks for the same range again.
		case BSSX_WSBS_LIST_SEARCH:
			executeTask();
			break;

		default:
			break;
		}
	}
	
	
	private void initListView(List<Map> list, String totalCount) {
		ListView listView = (ListView) findViewById(R.id.listView1);
		// An empty page only raises a toast; onPostExecute itself passes only non-empty lists.
		if (list == null||list.isEmpty()) {
			showMsgByToast(this, getString(R.string.no_data_search_prompting));
			return;
		}
		listView.removeFooterView(moreView);
		// After a failed load, bssxWsbsList still points at newWsbsList and onPostExecute passes
		// it here. The identity check keeps those rows from being appended to themselves.
		if (list != newWsbsList) newWsbsList.addAll(list);
		myadapte = new MyAdapter(this,newWsbsList);
		listView.setSelector(R.drawable.bssx_list_item_bg);						//设置item被选中的样式
		// The footer stays only after a full page: 10 rows keep it, while 4 rows drop it.
		if (list.size() < pageCount) {
			listView.removeFooterView(moreView);
		} else {
			listView.addFooterView(moreView);
		}
		listView.setAdapter(myadapte);
		// With 20 rows this selects position 9, the last row of the page before.
		listView.setSelection(newWsbsList.size() - pageCount - 1);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Rows come from the adapter's getItem, and a row with a blank URL does nothing
				// when tapped.
				Map <String,  Object>map = (Map) adapterView.getItemAtPosition(position);
				if(map!=null){
					String table_name = StringUtil.trim(map.get("bus_table_name"));
					String download_url = StringUtil.trim(map.get("bus_table_url"));
					if(StringUtil.isBlank(download_url)){
						return;
					}
					Intent serviceIntent = new Intent(
							BSSX_WSBS_TableDownloadListActivity.this,
							DownLoadService.class);
					serviceIntent.putExtra("download_url", download_url);
					// The saved name is the table name plus the URL's extension. A name "Form"
					// with a URL ending in "form.doc" gives "Form.doc".
					serviceIntent.putExtra("download_fileName", table_name + getFileName(table_name, download_url));
					startService(serviceIntent);
				}
			}
		});
	} 
	
	/**
	 * 获取文件的格式名称
	 */
	public String getFileName(String table_name,String url){
		String tmp = "";
		if(!StringUtil.isBlank(url)){
			// This takes everything from the last dot in the URL's last path segment, dot included.
			// A URL ending in "form.doc" gives ".doc", and a segment with no dot gives an empty string.
			String name = Uri.parse(url).getLastPathSegment();
			// A URL with no path yields no last segment, which this null check covers.
			int dotIndex = name == null ? -1 : name.lastIndexOf(".");
			if(dotIndex != -1){
				tmp = name.substring(dotIndex);
			}
		}
		return tmp;
	}

	/**
	 * <p>设置一个自定义的Adapter<p>  
	 */
	public class MyAdapter extends BaseAdapter {


		private LayoutInflater mInflater;
		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();
	
		public MyAdapter(Context context,List<Map> list) {
			// The constructor repoints the activity's bssxWsbsList field at the given list, so
			// getCount, getItem and getView read whatever list that field holds.
			bssxWsbsList = list==null?new ArrayList<Map>():list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return bssxWsbsList!=null?bssxWsbsList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return bssxWsbsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {				
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.bssx_wsbs_table_list_item, null);
				holder.tv_bus_table_name = (TextView) convertView.findViewById(R.id.tv_bus_table_name);
			
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			// The table name is wrapped in an underline tag and rendered with Html.fromHtml, so it
			// shows underlined.
			holder.tv_bus_table_name.setText(Html.fromHtml("<u>"+StringUtil.toString(bssxWsbsList.get(position).get("bus_table_name"))+"</u>"));
			return convertView;
		}
	}
	
	public final class ViewHolder {
		
		public TextView tv_bus_table_name;
	}
	
	public class PageTask extends AsyncTask<String, Integer, ResultEntity<Map>> {
	
		public PageTask(Context context){
		}

		@Override
		protected ResultEntity<Map> doInBackground(String... params) {
			ResultEntity<Map> re = null;
			re = requestForResultEntity(BSSX_WSBS_LIST_SEARCH, getReqParam(),
					"18",new TypeToken<ResultEntity<Map>>(){});
			return re;
		}
		

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		

		@Override
		protected void onPostExecute(ResultEntity<Map> result) {
			// Hiding layout_loading and removing both frame views first leaves exactly one of list
			// or emptyList to be added below.
			layout_loading.setVisibility(View.GONE);
		    lin.removeView(emptyList);
			lin.removeView(list);
		    // A failed load leaves bssxWsbsList and the cursor unchanged. When rows were already
		    // shown, the field still points at them, and the list is rebuilt through the last
		    // branch.
		    if(!result.isSuccess()){
		    	showMsgByToast(BSSX_WSBS_TableDownloadListActivity.this,result.getMsg());
		    }	else{
		    	bssxWsbsList = result.getDataList();
		    	startIndex += pageCount;
		    }
		    if(bssxWsbsList ==null || bssxWsbsList.isEmpty()){
		    	// An empty answer after earlier pages keeps those rows: the field is pointed back
		    	// at newWsbsList and the list view is re-added with a no-data toast.
		    	if(!newWsbsList.isEmpty()){
		    		bssxWsbsList = newWsbsList;
		    		lin.addView(list);
		    		showMsgByToast(BSSX_WSBS_TableDownloadListActivity.this,getString(R.string.no_data_search_prompting));
		    	}else if("0".equals(result.getDtotal())){
					lin.addView(emptyList);
					showMsgByToast(BSSX_WSBS_TableDownloadListActivity.this,getString(R.string.no_data_search_prompting));
				}else{
					lin.addView(emptyList);
					showMsgByToast(BSSX_WSBS_TableDownloadListActivity.this, result.getMsg());
				}
			}else 	{
		    	lin.addView(list);
				initListView(bssxWsbsList,result.getDtotal());
			}
		}
		
		@Override
		protected void onPreExecute() {
			// The loading indicator stays visible until onPostExecute hides it.
			layout_loading.setVisibility(View.VISIBLE);
		    lin.removeView(emptyList);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
			
		/**
		 * 调用根据条件查询列表数据接口的条件设置
		 * 
		 * @return ReqParamEntity
		 */
		private ReqParamEntity getReqParam() {
			ReqParamEntity r = new ReqParamEntity(BSSX_WSBS_TableDownloadListActivity.this);
			Map<String, String> m = new HashMap<String, String>();
			r.setModule("MTS_BSSX_WSBS_TBDL");
			// Every page is requested for the same item_id taken from the intent.
			m.put("item_id", item_id);
			String sindex = Integer.toString(startIndex);
			String eindex = Integer.toString(startIndex + pageCount - 1);
			m.put("sindex", sindex);
			m.put("eindex", eindex);
			// The 1-based inclusive range advances only after a successful load. The first call asks
			// for rows 1 to 10 and, once that succeeds, the next for 11 to 20.
			r.setParam(m);
			return r;
		}
	}
}
