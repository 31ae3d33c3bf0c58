/*
 * Shows the apps of one service category in a grid and launches or downloads the tapped app.
 * onCreate reads the category id and name from the intent, sets the title and starts a background
 * request for the category's apps. loadDataHandler receives the result, appends it to
 * gridViewListData and refreshes GridViewDataAdapter, or shows an empty-data view when no apps
 * come back. The adapter renders straight from that shared list and fetches icons asynchronously
 * by app package. A tap hands the item's package, download URL and name to LaunchApkUtil.
 */
package com.lanvevan.otherApp;

import android.content.Context;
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
import com.lanvevan.entity.ServiceCategoryAppEntity;
import com.lanvevan.entity.ServiceCategoryEntity;
import com.lanvevan.thread.SimpleThread;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.AsyncImageLoader;
import com.lanvevan.util.LaunchApkUtil;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用服务其他应用
 */
public class ServiceCategoryAppActivity extends BaseActivity {
	private String TAG="ServiceCategoryAppActivity";
    /**
     * Taken from the "category_id" intent extra and sent as the only request parameter.
     */
    private String category_id;
    private String category_name;
    private LinearLayout loading_frame_ll;
    private GridView gridView;
    private GridViewDataAdapter gridViewDataAdapter;
    private RelativeLayout relative_layout;
    private LinearLayout emptyList;
    /**
     * Reassigned on each call to getOtherServiceList, so it refers only to the most recent request
     * thread.
     */
    private SimpleThread<ResultEntity<ServiceCategoryAppEntity>> mt;
    /**
     * Shared by loadDataHandler, which appends to it, and the adapter, which reads it by position;
     * it starts empty, so the grid shows nothing until a response arrives.
     */
    private List<ServiceCategoryAppEntity> gridViewListData = new ArrayList<ServiceCategoryAppEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category_id = getIntent().getStringExtra("category_id");
        category_name = getIntent().getStringExtra("category_name");
        Log.v(TAG, category_id);
        setContentView(R.layout.service_category_app);

