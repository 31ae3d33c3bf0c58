/*
 * Shows a paged, searchable list of items fetched from the backend and opens a detail screen for
 * the tapped row. onCreate wires the views and starts the first load, and the search button, the
 * "more" footer and a post-login retry later start loads through executeTask. Each load is a
 * PageTask that builds its request from the shared cursor startIndex, the query itemName and
 * itemType, then swaps the loading, empty or list view into the frame. initListView appends each
 * page to newWsbsList, which keeps every row shown so far, and rebuilds the adapter over it. A
 * load requested while another runs is dropped.
 */
package com.lanvevan.bssx;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.BssxWsbsDetailEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BSSX_WSBS_ListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private String TAG = "BSSX_WSBS_ListActivity";
	
	private ListView listView;
	
	private LinearLayout moreView;
	/** 调用后台接口传递值 */
	private int pageCount = 10;
	/** 调用后台接口传递值 */
	private int startIndex = 1;
	
	/** 调用后台传递的workcode */
	private final static int BSSX_WSBS_LIST_SEARCH = 0; 
	
	/**
	 * Modes for executeTask: MORE_SEARCH appends the next page under a non-covering loading view,
	 * while BTN_SEARCH reloads the list behind a covering one.
	 */
	private final static int MORE_SEARCH = 1;
	private final static int BTN_SEARCH = 2;
	
    /**
     * Views swapped into the frame lin: emptyList when there are no rows and list for the rows,
     * alongside the loading view; onPostExecute removes all three before adding one back.
     */
    private LinearLayout emptyList;  
    private LinearLayout list;  
    private FrameLayout lin;  
    
    /**
     * Search text sent as item_name on every page; it is read from the intent and replaced from
     * the input box on each search-button tap.
     */
    private String itemName;
    /**
     * Latest load task; executeTask checks its status so that two loads never overlap.
     */
    private PageTask pt;
	/** 存放网络数据 */
	private List<BssxWsbsDetailEntity> bssxWsbsList;
	
	/** 用于点击更多时存放数据 */
	private List<BssxWsbsDetailEntity> newWsbsList = new ArrayList<BssxWsbsDetailEntity>();
	
	private MyAdapter myadapte;
	
	/**lodding标识*/
	private View loading_view;
	/**
	 * Hidden when isClickSearchBtn is false, so the list is then driven only by the intent's
	 * itemName and itemType.
	 */
	private LinearLayout search_form_layout;

	/**是否有搜索按钮**/
	private boolean isClickSearchBtn = false;

	private EditText sx_name_text;//事项名称输入框
	
	private Button  search_btn; //查询按钮
	
	/**
	 * When not blank, this selects the topic module and is sent as topic_id.
	 */
	private String itemType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.bssx_wsbs_list); 
		itemName = StringUtil.toString(getIntent().getStringExtra("itemName")).trim();		//事项名称
		itemType = StringUtil.toString(getIntent().getStringExtra("itemType")).trim();		//事项类型
		isClickSearchBtn = getIntent().getBooleanExtra("isClickSearchBtn", false);			//判断是否有按钮			
	    LayoutInflater inflater = LayoutInflater.from(this);  
	    lin = (FrameLayout) findViewById(R.id.layout_wsbs_list);  
	    emptyList = (LinearLayout) inflater.inflate(R.layout.empty_data,null);  
	    list = (LinearLayout) inflater.inflate(R.layout.list,null);  
	    // The list is attached now, but the first BTN_SEARCH load started at the end of onCreate
	    // removes it again until data arrives.
	    lin.addView(list);
	    listView = (ListView) findViewById(R.id.listView1);
		bssxWsbsList = new ArrayList<BssxWsbsDetailEntity>();
		//加载更多视图
		moreView = (LinearLayout) ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.list_item_more, null);
		// Tapping the footer loads the next page into the same list.
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				executeTask(MORE_SEARCH);
			}
		});
		initWidget();
		// The first load runs as a search, behind the covering loading view.
		executeTask(BTN_SEARCH);
    }
	 
	/**
	 * 初始化控件
	 */
	private void initWidget() {
		try{
			loading_view = super.getLoadingViewCover();
			search_form_layout = (LinearLayout)this.findViewById(R.id.search_form_layout);
			if(isClickSearchBtn){
				sx_name_text = (EditText)this.findViewById(R.id.sx_name_text);
				sx_name_text.setText(itemName);
				//查询
				search_btn = (Button)this.findViewById(R.id.btn_search_button);
				search_btn.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View arg0) {
		            	dismissKeyboard();
		               	// Resetting the cursor and the accumulated rows before the load makes the
		               	// new query start at row 1 instead of appending to the old results.
		               	startIndex = 1;		               
		               	newWsbsList.clear();	//清空存放的容器
		               	itemName = StringUtil.toString(sx_name_text.getText()).trim();
		               	executeTask(BTN_SEARCH);
		            }
		        });
			}else{
				search_form_layout.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 载入数据
	 */
	public void executeTask(int search){
		// A call while a task runs is ignored, so a double tap on the footer cannot request the
		// same range twice or advance the cursor twice.
		if (pt == null||pt.getStatus() != AsyncTask.Status.RUNNING) {
			if(search==MORE_SEARCH){
				loading_view = super.getLoadingView();
			}else if (search==BTN_SEARCH) {
				// Removing the list first lets the covering loading view fill the frame;
				// onPostExecute adds back either list or emptyList.
				lin.removeView(list);
				loading_view = super.getLoadingViewCover();
			}
			pt = new PageTask(this);
			pt.execute("");
		}
	}
	
	@Override
	public void doRequestAfterLogin(int _requestFrom) {
		super.doRequestAfterLogin(_requestFrom);
		switch (_requestFrom) {
		// Workcode 0 is the one PageTask passes with its request. When doRequestAfterLogin
		// receives it, the rows are cleared and the search runs again from row 1.
		case BSSX_WSBS_LIST_SEARCH:
			startIndex = 1;
			newWsbsList.clear();
			executeTask(BTN_SEARCH);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 功能描述：加载listview
	 */
	private void initListView(List<BssxWsbsDetailEntity> list, String totalCount) {
		// When the search form is shown, an empty page is not stopped here and the list is rebuilt
		// from the rows already held. onPostExecute only ever passes non-empty pages.
		if (list==null||list.isEmpty()) {
			if(!isClickSearchBtn){
				showMsgByToast(this, getString(R.string.no_data_search_prompting));
				return;
			}
		}
		// The footer is removed first so that it is never attached twice when one full page
		// follows another.
		listView.removeFooterView(moreView);
		// Rows are appended to the running list, so newWsbsList holds every page loaded since the
		// last reset.
		newWsbsList.addAll(list);
		myadapte = new MyAdapter(this,newWsbsList);
		listView.setSelector(R.drawable.bssx_list_item_bg);						//设置item被选中的样式
		// A full page of 10 keeps the footer for another load. A page of 7 is taken as the end and
		// drops it.
		if (list.size() < pageCount) {
			listView.removeFooterView(moreView);
		} else {
			listView.addFooterView(moreView);
		}
		
		listView.setAdapter(myadapte);
		// Scrolls to the join of old and new rows. With 20 rows it selects position 9, the last
		// row of the earlier page.
		listView.setSelection( newWsbsList.size() - pageCount - 1);
		/**
	     * 根据item_id对应跳转数据显示页面
	     */
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The item_id is read back from the hidden TextView bound in getView and passed to
				// the detail activity as the item_id extra.
				ViewHolder vh = (ViewHolder) view.getTag();
				Intent goIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("item_id", vh.item_id.getText().toString());
				goIntent.putExtras(bundle);
				goIntent.setClass(BSSX_WSBS_ListActivity.this, BSSX_WSBS_DetailActivity.class);
				startActivity(goIntent);
			}
		});
	} 

	/**
	 * <p>设置一个自定义的Adapter<p>  
	 */
	public class MyAdapter extends BaseAdapter {


		private LayoutInflater mInflater;
		public HashMap<Integer, ViewHolder> m = new HashMap<Integer, ViewHolder>();
		/**
		 * <p>在这个构造数据中，动态传人要映射的数据<p>
		 */
		private List<BssxWsbsDetailEntity> list;
		public MyAdapter(Context context,List<BssxWsbsDetailEntity> list) {
			// The adapter keeps the passed list itself, here newWsbsList, and reads its rows from
			// that list.
			this.list = list==null?new ArrayList<BssxWsbsDetailEntity>():list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list!=null?list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {				
			ViewHolder holder = null;
			// Row views are recycled: a new one is inflated only when none is offered, and its
			// ViewHolder is stored as the tag so later binds skip the view lookups.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.bssx_wsbs_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_bssx_wdsx_name);
				holder.department = (TextView) convertView.findViewById(R.id.tv_bssx_department_name);
				holder.item_id = (TextView)convertView.findViewById(R.id.item_id);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(list.get(position).getItem_name());
			holder.department.setText(list.get(position).getBureau_name());
			holder.item_id.setText(list.get(position).getItem_id());
			holder.entity = list.get(position);
			return convertView;
		}
	}
	
	public final class ViewHolder {
		
		public TextView title;

		public TextView department;
		public TextView item_id;
		public BssxWsbsDetailEntity entity;
	}
	
	public class PageTask extends AsyncTask<String, Integer, ResultEntity<BssxWsbsDetailEntity>> {
	
		public PageTask(Context context){
		}

		@Override
		/**
		 * 调用接口获取返回数据
		 */
		protected ResultEntity<BssxWsbsDetailEntity> doInBackground(String... params) {
			// The request runs off the UI thread with workcode 0; getReqParam, called while the
			// request is built, also advances the cursor.
			ResultEntity<BssxWsbsDetailEntity> re = null;
			/**
			 * 调用接口获取返回数据
			 */
			re = requestForResultEntity(BSSX_WSBS_LIST_SEARCH, getReqParam(),
					"18",new TypeToken<ResultEntity<BssxWsbsDetailEntity>>(){});
			return re;
		}
		

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		

		/**
		 * 在doInBackground调用返回后执行
		 */
		@Override
		protected void onPostExecute(ResultEntity<BssxWsbsDetailEntity> result) {
		    // All three frame views are removed first, and each branch below adds exactly one of
		    // them back.
		    lin.removeView(loading_view);	//移除等待loading_view
		    lin.removeView(emptyList);		//移除emptyList
		    lin.removeView(list);			//移除list
		    /** 获取返回数据 */
		    if(!result.isSuccess()){
		    	// The page that was not loaded is asked for again by the next load.
		    	startIndex = Math.max(1, startIndex - pageCount);
		    	showMsgByToast(BSSX_WSBS_ListActivity.this,result.getMsg());
		    	// On failure, rows already shown stay visible; the empty view appears only when
		    	// nothing has been loaded yet.
		    	if(newWsbsList.isEmpty()){
		    		lin.addView(emptyList);
		    	}else{
		    		lin.addView(list);
		    	}
		    	return;
		    }	else{
		    	bssxWsbsList = result.getDataList();
		    }
		    if(bssxWsbsList ==null || bssxWsbsList.isEmpty()){
		    	// A total of "0" means the query matched nothing and gives the standard no-data
		    	// prompt; any other empty answer shows the server's message.
		    	if("0".equals(result.getDtotal())){
					lin.addView(emptyList);
					showMsgByToast(BSSX_WSBS_ListActivity.this,getString(R.string.no_data_search_prompting));
				}else{
					lin.addView(emptyList);
					showMsgByToast(BSSX_WSBS_ListActivity.this, result.getMsg());
				}
			}else 	{
		    	lin.addView(list);
				initListView(bssxWsbsList,result.getDtotal());
			}
		}
		
		@Override
		protected void onPreExecute() {
			// loading_view is the view executeTask chose for this load; it is removed again at the
			// start of onPostExecute.
			lin.addView(loading_view);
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
			ReqParamEntity r = new ReqParamEntity(getUserInfoEntity());
			Map<String, String> m = new HashMap<String, String>();
			//从入口列表获取的事项类型不同，调用不同接口
			if(StringUtil.isNotBlank(itemType)){
				//从入口列表获取的事项类型
				m.put("topic_id", itemType);
				// With itemType set, the topic module is used and topic_id is sent; otherwise the
				// plain list module is used.
				r.setModule("MTS_BSSX_WSBS_ETSXLB");
			}else{
				r.setModule("MTS_BSSX_WSBS_LBCX");
			}
			// The range is 1-based and inclusive. For example, startIndex 11 with pageCount 10
			// sends sindex 11 and eindex 20.
			String sindex = Integer.toString(startIndex);
			String eindex = Integer.toString(startIndex + pageCount - 1);
			m.put("sindex", sindex);
			m.put("eindex", eindex);
			// The cursor moves on when the request is built, before any answer arrives; a failed
			// load moves it back. Only the search button resets it to 1.
			startIndex += pageCount;
			// The query goes with every page, so a "more" load continues the current search.
			m.put("item_name", StringUtil.toString(itemName).trim());
			r.setParam(m);
			return r;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
