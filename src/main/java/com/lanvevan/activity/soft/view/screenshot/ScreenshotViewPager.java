/*
 * Builds a swipeable pager of an app's screenshots from the comma-separated URL string in a
 * SoftInfoTable. The protected constructor creates the adapter over viewList, and initView
 * attaches it to the ViewPager. initData then fills viewList with one ScreenshotView per URL
 * before notifying the adapter.
 */
package com.lanvevan.activity.soft.view.screenshot;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvevan.R;
import com.lanvevan.datainfo.inner.sys.ImageBean;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.Base64Util;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotViewPager extends BaseLinearLayout {
	private String TAG = "AppScreenshotView";

	private BaseLinearLayout layout;
	private ViewPager viewPager;
	private List<View> viewList = new ArrayList<View>();
	private SoftInfoTable softInfoTable;
	private ScreenshotViewPagerAdapter screenshotViewPagerAdapter;

	protected ScreenshotViewPager(Context context) {
		super(context);
		screenshotViewPagerAdapter = new ScreenshotViewPagerAdapter(
				context, viewList);
	}

	public ScreenshotViewPager(Context context, SoftInfoTable softInfoTable) {
		this(context);
		this.softInfoTable = softInfoTable;
		initView();
		initData();
	}

	private void initView() {
		layout = (BaseLinearLayout) inflater
				.inflate(R.layout.soft_screenshot_main, this, true);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(screenshotViewPagerAdapter);

	}

	public void initData() {
		// For example, "a.png,b.png" yields two pages, and an empty string still splits into one
		// empty entry, giving one page. Each call appends to viewList rather than replacing it.
		String[] picUrls = StringUtil.toString(softInfoTable.getApp_pic_url()).split(",");
		for(int i=0; i< picUrls.length; i++){
			// The image id is derived from the URL through Base64Util, so each page's id follows
			// its URL.
			viewList.add(new ScreenshotView(context, new ImageBean(Base64Util.stringToBase64(picUrls[i]), "", picUrls[i], "")));
		}
		screenshotViewPagerAdapter.notifyDataSetChanged();
	}
}
