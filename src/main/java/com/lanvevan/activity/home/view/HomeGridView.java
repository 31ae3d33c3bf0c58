/*
 * Builds a home panel with a fixed grid of eight entries and a RecommendSoftGridView appended
 * below it in the ll_container layout. getGridViewListData builds each entry as a map with the
 * keys home_img, home_id and home_name. Four of the entries switch to a locked icon while isLogon
 * is false. HomeGridViewAdapter reads the same list instance that this class fills, so a change is
 * shown by refilling that list in place and notifying the adapter. An owner registers the two
 * observers from the getters: a login-status change rebuilds the entries, and a refresh is passed
 * on to the recommend view.
 */
package com.lanvevan.activity.home.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quaviro.core.ui.widget.MyGridView;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.activity.soft.view.recommend.RecommendSoftGridView;
import com.lanvevan.common.observable.LoginStatusObserver;
import com.lanvevan.common.observable.RefreshObserver;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页应用(grid布局)
 * 
 */
public class HomeGridView extends BaseLinearLayout {
	/**
	 * inflate with attachToRoot true returns the root it was given, so this holds this view itself
	 * and not a separate child.
	 */
	private BaseLinearLayout layout;
	private MyGridView gridview;
	private HomeGridViewAdapter gridViewDataAdapter;
	/**
	 * This is the list instance handed to the adapter, so it is never reassigned, only cleared and
	 * refilled.
	 */
	private List<Map<String, Object>> gridViewListData;
	// 默认未登录
	private boolean isLogon = false;
	/**
	 * Kept so the getter can return it, and passed on to the recommend view, which is the one that
	 * uses it.
	 */
	private GznsActivity.IGznsListener gznsListener;
	private LinearLayout ll_container;

	/**
	 * Both observers are created after initView, so they exist before any owner calls the getters
	 * to register them.
	 */
	private LoginStatusObserver loginStatusObserver;
	private RefreshObserver refreshObserver;

	private RecommendSoftGridView recommendSoftGridView;

	public HomeGridView(Context context) {
		super(context);
		// The grid is first built with isLogon false, so it starts with the locked icons until a
		// login change arrives.
		initView();

		this.loginStatusObserver = new LoginStatusObserver() {

			@Override
			public void change(boolean isLogin) {
				changeLogonStatus(isLogin);
			}
		};

		this.refreshObserver = new RefreshObserver() {

			@Override
			public void refresh() {
				// recommendSoftGridView is assigned in initWidget, which has already run by the
				// time this observer can be reached.
				recommendSoftGridView.refresh();
			}
		};
	}

	public HomeGridView(Context context, AdapterView.OnItemClickListener listener) {
		// Delegating first builds gridview, so the following setOnItemClickListener finds it
		// non-null and attaches the listener.
		this(context);
		this.setOnItemClickListener(listener);
	}

	@Override
	public void initData() {
		super.initData();
		// The recommend view is not covered by super.initData, so its data load is started
		// explicitly here.
		recommendSoftGridView.initData();
	}

	/**
	 * 登陆状态变化
	 * 
	 * @param flag
	 */
	public void changeLogonStatus(boolean flag) {
		// Rebuilds only on an actual change, so repeated notifications with the same value do not
		// redraw the grid.
		if (isLogon != flag) {
			isLogon = flag;
			dataChanged();
		}
	}

	/**
	 * 数据变化
	 */
	private void dataChanged() {
		// The list is cleared and refilled rather than replaced because the adapter keeps the
		// original reference; a new list would never be shown.
		gridViewListData.clear();
		gridViewListData.addAll(getGridViewListData());
		gridViewDataAdapter.notifyDataSetChanged();
	}

	private void initView() {
		layout = (BaseLinearLayout) inflater.inflate(
				R.layout.home_gridview, this, true);

		// The list must exist and be filled before initWidget, which hands this same reference to
		// the adapter.
		gridViewListData = new ArrayList<Map<String, Object>>();
		gridViewListData.addAll(getGridViewListData());

		initWidget();
	}

	private void initWidget() {
		gridview = (MyGridView) findViewById(R.id.gv_home);
		gridViewDataAdapter = new HomeGridViewAdapter(context, gridViewListData);
		gridview.setAdapter(gridViewDataAdapter);

		// ll_container has to be found before add is called below, since add writes into it.
		ll_container = (LinearLayout) findViewById(R.id.ll_container);

		recommendSoftGridView = new RecommendSoftGridView(context);
		this.add(recommendSoftGridView);

	}

