package com.lanvevan.activity.soft.view.screenshot;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 应用截图页卡适配器：每张截图一页，列表由调用方维护，改动后调用notifyDataSetChanged
 */
public class ScreenshotViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<View> viewList;

	public ScreenshotViewPagerAdapter(Context context, List<View> viewList) {
		this.context = context;
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position), 0);
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
