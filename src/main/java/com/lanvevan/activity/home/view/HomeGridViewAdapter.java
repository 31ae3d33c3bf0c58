/*
 * Binds a list of string-keyed maps to grid cells inflated from home_gridview_item. Each cell
 * keeps a ViewHolder in its tag so recycled cells skip the findViewById lookups. The adapter holds
 * the caller's list reference instead of copying it, so changes the owner makes in place appear
 * after notifyDataSetChanged.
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

public class HomeGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
	private Context mContext;
	private AsyncImageLoader asyncImageLoader;

	private List<Map<String, Object>> dataList;

	public HomeGridViewAdapter(Context context, List<Map<String, Object>> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.dataList = data;
		asyncImageLoader = new AsyncImageLoader();
	}

	public int getCount() {
		// A null list gives zero cells, so the grid shows nothing and calls neither getItem nor
		// getView.
		return dataList != null ? dataList.size() : 0;
	}

	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	public long getItemId(int position) {
		// The position doubles as the id; the entries carry no id of their own.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means no recycled cell is available, so a new one is inflated and its
		// holder is stored as the tag.
		if (convertView == null) {
			// 导入布局并赋值给convertview
			convertView = mInflater.inflate(R.layout.home_gridview_item, null);
			holder = new ViewHolder();
			holder.home_name = (TextView) convertView
					.findViewById(R.id.home_name);
			holder.home_img = (ImageView) convertView
					.findViewById(R.id.home_img);
			holder.home_id = (TextView) convertView.findViewById(R.id.home_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 为view控件赋值
		holder.home_id.setText((String) dataList.get(position).get(
				"home_id"));
		holder.home_name.setText((String) dataList.get(position).get(
				"home_name"));

		// When the home_img text is blank nothing is set, so a recycled cell keeps the image it
		// showed before.
		if (StringUtil.isNotBlank(StringUtil.toString(dataList.get(position)
				.get("home_img")))) {
			if (StringUtil.isNumber(StringUtil.toString(dataList.get(position)
					.get("home_img")))) {
				// Numeric text is parsed back into a resource id; for example the text "123" leads
				// to setImageResource(123).
				holder.home_img.setImageResource(Integer
						.valueOf(StringUtil.toString(dataList.get(position)
								.get("home_img"))));
			} else {
				StringUtil.toString(dataList.get(position).get("home_img"));
				// Non-numeric text is only attached to the image view as its tag; no image is set
				// here.
				holder.home_img.setTag(StringUtil.toString(dataList
						.get(position).get("home_img")));
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView home_name;
		ImageView home_img;
		TextView home_id;
	}
}
