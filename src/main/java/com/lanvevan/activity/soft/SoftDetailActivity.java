/*
 * Shows the details of one app, identified by the SOFT_ID intent extra. It reads the app row and
 * its category row from SoftDBHelper, fills the text views and a fresh ScreenshotViewPager, and
 * then asks SoftUtil to fetch details remotely. The ISoftUpdateListener callback re-reads the
 * database and recomputes the buttons. Button visibility comes from
 * PackageManagerUtil.getPackageStatus in refreshBtn, which runs on every resume and after each
 * remote refresh. The install and update buttons are disabled on click and enabled again only by
 * the next refreshBtn. Every click listener reads the shared softInfoTable field and does nothing
 * while it is null.
 */
package com.lanvevan.activity.soft;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.core.util.image.AsyncImageLoader;
import com.lanvevan.R;
import com.lanvevan.activity.soft.view.ISoftUpdateListener;
import com.lanvevan.activity.soft.view.SoftUtil;
import com.lanvevan.activity.soft.view.screenshot.ScreenshotViewPager;
import com.lanvevan.db.SoftDBHelper;
import com.lanvevan.db.table.SoftCategoryTable;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.PackageManagerUtil;
import com.lanvevan.util.StringUtil;
import com.lanvevan.util.image.ImageLoaderFactory;
import com.lanvevan.util.impl.ThirdApplication;

/**
 * 应用详情系统
 * @ClassName SoftDetailActivity
 */
public class SoftDetailActivity extends BaseActivity {
	private final String TAG = SoftDetailActivity.class.getSimpleName();

	/**
	 * 传参id-软件的id
	 */
	public static final String SOFT_ID = "SOFT_ID";
	/**
	 * Set once in onCreate from the SOFT_ID extra; every database lookup and the remote request
	 * use this same id.
	 */
	private String softId;
	
	private SoftDBHelper softDBHelper;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Reassigned only when softInfoTable is non-null, so a refresh that finds no app row keeps
	 * showing the previous category.
	 */
	private SoftCategoryTable softCategoryTable;
	/**
	 * Current database row for softId, replaced on each refreshData; null when the database has no
	 * row for the id yet.
	 */
	private SoftInfoTable softInfoTable;

	private ImageView iv_pic;
	private TextView tv_soft_name;
	private TextView tv_soft_vername;
	private TextView tv_soft_download_count;
	private TextView tv_soft_category_name;
	private TextView tv_soft_size;
	private TextView tv_soft_developer;
	private TextView tv_app_sys_require;
	private TextView tv_soft_desc;
	private TextView tv_app_language;
	private Button btn_install;
	private Button btn_update;
	private Button btn_uninstall;

