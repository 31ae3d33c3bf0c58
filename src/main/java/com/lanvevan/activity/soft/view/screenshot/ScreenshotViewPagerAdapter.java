/*
 * Pages through a list of screenshot Views with the home pager adapter's behaviour unchanged, one
 * View per page.
 */
package com.lanvevan.activity.soft.view.screenshot;

import android.content.Context;
import android.view.View;

import com.lanvevan.activity.home.view.HomeViewPagerAdapter;

import java.util.List;

/**
 * 应用截图页卡适配器：每张截图一页，与首页页卡的适配方式相同
 */
public class ScreenshotViewPagerAdapter extends HomeViewPagerAdapter {

	public ScreenshotViewPagerAdapter(Context context, List<View> viewList) {
		super(viewList);
	}
}
