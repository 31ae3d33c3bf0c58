/*
 * Shows the subcategories of one category in a grid. Tapping one opens ServiceCategoryAppActivity
 * for that subcategory. The category id and title come from intent extras. Rows come from an
 * application-wide cache keyed by category_id. On a cache miss, a SimpleThread fetches the list
 * and hands the result to loadDataHandler. The handler stores the list in the cache, then calls
 * addSdata again to copy it into the grid's list and refreshes the adapter.
 */
package com.lanvevan.otherApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.ServiceCategoryEntity;
import com.lanvevan.thread.SimpleThread;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.AsyncImageLoader;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级类目列表
 * 
 */
public class ServiceCategoryActivity extends BaseActivity{
	private String TAG = "ServiceCategoryActivity";
	/**页面绘制*/
	private GridView gridView;
	/**
	 * Copies of the cached entities for the current category. The adapter reads this list
	 * directly.
	 */
	private List<ServiceCategoryEntity> gridViewListData = new ArrayList<ServiceCategoryEntity>();
	private GridViewDataAdapter gridViewDataAdapter;
	private String category_id;
	private String category_name;
	// 加载数据缓冲条
	private LinearLayout loading_frame_ll;
	// 空模板
	private LinearLayout emptyList;
	// 容器布局
	private RelativeLayout relative_layout;
	private SimpleThread<ResultEntity<ServiceCategoryEntity>> mt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before any lookup, since category_id keys the cache and the
		// request, and category_name becomes the title.
		category_id = this.getIntent().getStringExtra("category_id");
		category_name = this.getIntent().getStringExtra("category_name");
		setContentView(R.layout.service_category);
		TextView title = (TextView) findViewById(R.id.title_label);
		if (title != null) {
			title.setText(category_name);
		}
		
		// These views are bound before addSdata because a cache miss calls getOtherServiceList,
		// which shows loading_frame_ll. The handler later adds the empty template to
		// relative_layout.
		loading_frame_ll = (LinearLayout)findViewById(R.id.loading_frame_ll);
		loading_frame_ll.setVisibility(View.GONE);
		
		relative_layout  = (RelativeLayout)findViewById(R.id.relative_layout);
		emptyList = (LinearLayout) LayoutInflater.from(ServiceCategoryActivity.this)
		.inflate(R.layout.empty_data, null);
		
