/*
 * Shows the user's installed apps grouped by category. refreshData, also reachable through the
 * RefreshObserver from getRefreshObserver, reads categories and carrier-matched apps from
 * SoftDBHelper. It keeps only apps whose package is installed, stores each one's status and counts
 * those with status 2, and keeps only categories holding at least one such app. The result is
 * copied into the list the adapter shares, the first group is expanded if the list was empty
 * before, the update count goes to the view-pager listener, and either the list or an empty-state
 * hint is shown. Tapping a row opens, updates or offers to download the app by its live status,
 * and each row's button uninstalls it.
 */
package com.lanvevan.activity.soft.view.my;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.activity.home.view.HomeViewPager;
import com.lanvevan.common.observable.RefreshObserver;
import com.lanvevan.db.SoftDBHelper;
import com.lanvevan.db.table.SoftCategoryTable;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.PackageManagerUtil;
import com.lanvevan.util.SIMUtil;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.impl.ThirdApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的应用界面
 */
public class MySoftView extends BaseLinearLayout
{

	private BaseLinearLayout layout;
	private String TAG = "MySoftView";
	private ExpandableListView expandableListView;
	private MySoftExpandableListAdapter adpter;

	private SoftDBHelper softDBHelper;
	private List<SoftCategoryTable> softCategoryTableList;// 栏目集合

	private List<PackageInfo> packageInfoList;

	private HomeViewPager.IViewPagerListener viewPagerListener;

	/**
	 * 监听
	 */
	private RefreshObserver refreshObserver;

	/**
	 * 是否是展开分组
	 */
	private boolean isExpandGroup;

	/**
	 * 应用管理回调接口
	 */
	private GznsActivity.IGznsListener gznsListener;
	
	/**
	 * 无应用-提示
	 */
	private TextView tv_none_app_desc;

	/**
	 * 更新的应用个数
	 */
	private int hasUpdateAppCount = 0;

	public MySoftView(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		layout = (BaseLinearLayout) inflater.inflate(R.layout.soft_my, this, true);
		softDBHelper = SoftDBHelper.getInstance(context);
		// Created once and handed to the adapter; later refreshes refill this same instance.
		softCategoryTableList = new ArrayList<SoftCategoryTable>();

		// 注册随处刷新监听器
		refreshObserver = new RefreshObserver()
		{
			@Override
			public void refresh()
			{
				refreshData();
			}
		};

		initWidget();
	}

	/**
	 * 功能概述：刷新数据
	 */
	public void refreshData()
	{
		super.initData();
		getSoftCategoryTableListFromDb();
	}

