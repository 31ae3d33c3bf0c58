/*
 * Feeds an ExpandableListView with categories as groups and each category's SoftInfoTable list as
 * children. It reads the list handed to the constructor directly, so the owner can change that
 * list in place and then call notifyDataSetChanged. Row views are recycled through holder objects
 * kept in each view's tag. Every uninstall button carries its row's SoftInfoTable as its tag,
 * which lets one shared click listener tell which app was pressed.
 */
package com.lanvevan.activity.soft.view.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.core.util.image.AsyncImageLoader;
import com.lanvevan.R;
import com.lanvevan.db.table.SoftCategoryTable;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.image.ImageLoaderFactory;

import java.util.List;

public class MySoftExpandableListAdapter extends BaseExpandableListAdapter
{

	private String TAG = "SoftExpandableListAdapter";
	private Context context;
	private LayoutInflater mInflater;
	private List<SoftCategoryTable> softCategoryTableList;// 栏目集合
	/**
	 * The holder fields are reset at the start of each getGroupView or getChildView call and keep
	 * no state between calls.
	 */
	private SoftCategoryViewHolder categoryHolder;
	private SoftInfoViewHolder softInfoHolder;
	private String tmp_soft_developer;

	/**
	 * Shared loader from ImageLoaderFactory under the "application" key; getChildView uses it to
	 * fill icons asynchronously.
	 */
	private AsyncImageLoader asyncImageLoader;

	/**
	 * 卸载监听
	 */
	private View.OnClickListener uninstallListener;

	public MySoftExpandableListAdapter(Context context, List<SoftCategoryTable> softCategoryTableList)
	{
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.softCategoryTableList = softCategoryTableList;

		// 获取图片异步处理类
		asyncImageLoader = ImageLoaderFactory.getAsyncImageLoader("application");
	}

	@Override
	public SoftInfoTable getChild(int groupPosition, int childPosition)
	{
		SoftInfoTable softInfoTable;
		// A bad group or child index, or a null child list, yields an empty SoftInfoTable instead
		// of an exception, so getChildView and click handlers always get a non-null object.
		try
		{
			softInfoTable = softCategoryTableList.get(groupPosition).getSoftInfoTableList().get(childPosition);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			softInfoTable = new SoftInfoTable();
		}
		return softInfoTable;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are plain positions and hasStableIds returns false, so an id only identifies a row
		// within the current data.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		softInfoHolder = null;
		if (convertView == null)
		{
			softInfoHolder = new SoftInfoViewHolder();
			convertView = mInflater.inflate(R.layout.soft_info_my_list_item, null);// 小控件布局
			softInfoHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			softInfoHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			softInfoHolder.tv_soft_developer = (TextView) convertView.findViewById(R.id.tv_soft_developer);
			softInfoHolder.btn_uninstall = (Button) convertView.findViewById(R.id.btn_uninstall);
			softInfoHolder.tv_have_update_apk = (TextView) convertView.findViewById(R.id.tv_have_update_apk);
			convertView.setTag(softInfoHolder);
		}
		else
		{
			softInfoHolder = (SoftInfoViewHolder) convertView.getTag();
		}
		// getChild is called again for each field; with a bad index each call builds its own empty
		// table.
		asyncImageLoader.setImageViewBitmap(softInfoHolder.iv_pic, getChild(groupPosition, childPosition).getPicId(), getChild(groupPosition, childPosition).getPicUrl());//异步加载图片
		softInfoHolder.tv_name.setText(StringUtil.toString(getChild(groupPosition, childPosition).getSoftName()).trim());
		
		tmp_soft_developer = StringUtil.toString(getChild(groupPosition, childPosition).getSoft_developer()).trim();
		if(StringUtil.isNotBlank(tmp_soft_developer))
		{
			softInfoHolder.tv_soft_developer.setText(tmp_soft_developer);
			softInfoHolder.tv_soft_developer.setVisibility(View.VISIBLE);
		}
		else
		{
			// Setting the blank value also replaces whatever text a recycled row showed before.
			softInfoHolder.tv_soft_developer.setText(tmp_soft_developer);
			softInfoHolder.tv_soft_developer.setVisibility(View.GONE);
		}
		
		//有更新（状态2）显示提示
		if(2 == getChild(groupPosition, childPosition).getApp_status())
		{
			softInfoHolder.tv_have_update_apk.setVisibility(View.VISIBLE);
		}
		else
		{
			softInfoHolder.tv_have_update_apk.setVisibility(View.GONE);
		}

		// The uninstall listener reads this tag to find which app to remove.
		softInfoHolder.btn_uninstall.setTag(getChild(groupPosition, childPosition));
		
		// A listener is attached only when one is set; rows bound before setUninstallListener have
		// none until they are bound again.
		if(uninstallListener != null)
		{
			softInfoHolder.btn_uninstall.setOnClickListener(uninstallListener);
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Returns 0 when the category list is null or empty, the category is null, or its child
		// list is null; otherwise it returns the child list size.
		return ((softCategoryTableList==null) || (softCategoryTableList.isEmpty())) ? 0 : ((softCategoryTableList.get(groupPosition)==null) || (softCategoryTableList.get(groupPosition).getSoftInfoTableList() == null) ? 0 : softCategoryTableList.get(groupPosition).getSoftInfoTableList().size());
	}

	@Override
	public SoftCategoryTable getGroup(int groupPosition)
	{
		return softCategoryTableList.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return softCategoryTableList.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		categoryHolder = null;
		if (convertView == null)
		{
			categoryHolder = new SoftCategoryViewHolder();
			convertView = mInflater.inflate(R.layout.soft_category_my_list_item, null);// 父控件
			categoryHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 设置文本内容
			categoryHolder.iv_group = (ImageView) convertView.findViewById(R.id.iv_group);
			convertView.setTag(categoryHolder);
		}
		else
		{
			categoryHolder = (SoftCategoryViewHolder) convertView.getTag();
		}
		categoryHolder.tv_name.setText(StringUtil.toString(getGroup(groupPosition).getCategoryName()).trim());

		// show_set marks an open group and show_set_h a closed one.
		if (isExpanded)
		{
			categoryHolder.iv_group.setImageResource(R.drawable.show_set);
		}
		else
		{
			categoryHolder.iv_group.setImageResource(R.drawable.show_set_h);
		}
		
		//无数据---隐藏向下箭头
		if((getGroup(groupPosition).getSoftInfoTableList()==null) || (getGroup(groupPosition).getSoftInfoTableList().isEmpty()))
		{
			// This check runs after the expand icon is set, so it wins: an empty category shows no
			// arrow whether it is expanded or not.
			categoryHolder.iv_group.setImageBitmap(null);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * 功能概述：
	 * 
	 * @param uninstallListener
	 *            指定一个类型为：<code>OnClickListener</code>的值赋给全局变量 uninstallListener。
	 */
	public void setUninstallListener(View.OnClickListener uninstallListener)
	{
		// Takes effect only for rows bound after this call.
		this.uninstallListener = uninstallListener;
	}

	class SoftCategoryViewHolder
	{
		public TextView tv_name;
		public ImageView iv_group;
	}

	class SoftInfoViewHolder
	{
		public ImageView iv_pic;
		public TextView tv_name;
		public TextView tv_soft_developer;
		public Button btn_uninstall;// 卸载
		public TextView tv_have_update_apk;// 应用有更新
	}
}
