/*
 * Shows app categories in an expandable list. It loads the local database at once, then starts a
 * SoftUtil remote fetch whose callback loads the database again. dataChange attaches each app to
 * the categories whose trimmed category id matches its own. It then refills the list shared with
 * the adapter and marks apps as installed when their package name matches one of the installed
 * packages. Finally it notifies the adapter and expands the first group. Tapping a child opens
 * SoftDetailActivity with that app's id.
 */
package com.lanvevan.activity.soft.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.lanvevan.R;
import com.lanvevan.activity.soft.SoftDetailActivity;
import com.lanvevan.db.SoftDBHelper;
import com.lanvevan.db.table.SoftCategoryTable;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.SIMUtil;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SoftMainView extends BaseLinearLayout {

	private String TAG = "SoftMainView";
	/** 展示内容(图文)布局 */
	private LinearLayout ll_container;
	private BaseLinearLayout layout;
	/** db */
	private SoftDBHelper softDBHelper;
	/** 软件列表 */
	private List<SoftCategoryTable> softCategoryTableList;
	/** 展开组件 */
	private ExpandableListView expandableListView;
	/** 展开组件适配器 */
	private SoftExpandableListAdapter adpter;
	/** 应用安裝信息 */
	private List<PackageInfo> packageInfoList;

	public SoftMainView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		layout = (BaseLinearLayout) inflater.inflate(R.layout.soft_main, this, true);
		softDBHelper = SoftDBHelper.getInstance(context);
		// Created before initWidget because the adapter keeps this exact instance; later loads
		// clear and refill it instead of replacing it.
		softCategoryTableList = new ArrayList<SoftCategoryTable>();
		// Must come before the database load, because dataChange uses the adapter and list view
		// created here.
		initWidget();
		//从数据库中获取软件列表
		getSoftCategoryTableListFromDb();
		//执行远程方法获取数据
		executeTask();
	}

	public void refreshData() {
		getSoftCategoryTableListFromDb();
	}

	/**
	 * 初始化dom元素
	 */
	private void initWidget() {
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		if (ll_container != null) {
			ll_container.addView((LinearLayout) inflater.inflate(R.layout.common_expandablelistview, null));
			expandableListView = (ExpandableListView) ll_container.findViewById(R.id.common_expandablelistview);
			adpter = new SoftExpandableListAdapter(context, softCategoryTableList);
			expandableListView.setAdapter(adpter);
			// A BitmapDrawable with no bitmap draws nothing, so pressed rows show no selector
			// highlight.
			expandableListView.setSelector(new BitmapDrawable());
			// 监控expandableListView子项参数，获取点击的应用信息
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					if (adpter != null) {
						// Out-of-range positions yield the adapter's empty fallback object, whose
						// soft id is then passed on as it is.
						SoftInfoTable info = adpter.getChild(groupPosition, childPosition);
						Intent intent = new Intent(context, SoftDetailActivity.class);
						intent.putExtra(SoftDetailActivity.SOFT_ID, info.getSoftId());
						context.startActivity(intent);
					}
					// Returning false reports the click as not consumed.
					return false;
				}
			});
		}
	}

	/**
	 * 从远程获取应用列表，完成后从数据库刷新
	 */
	private void executeTask() {
		SoftUtil.getSoftFromRemote(context, new ISoftUpdateListener() {
			@Override
			public void refresh() {
				getSoftCategoryTableListFromDb();
			}
		});
	}

	/**
	 * 从本地数据库中获取应用列表
	 */
	private void getSoftCategoryTableListFromDb() {
		List<SoftCategoryTable> list = softDBHelper.getSoftCategoryTableList("");
		// The app query also takes the carrier type that SIMUtil reports for this context.
		List<SoftInfoTable> softInfoList = softDBHelper.getSoftInfoTableList("", SIMUtil.getInstance(context).getCarrierType());
		dataChange(list, softInfoList);

	}

	/**
	 * 数据处理，对分类列表和应用列表进行组装
	 * 
	 * @param categoryList
	 * @param infoList
	 */
	private void dataChange(List<SoftCategoryTable> categoryList, List<SoftInfoTable> infoList) {
		// A null category list leaves the shown list and the adapter untouched.
		if (null != categoryList) {
			if (null != infoList && !infoList.isEmpty()) {
				// Every app is compared against every category, and an app is added to each
				// category whose trimmed id equals its own; for example, a category id " 7"
				// matches an app category id "7".
				for (SoftCategoryTable category : categoryList) {
					for (SoftInfoTable info : infoList) {
						if (StringUtil.toString(category.getCategoryId()).trim().equals(StringUtil.toString(info.getCategoryId()).trim())) {
							category.addSoftInfoTable(info);
						}
					}
				}
			}
			// Clearing and refilling keeps the list object the adapter holds, so
			// notifyDataSetChanged is enough to show the new data.
			softCategoryTableList.clear();
			softCategoryTableList.addAll(categoryList);
			// Flags 0 requests the basic PackageInfo for every installed package.
			packageInfoList = context.getPackageManager().getInstalledPackages(0);// 得到已安装应用包信息
			
			//网络查到的软件信息与手机里的对比，是否已安装
			if (!softCategoryTableList.isEmpty()) {
				// 对手机进行判断
				for (SoftCategoryTable s : softCategoryTableList) {
					if (s.getSoftInfoTableList() != null && !s.getSoftInfoTableList().isEmpty()) {
						for (SoftInfoTable info : s.getSoftInfoTableList()) {
							for (PackageInfo p : packageInfoList) {
								// Package names are compared case-insensitively after trimming the
								// app's value.
								if (StringUtil.toString(info.getApkPackage()).trim().equalsIgnoreCase(p.packageName)) {
									// The flag is only ever set to true here; an app with no
									// matching package keeps whatever flag it already had.
									info.setInstall(true);// 在手机中找到包名，设置为true
									break;// 找到后就结束遍历
								}
							}
						}
					}
				}
			}
			// The adapter is notified before the first group is expanded, so the expansion applies
			// to the refreshed data.
			adpter.notifyDataSetChanged();
			expandableListView.expandGroup(0);
		}
	}
}
