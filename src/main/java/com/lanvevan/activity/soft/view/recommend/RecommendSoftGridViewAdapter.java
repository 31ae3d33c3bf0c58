/*
 * Binds a caller-owned list of app records to grid cells that show a trimmed name and an icon.
 * Each cell's two views are looked up once and kept in a holder tagged on the recycled View. The
 * icon is first reset to a default image, then passed to the loader for the "application" group
 * with the record's picture id and URL.
 */
package com.lanvevan.activity.soft.view.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.core.util.image.AsyncImageLoader;
import com.lanvevan.R;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.image.ImageLoaderFactory;

import java.util.List;

/**
 * 推荐应用grid适配器：图标加名称。列表由调用方维护，改动后调用notifyDataSetChanged
 */
public class RecommendSoftGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SoftInfoTable> softInfoTableList;
	private AsyncImageLoader asyncImageLoader;

	public RecommendSoftGridViewAdapter(Context context, List<SoftInfoTable> softInfoTableList) {
		this.mInflater = LayoutInflater.from(context);
		this.softInfoTableList = softInfoTableList;
		this.asyncImageLoader = ImageLoaderFactory.getAsyncImageLoader("application");
	}

	public int getCount() {
		return softInfoTableList.size();
	}

	public SoftInfoTable getItem(int position) {
		return softInfoTableList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as id, so ids do not follow an item when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no root, so layout attributes on the item's root element are not
			// applied.
			convertView = mInflater.inflate(R.layout.soft_recommend_gridview_item, null);
			holder = new ViewHolder();
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SoftInfoTable info = getItem(position);
		holder.tv_name.setText(StringUtil.trim(info.getSoftName()));
		// Resetting first means a recycled cell does not keep the previous item's icon if the
		// loader sets none.
		holder.iv_pic.setImageResource(R.drawable.icon_default64);
		asyncImageLoader.setImageViewBitmap(holder.iv_pic, info.getPicId(), info.getPicUrl());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView tv_name;
	}
}
