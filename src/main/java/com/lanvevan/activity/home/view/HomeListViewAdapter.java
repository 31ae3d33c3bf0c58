/*
 * Binds the list of maps built by HomeListView to rows inflated from home_list_item. Each row
 * caches its views in a ViewHolder stored as the tag, so recycled rows skip the lookups. The list
 * must not be null, because getCount and getItem call it directly. Because the list is held by
 * reference, changes the owner makes in place appear after notifyDataSetChanged.
 */
package com.lanvevan.activity.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.util.AsyncImageLoader;
import com.lanvevan.util.StringUtil;

import java.util.List;
import java.util.Map;

public class HomeListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<Map<String, Object>> homeListData;
	private AsyncImageLoader asyncImageLoader;

	public HomeListViewAdapter(Context c, List<Map<String, Object>> data) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = new AsyncImageLoader();
		this.homeListData = data;
	}

	// 返回项目的总数
	public int getCount() {
		// A null list throws here, so callers must always pass a list, which may be empty.
		return homeListData.size();
	}

	// return item by position
	public Object getItem(int position) {
		return homeListData.get(position);
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids follow the list order.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row is inflated only when no recycled view is supplied; otherwise the cached
		// holder is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_list_item, null);

			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.home_img);

			holder.id = (TextView) convertView.findViewById(R.id.home_id);
			holder.name = (TextView) convertView.findViewById(R.id.home_name);
			holder.desc = (TextView) convertView.findViewById(R.id.home_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.id.setText((String) homeListData.get(position)
				.get("home_id"));
		holder.name.setText((String) homeListData.get(position).get(
				"home_name"));
		holder.desc.setText((String) homeListData.get(position).get(
				"home_desc"));

		// HomeListView's entries set no category_id key, so for them this is whatever
		// StringUtil.toString returns for null; the value is only stored on the holder.
		holder.category_id = StringUtil.toString(homeListData.get(position)
				.get("category_id"));

		// Blank image text leaves the image untouched, so a recycled row keeps its earlier icon.
		if (StringUtil.isNotBlank(StringUtil.toString(homeListData.get(position)
				.get("home_img")))) {
			if (StringUtil.isNumber(StringUtil.toString(homeListData.get(
					position).get("home_img")))) {
				// Numeric text such as "123" is parsed and passed to setImageResource as that
				// resource id.
				holder.img.setImageResource(Integer.valueOf(StringUtil
						.toString(homeListData.get(position).get("home_img"))));
			} else {
				StringUtil.toString(homeListData.get(position).get("home_img"));
				// Any other text is only stored as the image view's tag; no image is loaded here.
				holder.img.setTag(StringUtil.toString(homeListData.get(position)
						.get("home_img")));
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView id;
		TextView name;
		TextView desc;
		String category_id;
	}
}
