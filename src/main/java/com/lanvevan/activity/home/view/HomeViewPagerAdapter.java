/*
 * Feeds a pager from a caller-owned list of ready-made Views: the View at each position is added
 * to the container when its page is created, removed when destroyed, and serves as that page's key
 * object.
 */
package com.lanvevan.activity.home.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页页卡适配器：每页为列表中的一个View，列表由调用方维护，改动后调用notifyDataSetChanged
 */
public class HomeViewPagerAdapter extends PagerAdapter {
	private List<View> listViews;

	public HomeViewPagerAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(listViews.get(position), 0);
		return listViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the exact View it added.
		return view == object;
	}
}