	/**
	 * 设置点击事件
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// A null listener is ignored, so this method cannot remove a listener once one is set.
		if (gridview != null && listener != null) {
			gridview.setOnItemClickListener(listener);
		}
	}

	public void add(View v) {
		// Any padding the added view had is overwritten, with values in pixels: 10 left, 30 top,
		// 10 right, 10 bottom.
		v.setPadding(10, 30, 10, 10);
		ll_container.addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private List<Map<String, Object>> getGridViewListData() {
		// Returns a new list on every call, with the icons chosen from the current isLogon value.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// 名称和和图片数组
		Map<String, Object> map_01 = new HashMap<String, Object>();
		// The drawable id is stored as text, and the adapter turns numeric text back into a
		// resource id.
		map_01.put("home_img", StringUtil.toString((isLogon ? R.drawable.icon_grxx_64 : R.drawable.icon_grxx_locked_64)));
		// Each home_id is written into the hidden home_id text view of its grid cell.
		map_01.put("home_id", "personinfo");
		map_01.put("home_name", "帐户信息");
		list.add(map_01);

		Map<String, Object> map_02 = new HashMap<String, Object>();
		map_02.put("home_img", StringUtil.toString((isLogon ? R.drawable.icon_dyfw_64 : R.drawable.icon_dyfw_locked_64)));
		map_02.put("home_id", "dyfw_tab");
		map_02.put("home_name", this.context.getString(R.string.bttom_title_dyfw));
		list.add(map_02);

		Map<String, Object> map_03 = new HashMap<String, Object>();
		// Entries without a lock variant show the same icon whatever the login state is.
		map_03.put("home_img", StringUtil.toString((R.drawable.icon_home_zwyw)));
		map_03.put("home_id", "zwyw_tab");
		map_03.put("home_name", this.context.getString(R.string.bttom_title_zwyw));
		list.add(map_03);

		Map<String, Object> map_11 = new HashMap<String, Object>();
		map_11.put("home_img", StringUtil.toString((R.drawable.icon_home_sxfw)));
		map_11.put("home_id", "bssx_tab");
		map_11.put("home_name", this.context.getString(R.string.bttom_title_bssx));
		list.add(map_11);

		Map<String, Object> map_12 = new HashMap<String, Object>();
		map_12.put("home_img", StringUtil.toString((R.drawable.icon_home_bxrx)));
		map_12.put("home_id", "bxrx_tab");
		map_12.put("home_name", this.context.getString(R.string.bttom_title_bxrx));
		list.add(map_12);

		Map<String, Object> map_04 = new HashMap<String, Object>();
		map_04.put("home_img", StringUtil.toString((isLogon ? R.drawable.icon_email_64 : R.drawable.icon_email_locked_64)));
		map_04.put("home_id", "email_tab");
		map_04.put("home_name", this.context.getString(R.string.bttom_title_email));
		list.add(map_04);

		Map<String, Object> map_05 = new HashMap<String, Object>();
		map_05.put("home_img", StringUtil.toString((isLogon ? R.drawable.icon_cloud_service_64
				: R.drawable.icon_cloud_service_locked_64)));
		map_05.put("home_id", "PERSONAL_CLOUD_SERVICE");
		map_05.put("home_name", this.context.getString(R.string.personal_cloud_service));
		list.add(map_05);

		Map<String, Object> map_06 = new HashMap<String, Object>();
		map_06.put("home_img", StringUtil.toString((R.drawable.logo_shijingdingwei)));
		map_06.put("home_id", "SHI_JING_DING_WEI");
		map_06.put("home_name", this.context.getString(R.string.shi_jing_ding_wei));
		list.add(map_06);

		return list;
	}

	public GznsActivity.IGznsListener getGznsListener() {
		return gznsListener;
	}

	public void setGznsListener(GznsActivity.IGznsListener gznsListener) {
		// A later call also reaches the recommend view, because it is forwarded there and not only
		// stored.
		this.gznsListener = gznsListener;
		if (recommendSoftGridView != null) {
			recommendSoftGridView.setGznsListener(gznsListener);
		}
	}

	/**
	 * HomeViewPager registers this observer with its own login observable.
	 */
	public LoginStatusObserver getLoginStatusObserver() {
		return loginStatusObserver;
	}

	public RefreshObserver getRefreshObserver() {
		return refreshObserver;
	}
}