	private LinearLayout ll_screenshot;
	private ScreenshotViewPager screenshotViewPager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_detail);
		softId = getIntent().getStringExtra(SOFT_ID);
		softDBHelper = SoftDBHelper.getInstance(this);
		asyncImageLoader = ImageLoaderFactory.getAsyncImageLoader("application");
		// initWidget must run before refreshData, because initData writes straight into the views
		// it looks up.
		initWidget();
		// The cached database copy is shown first, so the screen has content before the remote
		// request answers.
		refreshData();
		getSoftInfoDetailFromRemote();
	}

	/**
	 * 执行异步获取应用详情
	 */
	private void getSoftInfoDetailFromRemote(){
		SoftUtil.getSoftInfoDetailFromRemote(this, softId, new ISoftUpdateListener() {
			@Override
			public void refresh() {
				// The remote result is expected to be in the database by now, so the screen is
				// rebuilt from there; the buttons are recomputed because the version data may have
				// changed.
				refreshData();
				refreshBtn();
			}
		});
	}

	/**
	 * 从数据库中获取应用信息
	 */
	private void refreshData() {
		softInfoTable = softDBHelper.getSoftInfoTable(softId);
		if (softInfoTable != null) {
			// The category name is looked up through the app's category id rather than carried on
			// the app row itself.
			softCategoryTable = softDBHelper.getSoftCategoryTable(softInfoTable.getCategoryId());
		}
		initData();
	}

	/**
	 * 初始化dom元素
	 */
	private void initWidget(){
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_soft_name = (TextView) findViewById(R.id.tv_soft_name);
		tv_soft_vername = (TextView) findViewById(R.id.tv_soft_vername);
		tv_soft_download_count = (TextView) findViewById(R.id.tv_soft_download_count);
		tv_soft_category_name = (TextView) findViewById(R.id.tv_soft_category_name);
		tv_soft_size = (TextView) findViewById(R.id.tv_soft_size);
		tv_soft_developer = (TextView) findViewById(R.id.tv_soft_developer);
		tv_app_sys_require = (TextView) findViewById(R.id.tv_app_sys_require);
		tv_soft_desc = (TextView) findViewById(R.id.tv_soft_desc);
		tv_app_language = (TextView) findViewById(R.id.tv_app_language);
		btn_install = (Button) findViewById(R.id.btn_install);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_uninstall = (Button) findViewById(R.id.btn_uninstall);
		ll_screenshot = (LinearLayout) findViewById(R.id.ll_screenshot);

		btn_install.setOnClickListener(installListener);
		btn_update.setOnClickListener(updateListener);
		btn_uninstall.setOnClickListener(uninstallListener);

	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		// When there is no row, the text views keep whatever they showed before instead of being
		// cleared.
		if (softInfoTable != null) {
			//读取softTable
			asyncImageLoader.setImageViewBitmap(iv_pic, softInfoTable.getPicId(), softInfoTable.getPicUrl());
			//应用名称
			tv_soft_name.setText(StringUtil.toString(softInfoTable.getSoftName()));
			//版本号
			tv_soft_vername.setText("版本：" + StringUtil.toString(softInfoTable.getApp_ver()));
			//下载次数
			tv_soft_download_count.setText("下载：" + StringUtil.toString(softInfoTable.getSubscribe_count()));
			//大小
			tv_soft_size.setText("大小：" + StringUtil.toString(softInfoTable.getApp_size()));
			//发布者
			tv_soft_developer.setText("发布者：" + StringUtil.toString(softInfoTable.getSoft_developer()));
			//系统要求
			tv_app_sys_require.setText("系统要求：" + StringUtil.toString(softInfoTable.getApp_sys_require()));
			//应用描述
			tv_soft_desc.setText(StringUtil.toString(softInfoTable.getSoft_desc()));
			//语言
			tv_app_language.setText("语言：" + StringUtil.toString(softInfoTable.getApp_language()));
		}
		//需要softCategoryTable确认softInfoTable显示的分类
		if (softCategoryTable != null) {
			tv_soft_category_name.setText("分类：" + StringUtil.toString(softCategoryTable.getCategoryName()));
		}

		// The pager is rebuilt on every refresh and is given softInfoTable even when it is null.
		screenshotViewPager = new ScreenshotViewPager(this, softInfoTable);
		// Old pagers are removed first, so repeated refreshes replace the screenshot pager instead
		// of stacking new ones.
		ll_screenshot.removeAllViews();
		ll_screenshot.addView(screenshotViewPager ,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private View.OnClickListener openListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (softInfoTable != null) {
				//打开应用
				PackageManagerUtil.openApp(SoftDetailActivity.this, softInfoTable, new ThirdApplication(SoftDetailActivity.this));
			}
		}
	};
	private View.OnClickListener installListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (softInfoTable != null) {
				//下载
				if (btn_install != null) {
					// Disabled so a second tap cannot start another download; refreshBtn enables
					// it again on the next resume or remote refresh.
					btn_install.setEnabled(false);
				}
				// The download is started with the current row, so it uses whatever URL and
				// package data the last refresh loaded.
				PackageManagerUtil.download(SoftDetailActivity.this, softInfoTable, new ThirdApplication(SoftDetailActivity.this));
			}
		}
	};
	private View.OnClickListener updateListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (softInfoTable != null) {
				//更新应用
				if (btn_install != null) {
					btn_update.setEnabled(false);
				}
				PackageManagerUtil.download(SoftDetailActivity.this, softInfoTable, new ThirdApplication(SoftDetailActivity.this));
			}
		}
	};
	private View.OnClickListener uninstallListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (softInfoTable != null) {
				//卸载应用
				PackageManagerUtil.uninstalledApp(SoftDetailActivity.this, softInfoTable, new ThirdApplication(SoftDetailActivity.this));
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		//为防止状态出现不准确的情况，onResume里面判断刷新
		refreshBtn();
	}

	/**
	 * 刷新该软件的状态
	 */
	private void refreshBtn(){
		// 0 means not installed, 1 means installed, and 2 means installed with a newer version;
		// for any other value the three buttons keep their current visibility.
		int status = PackageManagerUtil.getPackageStatus(this, softInfoTable);
		if (0 == status) {
			//1.未安装，按钮安装
			btn_install.setVisibility(View.VISIBLE);
			btn_update.setVisibility(View.GONE);
			btn_uninstall.setVisibility(View.GONE);
		} else if (1 == status) {
			//2.已安装，按钮卸载
			btn_install.setVisibility(View.GONE);
			btn_update.setVisibility(View.GONE);
			btn_uninstall.setVisibility(View.VISIBLE);
		} else if (2 == status) {
			//3.已安装，有新版本，按钮更新、卸载
			btn_install.setVisibility(View.GONE);
			btn_update.setVisibility(View.VISIBLE);
			btn_uninstall.setVisibility(View.VISIBLE);
		}
		// Both buttons are enabled on every call, whatever the status, which undoes the disabling
		// done in the click listeners.
		btn_install.setEnabled(true);
		btn_update.setEnabled(true);
	}
}