        TextView title = (TextView) this.findViewById(R.id.title_label);
        if (title != null) {
            title.setText(category_name);
        }
        loading_frame_ll = (LinearLayout) findViewById(R.id.loading_frame_ll);
        // Hidden at first; getOtherServiceList shows it and loadDataHandler hides it again.
        loading_frame_ll.setVisibility(View.GONE);
        relative_layout = (RelativeLayout) findViewById(R.id.relative_layout);
        // Inflated without a parent, so it stays off screen until loadDataHandler adds it to
        // relative_layout on an empty result.
        emptyList = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        gridView = (GridView) findViewById(R.id.service_category_gridview);
        // The request starts before the adapter exists. loadDataHandler was created on the main
        // thread, so its messages cannot run until onCreate returns, and by then
        // gridViewDataAdapter is set.
        addSdata();
        gridViewDataAdapter = new GridViewDataAdapter(ServiceCategoryAppActivity.this);
        gridView.setAdapter(gridViewDataAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so this is the entity at
                // the same index of gridViewListData.
                ServiceCategoryAppEntity item = (ServiceCategoryAppEntity) parent.getItemAtPosition(position);

                LaunchApkUtil launchUtil = new LaunchApkUtil(ServiceCategoryAppActivity.this);
                // Each value passes through StringUtil.toString and trim() in the order package,
                // download URL, display name.
                launchUtil.launchApp(
                        StringUtil.toString(item.getApp_package()).trim(),
                        StringUtil.toString(item.getApk_downloadUrl()).trim(),
                        StringUtil.toString(item.getApp_name()).trim());
            }
        });
    }

    /**
	 * 加载GridView数据
	 */
	private void addSdata() {
        getOtherServiceList();
	}

    public void getOtherServiceList() {
        // Every response reaches loadDataHandler, which hides this frame again whether the request
        // succeeded or not.
        loading_frame_ll.setVisibility(View.VISIBLE);
        // The anonymous TypeToken subclass keeps the full generic type
        // ResultEntity<ServiceCategoryAppEntity>, which a plain class literal cannot express.
        mt = new SimpleThread<ResultEntity<ServiceCategoryAppEntity>>(this, loadDataHandler, getReqParamEntity(), "23",
                new TypeToken<ResultEntity<ServiceCategoryAppEntity>>() {
                });
        mt.start();
    }

    /**
     * Builds the request for module MTS_CONVE_GETAPP with one parameter, category_id.
     */
    private ReqParamEntity getReqParamEntity() {
        ReqParamEntity reqParamEntity = new ReqParamEntity(this);
        reqParamEntity.setModule("MTS_CONVE_GETAPP");
        Map<String, String> map = new HashMap<String, String>();
        map.put("category_id", category_id);
        reqParamEntity.setParam(map);
        return reqParamEntity;
    }

    /**
     * msg.obj must hold a ResultEntity<ServiceCategoryAppEntity>. A null or unsuccessful result
     * only hides the loading frame and leaves the grid unchanged.
     */
    final Handler loadDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            ResultEntity<ServiceCategoryAppEntity> result = (ResultEntity<ServiceCategoryAppEntity>) msg.obj;
            loading_frame_ll.setVisibility(View.GONE);
            if (null != result && result.isSuccess()) {
                if (null != result.getDataList() && !result.getDataList().isEmpty()) {
                    // Appends rather than replaces. For example, three apps in the response give
                    // getCount 3, and notifyDataSetChanged makes the grid redraw them.
                    gridViewListData.addAll(result.getDataList());
                    gridViewDataAdapter.notifyDataSetChanged();
                } else {
                    // A success with a null or empty list shows the empty-data view inside
                    // relative_layout.
                    relative_layout.addView(emptyList);
                }
            }
        }

    };

    /**
     * Renders gridViewListData from the enclosing activity. Item ids are just positions.
     */
    public class GridViewDataAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;
        private AsyncImageLoader asyncImageLoader;

        public GridViewDataAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
            asyncImageLoader = new AsyncImageLoader();
        }

        @Override
        public int getCount() {
            return gridViewListData != null ? gridViewListData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return gridViewListData != null ? gridViewListData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            //convertView为null的时候初始化convertView
            if (convertView == null) {
                // Inflated with a null root, and only when there is no recycled view. Recycled
                // views reuse the ViewHolder stored in their tag.
                convertView = mInflater.inflate(R.layout.service_category_app_gridview_item, null);
                holder = new ViewHolder();
                holder.home_name = (TextView) convertView.findViewById(R.id.home_name);
                holder.home_img = (ImageView) convertView.findViewById(R.id.home_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.home_name.setText(gridViewListData.get(position).getApp_name());
            String imageUrl = gridViewListData.get(position).getApp_pic();

            // Tagging the ImageView with the package lets the async callback find it later. A
            // recycled view is retagged with its new package, so an older load no longer matches
            // it.
            holder.home_img.setTag(gridViewListData.get(position).getApp_package());
            // Returns a cached bitmap at once or null. The callback finds its target with
            // findViewWithTag on the key it receives, so the image is set only while a visible
            // ImageView still carries that tag.
            Bitmap cachedImage = asyncImageLoader.loadDrawable(gridViewListData.get(position).getApp_package(), imageUrl, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                    //通过这句代码来找到我们的imageview，然后给它设置图片
                    ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imageUrl);
                    if (imageViewByTag != null && imageDrawable != null) {
                        imageViewByTag.setImageBitmap(imageDrawable);
                    }
                }
            });
            // While no cached bitmap exists, the default icon fills the slot until the callback
            // supplies the real one.
            if (cachedImage == null) {
                holder.home_img.setImageResource(R.drawable.icon_default64);
            } else {
                holder.home_img.setImageBitmap(cachedImage);
            }

            return convertView;
        }

        class ViewHolder {
            TextView home_name;
            ImageView home_img;
        }

    }
}
