/*
 * Backs an expandable list in which categories are the groups and each category's app list
 * supplies the children. It keeps a reference to the caller's list, so the caller changes that
 * list's contents and then calls notifyDataSetChanged. Row views are recycled through holder
 * objects stored in each view's tag. A child row shows the app's icon, its name, its developer
 * (hidden when blank) and an update marker when the package status is 2. A group row shows an
 * expand-state icon, and that icon is blanked for categories with no apps.
 */
package com.lanvevan.activity.soft.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.core.util.image.AsyncImageLoader;
import com.lanvevan.R;
import com.lanvevan.db.table.SoftCategoryTable;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.util.PackageManagerUtil;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.image.ImageLoaderFactory;

import java.util.List;

public class SoftExpandableListAdapter extends BaseExpandableListAdapter {
	private String TAG = SoftExpandableListAdapter.class.getSimpleName();

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * The caller's list is held by reference; it must be non-null, because getGroupCount and
	 * getGroup use it without a check.
	 */
	private List<SoftCategoryTable> softCategoryTableList;
	/**
	 * Reassigned on every getGroupView call, so it is only meaningful inside that call.
	 */
	private SoftCategoryViewHolder categoryHolder;
	/**
	 * Reassigned on every getChildView call, so it is only meaningful inside that call.
	 */
	private SoftInfoViewHolder softInfoHolder;
	/** 软件发布者 */
	private String tmp_soft_developer;

	/** 异步获取图片 */
	private AsyncImageLoader asyncImageLoader;

	public SoftExpandableListAdapter(Context context, List<SoftCategoryTable> softCategoryTableList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.softCategoryTableList = softCategoryTableList;
		this.asyncImageLoader = ImageLoaderFactory.getAsyncImageLoader("application");
	}

	@Override
	public SoftInfoTable getChild(int groupPosition, int childPosition) {
		SoftInfoTable child;
		try {
			// Any failure, such as an index out of range or a null app list, falls back to an
			// empty SoftInfoTable, so callers always get a non-null object.
			child = softCategoryTableList.get(groupPosition).getSoftInfoTableList().get(childPosition);
		} catch (Exception e) {
			e.printStackTrace();
			child = new SoftInfoTable();
		}
		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		softInfoHolder = null;
		if (convertView == null) {
			softInfoHolder = new SoftInfoViewHolder();
			convertView = mInflater.inflate(R.layout.soft_info_list_item, null);

			softInfoHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			softInfoHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			softInfoHolder.tv_soft_developer = (TextView) convertView.findViewById(R.id.tv_soft_developer);
			softInfoHolder.ll_subscribe = (LinearLayout) convertView.findViewById(R.id.ll_subscribe);
			softInfoHolder.btn_install = (Button) convertView.findViewById(R.id.btn_install);
			softInfoHolder.tv_have_update_apk = (TextView) convertView.findViewById(R.id.tv_have_update_apk);
			// The holder is stored in the tag so that a recycled convertView skips the
			// findViewById calls.
			convertView.setTag(softInfoHolder);
		} else {
			softInfoHolder = (SoftInfoViewHolder) convertView.getTag();
		}

		// Each getChild call below repeats the same list lookup, including its exception fallback.
		asyncImageLoader.setImageViewBitmap(softInfoHolder.iv_pic, getChild(groupPosition, childPosition).getPicId(), getChild(groupPosition, childPosition).getPicUrl());

		softInfoHolder.tv_name.setText(StringUtil.toString(getChild(groupPosition, childPosition).getSoftName()).trim());

		// The developer text is trimmed first, so a value of only spaces counts as blank and the
		// line is hidden.
		tmp_soft_developer = StringUtil.toString(getChild(groupPosition, childPosition).getSoft_developer()).trim();
		if (StringUtil.isNotBlank(tmp_soft_developer)) {
			softInfoHolder.tv_soft_developer.setText(tmp_soft_developer);
			softInfoHolder.tv_soft_developer.setVisibility(View.VISIBLE);
		} else {
			// The text is still written when hidden, so a recycled row does not keep the previous
			// app's developer.
			softInfoHolder.tv_soft_developer.setText(tmp_soft_developer);
			softInfoHolder.tv_soft_developer.setVisibility(View.GONE);
		}

		//显示是否有新版本
		if (2 == PackageManagerUtil.getPackageStatus(context, getChild(groupPosition, childPosition))) {
			softInfoHolder.tv_have_update_apk.setVisibility(View.VISIBLE);
		}else{
			// The explicit GONE is needed because a recycled row may still show the marker from an
			// earlier app.
			softInfoHolder.tv_have_update_apk.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a null or empty category list, a null category, or a category whose app
		// list is null; for example, a category with a null app list yields 0 rather than
		// throwing.
		if (softCategoryTableList != null && !softCategoryTableList.isEmpty()) {
			if (softCategoryTableList.get(groupPosition) != null && softCategoryTableList.get(groupPosition).getSoftInfoTableList() != null) {
				return softCategoryTableList.get(groupPosition).getSoftInfoTableList().size();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	@Override
	public SoftCategoryTable getGroup(int groupPosition) {
		return softCategoryTableList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Unlike getChildrenCount, this does not guard against a null list.
		return softCategoryTableList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		categoryHolder = null;
		if (convertView == null) {
			categoryHolder = new SoftCategoryViewHolder();
			// inflate一个自定义好的View
			convertView = mInflater.inflate(R.layout.soft_category_list_item, null);
			categoryHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			categoryHolder.iv_group = (ImageView) convertView.findViewById(R.id.iv_group);
			convertView.setTag(categoryHolder);
		} else {
			categoryHolder = (SoftCategoryViewHolder) convertView.getTag();
		}

		categoryHolder.tv_name.setText(StringUtil.toString(getGroup(groupPosition).getCategoryName()).trim());
		
		//按展开状态设置categoryHolder.iv_group图标
		if (isExpanded) {
			// The icon is set again on every call, so a recycled row whose image was cleared below
			// gets it back.
			categoryHolder.iv_group.setImageResource(R.drawable.show_set);
		} else {
			categoryHolder.iv_group.setImageResource(R.drawable.show_set_h);
		}
		
		//如果该分类下面没有应用时，图标不显示
		if (null==getGroup(groupPosition).getSoftInfoTableList()||getGroup(groupPosition).getSoftInfoTableList().isEmpty()) {
			// A category with a null or empty app list shows no expand icon, overriding the icon
			// just set above.
			categoryHolder.iv_group.setImageBitmap(null);
			
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so the same id can refer to different rows after the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 内容框Holder
	 */
	class SoftInfoViewHolder {
		public ImageView iv_pic;
		public TextView tv_name;
		public TextView tv_soft_developer;
		public LinearLayout ll_subscribe;
		public Button btn_install;
		public TextView tv_have_update_apk;
	}

	/**
	 * 分组框Holder
	 */
	class SoftCategoryViewHolder {
		public TextView tv_name;
		public ImageView iv_group;
	}
}