		gridView = (GridView)findViewById(R.id.service_category_gridview);
		// On a cache hit the grid list is filled before the adapter is attached. On a miss it
		// stays empty until the handler runs.
		addSdata();
		gridViewDataAdapter = new GridViewDataAdapter(this);
		gridView.setAdapter(gridViewDataAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the adapter's getItem, which is the gridViewListData
				// entry at that position.
				ServiceCategoryEntity item = (ServiceCategoryEntity) parent.getItemAtPosition(position);
				Intent i = new Intent(ServiceCategoryActivity.this, ServiceCategoryAppActivity.class);
				i.putExtra("category_id", StringUtil.toString(item.getCategory_id()));
				i.putExtra("category_name", StringUtil.toString(item.getCategory_name()));
				startActivity(i);
				
			}
		});
	}
	
	/**
	 * 网络请求结果Handler
	 */
	final Handler loadDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			ResultEntity<ServiceCategoryEntity> result =  (ResultEntity<ServiceCategoryEntity>) msg.obj;
			// 关闭缓冲条
			loading_frame_ll.setVisibility(LinearLayout.GONE);
			// A null or failed result only hides the loader.
			if (result != null && result.isSuccess()) {
				if(result.getDataList()!=null && !result.getDataList().isEmpty()){
					try {
						// The list is cached under category_id first, so addSdata takes its
						// cache-hit path and copies it instead of starting another request.
						getGznsApplication().getSecondLevelCateCache().put(category_id, result.getDataList());
						addSdata();
						gridViewDataAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						Log.e(TAG, "");
					}
				}
				else {//数据源为空
					// A successful but empty result shows the empty template inside the container.
					relative_layout.addView(emptyList);
				}
			}
		}
	};
	
	/**
	 * Clears the grid list before copying, so a second call replaces rows instead of duplicating
	 * them. A key mapped to null leaves the grid unchanged. Each copy keeps only the picture, id
	 * and name.
	 */
	private void addSdata() {
		try {
			if (getGznsApplication().getSecondLevelCateCache()
					.containsKey(category_id)) {
				List<ServiceCategoryEntity> l = getGznsApplication()
						.getSecondLevelCateCache().get(category_id);
				if (l != null) {
					gridViewListData.clear();
					for (ServiceCategoryEntity e : l) {
						ServiceCategoryEntity sce = new ServiceCategoryEntity();
						sce.setCategory_pic(e.getCategory_pic());
						sce.setCategory_id(e.getCategory_id());
						sce.setCategory_name(e.getCategory_name());
						gridViewListData.add(sce);
					}
				}
			} else {
				getOtherServiceList();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	public class GridViewDataAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private AsyncImageLoader	asyncImageLoader;
		private Context mContext;

		public GridViewDataAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public int getCount() {
			// Reports zero rows while the list is null, so the grid shows nothing rather than
			// calling size on it.
			return gridViewListData!= null ? gridViewListData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return gridViewListData!= null ? gridViewListData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.service_category_gridview_item,
						null);
				holder = new ViewHolder();
				// 文字
				holder.home_name = (TextView) convertView
						.findViewById(R.id.home_name);
				holder.home_img = (ImageView) convertView
						.findViewById(R.id.home_img);
				holder.home_id = (TextView) convertView.findViewById(R.id.home_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.home_name.setText(gridViewListData.get(position).getCategory_name());
			//点击的id
			holder.home_id.setText(gridViewListData.get(position).getCategory_id());
			String imageUrl = gridViewListData.get(position).getCategory_pic();
			// The image view is tagged with the category id so the load callback can find the view
			// still bound to this item after views are recycled.
			holder.home_img.setTag(gridViewListData.get(position).getCategory_id());
			Bitmap cachedImage = asyncImageLoader.loadDrawable(gridViewListData.get(position).getCategory_id(),
					imageUrl, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							// The view is looked up by the tag string the callback receives. The
							// bitmap is set only when such a view is still in the grid and the
							// bitmap is non-null.
							ImageView imageViewByTag = (ImageView)gridView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageBitmap(imageDrawable);
							}
						}
					});
			// With no bitmap returned yet, the default icon is shown until the callback supplies
			// the image.
			if (cachedImage == null) {
				holder.home_img.setImageResource(R.drawable.icon_default64);
			} else {
				holder.home_img.setImageBitmap(cachedImage);
			}
			return convertView;
		}

		class ViewHolder {
			// 图片
			ImageView home_img;
			// 文字
			TextView home_name;
			// category_id
			TextView home_id;
		}
	}
	
	/* **********************************************加载数据 ******************************************************** */ 
	/**
	 * 二级分类应用列表
	 */
	public void getOtherServiceList() {
		// 开启进度条
		loading_frame_ll.setVisibility(View.VISIBLE);
		// The thread gets loadDataHandler, so its result reaches the main thread as a message
		// whose obj is the ResultEntity.
		mt = new SimpleThread<ResultEntity<ServiceCategoryEntity>>(this, loadDataHandler,
				getReqParamEntity(), "23",
				new TypeToken<ResultEntity<ServiceCategoryEntity>>() {
				});
		mt.start();
	}
	
	
	/**
	 * 获取请求模型参数
	 * @return ReqParamEntity:
	 *         封装有：Module+param
	 */
	private ReqParamEntity getReqParamEntity() {
		ReqParamEntity reqParam = new ReqParamEntity(this);
		reqParam.setModule("MTS_CONVE_GETSUBCATE");
		Map<String, String> map = new HashMap<String, String>();
		// The request carries the category id from the intent, the same key under which the
		// handler caches the returned list.
		map.put("category_id", category_id);
		reqParam.setParam(map); // Module+param
		return reqParam;
	}
}