	/**
	 * 功能概述：初始化控件
	 */
	private void initWidget()
	{
		ExpandableListView.OnChildClickListener childListener;

		tv_none_app_desc = (TextView) findViewById(R.id.tv_none_app_desc);
		
		//路径加一条下划线---让用户清楚是可以点击的
		tv_none_app_desc.setText(Html.fromHtml("暂无应用，请到<font color=\"blue\"><u>应用</u></font>中下载安装"));
		
		//单击---切换到应用标签页
		tv_none_app_desc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(gznsListener!=null)
				{
					// Asks the host activity to switch to the tab keyed "soft_tab"; nothing
					// happens until setGznsListener has been called.
					gznsListener.ChangeTabChecked("soft_tab");
				}
			}
		});
		
		// Stays hidden until dataChange finds no categories.
		tv_none_app_desc.setVisibility(View.GONE);
		
		expandableListView = (ExpandableListView) findViewById(R.id.common_expandablelistview);
		adpter = new MySoftExpandableListAdapter(context, softCategoryTableList);
		// uninstallListener is set by a field initializer, so it already has its value when the
		// constructor reaches this call.
		adpter.setUninstallListener(uninstallListener);
		expandableListView.setAdapter(adpter);
		// An empty BitmapDrawable as the selector draws no highlight on pressed rows.
		expandableListView.setSelector(new BitmapDrawable());

		//设置点击事件
		childListener = new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				if (adpter != null)
				{
					SoftInfoTable softInfoTable = adpter.getChild(groupPosition, childPosition);
					if (softInfoTable != null)
					{
						// The status is read again at tap time instead of from the stored
						// app_status, so it reflects installs or updates made since the last
						// refresh.
						int status = PackageManagerUtil.getPackageStatus(context, softInfoTable);
						
						if(2 == status)	//有更新应用
						{
							// The noneOperation override makes this path fall back to opening the
							// installed app.
							PackageManagerUtil.showUpdateDialog(context, softInfoTable, new ThirdApplication(context)
							{
								@Override
								public void noneOperation(SoftInfoTable softInfoTable)
								{
									PackageManagerUtil.openApp(context, softInfoTable, null);
								}
							});
						}
						else if(1 == status)	//无更新---直接打开应用
						{
							PackageManagerUtil.openApp(context, softInfoTable, null);
						}
						else if(status == 0)	//未安装
						{
							PackageManagerUtil.showDownloadDialog(context, softInfoTable, new ThirdApplication(context));
						}
					}
				}
				// Returning false leaves the tap unconsumed, so the list's default handling still
				// runs.
				return false;
			}
		};
		expandableListView.setOnChildClickListener(childListener);
	}

	/**
	 * 功能概述：从本地数据库获取栏目数据
	 */
	private void getSoftCategoryTableListFromDb()
	{
		// 获取栏目数据
		List<SoftCategoryTable> softCategoryList = softDBHelper.getSoftCategoryTableList("");

		// 获取应用数据
		List<SoftInfoTable> softInfoTableList = softDBHelper.getSoftInfoTableList("", SIMUtil.getInstance(context).getCarrierType());// 根据运营商类型获取应用数据

		// 数据进行处理
		dataChange(softCategoryList, softInfoTableList);
	}

	/**
	 * 功能概述：将SoftInfo设置到对应的栏目中
	 * 
	 * @param categoryList
	 * @param softInfoTableList
	 */
	private void dataChange(List<SoftCategoryTable> categoryList, List<SoftInfoTable> softInfoTableList)
	{
		// With a null category list nothing changes: the shown list, the hint and the update count
		// stay as they were.
		if (categoryList != null)
		{
			hasUpdateAppCount = 0;	//更新的应用个数
			List<SoftCategoryTable> newCategoryList = new ArrayList<SoftCategoryTable>();	//先存放有效的栏目ID
			List<SoftInfoTable> newSoftInfoTableList = new ArrayList<SoftInfoTable>();

			//先将已安装的应用找出来
			packageInfoList = context.getPackageManager().getInstalledPackages(0);
			// Each app's trimmed package is compared with every installed package name, and the
			// break stops at the first match so an app is added once. Example: A (category 1,
			// installed, status 2), B (category 1, installed, status 1) and C (category 2, not
			// installed) give newSoftInfoTableList [A, B] and hasUpdateAppCount 1.
			for (SoftInfoTable softInfoTable : softInfoTableList)
			{
				for (int j = 0; j < packageInfoList.size(); j++)
				{
					PackageInfo packageInfo = packageInfoList.get(j);
					if (StringUtil.toString(softInfoTable.getApkPackage()).trim().equals(packageInfo.packageName))
					{
						//先标志为已安装应用
						softInfoTable.setInstall(true);
						int status = PackageManagerUtil.getPackageStatus(context, softInfoTable);
						softInfoTable.setApp_status(status);
						if(softInfoTable.getApp_status() == 2)
						{
							hasUpdateAppCount++;	//统计更新的应用个数
						}
						newSoftInfoTableList.add(softInfoTable);
						break;
					}
				}
			}

			//查找栏目ID属于已安装的应用
			for (SoftCategoryTable softCategoryTable : categoryList)
			{
				// A category is kept once, on its first matching installed app; in the example
				// category 1 is kept and category 2 is dropped.
				for (SoftInfoTable softInfoTable : newSoftInfoTableList)
				{
					if (StringUtil.toString(softCategoryTable.getCategoryId()).trim().equals(StringUtil.toString(softInfoTable.getCategoryId()).trim()))
					{
						newCategoryList.add(softCategoryTable);
						break;
					}
				}
			}

			//将已安装的应用添加到对应栏目
			if (!newCategoryList.isEmpty() && !newSoftInfoTableList.isEmpty())
			{
				// Each kept category receives all of its installed apps, matched by trimmed
				// category id, so category 1 gets A and B.
				for (int j = 0; j < newCategoryList.size(); j++)
				{
					SoftCategoryTable softCategoryTable = newCategoryList.get(j);
					for (SoftInfoTable softInfoTable : newSoftInfoTableList)
					{
						if (StringUtil.toString(softCategoryTable.getCategoryId()).trim().equals(StringUtil.toString(softInfoTable.getCategoryId()).trim()))
						{
							softCategoryTable.addSoftInfoTable(softInfoTable);
						}
					}
				}
			}
			
			// Expands only when the list was empty before this refresh, as on the first load, so
			// later refreshes do not expand the first group again.
			if (softCategoryTableList.isEmpty())
			{
				isExpandGroup = true;
			}
			else
			{
				isExpandGroup = false;
			}

			// 添加数据
			softCategoryTableList.clear();
			// The list is refilled in place because the adapter holds this same instance;
			// assigning a new list would leave the adapter showing the old one.
			softCategoryTableList.addAll(newCategoryList);
			
			//刷新界面
			adpter.notifyDataSetChanged();

			if (isExpandGroup)
			{
				expandableListView.expandGroup(0);	// 默认展开
			}
			
			if(viewPagerListener!=null)
			{
				// Sends the number of installed apps with status 2 found in this pass.
				viewPagerListener.refreshUpdateAppCount(hasUpdateAppCount);
			}
			
			//设置提示信息
			if(softCategoryTableList.isEmpty())
			{
				tv_none_app_desc.setVisibility(View.VISIBLE);
				expandableListView.setVisibility(View.GONE);
			}
			else
			{
				tv_none_app_desc.setVisibility(View.GONE);
				expandableListView.setVisibility(View.VISIBLE);
			}
		}
	}

	public RefreshObserver getRefreshObserver()
	{
		return refreshObserver;
	}

	/**
	 * 卸载监听
	 */
	private View.OnClickListener uninstallListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			// The adapter tags each uninstall button with its row's SoftInfoTable.
			SoftInfoTable softInfoTable = (SoftInfoTable) arg0.getTag();
			if (softInfoTable != null)
			{
				PackageManagerUtil.uninstalledApp(context, softInfoTable, new ThirdApplication(context));
			}
		}
	};

	/**
	 * 功能概述：设置GznsActivity回调对象
	 * 
	 * @param gznsListener
	 *            指定一个类型为：<code>GznsActivity.IGznsListener</code>的值赋给全局变量 gznsListener。
	 */
	public void setGznsListener(GznsActivity.IGznsListener gznsListener)
	{
		this.gznsListener = gznsListener;
	}

	/**
	 * 功能概述：设置HomeViewpager回调类
	 * 
	 * @param viewPagerListener
	 *            指定一个类型为：<code>HomeViewPager.IViewPagerListener</code>的值赋给全局变量
	 *            viewPagerListener。
	 */
	public void setViewPagerListener(HomeViewPager.IViewPagerListener viewPagerListener)
	{
		// Without this listener the update count is still computed but not reported.
		this.viewPagerListener = viewPagerListener;
	}
}
