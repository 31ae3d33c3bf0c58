/*
 * A two-page ViewPager: page 0 is a HomeGridView and page 1 a MySoftView, under a header of two
 * tabs with a sliding cursor image. Both pages are built in initViewList and added to listViews,
 * which the pager adapter shares. The pager owns a login observable and a refresh observable. Its
 * own observers, read by an outer owner through the getters, pass login changes on to the grid
 * page and refreshes to both pages. Tapping a tab header or swiping leads to afterPageChange. That
 * method moves the cursor, refreshes MySoftView when it is shown, and recolours the tab texts.
 * MySoftView gets the IViewPagerListener, whose callback updates the update-count badge.
 */
package com.lanvevan.activity.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.activity.soft.view.my.MySoftView;
import com.lanvevan.common.observable.LoginStatusObservable;
import com.lanvevan.common.observable.LoginStatusObserver;
import com.lanvevan.common.observable.RefreshObservable;
import com.lanvevan.common.observable.RefreshObserver;
import com.lanvevan.ui.widget.BaseLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPager extends BaseLinearLayout {
	private String TAG = HomeViewPager.class.getSimpleName();

	private BaseLinearLayout layout;

	private List<View> listViews; // Tab页面列表

	private List<View> headViewList; // headerview列表
	/**
	 * Field initializers run before the constructor body, so both observables exist by the time
	 * initViewList registers the pages.
	 */
	private LoginStatusObservable loginStatusObservable = new LoginStatusObservable();
	private RefreshObservable refreshObservable = new RefreshObservable();

	private TextView tv_update_app_count;
	private ImageView cursorImageView;// 动画图片
	private RelativeLayout rl_my_app;
	private TextView tv_base_app;
	private TextView tv_my_app;

	private int currIndex = 0;// 当前页卡编号
	/**
	 * The x position where the next cursor animation starts; it is updated after each move so
	 * animations chain from tab to tab.
	 */
	int cursorImageViewX = 0;// 动画图片偏移量

	private Animation animation;

	private ViewGroup.LayoutParams para;

	private ViewPager mPager;// 页卡内容
	private HomeViewPagerAdapter adapter;

	private Context context;
	public LayoutInflater inflater;
	private AdapterView.OnItemClickListener homeGridViewItemClickListener;
	private GznsActivity.IGznsListener gznsListener;

	// 屏幕密度0.75 / 1.0 / 1.5
	private float density;
	/**
	 * Screen width minus 20dp, in pixels; at 1080 px width and density 3.0 this gives 1080 - 60 =
	 * 1020.
	 */
	private int headerWidth;

	private LoginStatusObserver loginStatusObserver;
	private RefreshObserver refreshObserver;

	public HomeViewPager(Context context, AdapterView.OnItemClickListener listener1,
			GznsActivity.IGznsListener listener2) {
		super(context);

		this.context = context;
		inflater = LayoutInflater.from(context);
		// Set before initView because initViewList hands this listener to both pages; setting it
		// later would leave the pages without it.
		this.gznsListener = listener2;

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		density = dm.density;
		// Used only as a fallback cursor width before the header tabs have been laid out.
		headerWidth = (int) (screenWidth - 20 * density);

		this.homeGridViewItemClickListener = listener1;

		// The pages are created here, before the observers below exist; they are registered on the
		// observables, not on these observers.
		initView();

		this.loginStatusObserver = new LoginStatusObserver() {
			@Override
			public void change(boolean isLogin) {
				// Fans the change out to every registered page observer, which in this class is
				// only the grid page's.
				loginStatusObservable.notifyChange(isLogin);
			}
		};

		this.refreshObserver = new RefreshObserver() {
			@Override
			public void refresh() {
				refreshObservable.notifyRefresh();
			}
		};
	}

	/**
	 * 数据绑定
	 */
	private void initView() {
		layout = (BaseLinearLayout) inflater
				.inflate(R.layout.home_viewpager, this, true);

		listViews = new ArrayList<View>();

		initWidget();
	}

	private void initWidget() {
		cursorImageView = (ImageView) findViewById(R.id.iv_cursor);
		tv_update_app_count = (TextView) findViewById(R.id.tv_update_app_count);

		rl_my_app = (RelativeLayout) findViewById(R.id.rl_my_app);
		tv_base_app = (TextView) findViewById(R.id.tv_base_app);
		// A tap only changes the page; onPageSelected then runs afterPageChange for the cursor and
		// colours.
		tv_base_app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
			}
		});
		tv_my_app = (TextView) findViewById(R.id.tv_my_app);
		rl_my_app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
			}
		});

		// The list order must match the page indexes, because controlCursorImage looks up the
		// header by page number.
		headViewList = new ArrayList<View>();
		headViewList.add(tv_base_app);
		headViewList.add(rl_my_app);

		mPager = (ViewPager) findViewById(R.id.vPager);
		// The change listener is attached before any page selection, so every later page change
		// reaches afterPageChange.
		mPager.setOnPageChangeListener(new MainViewPageChangeListener());
		// listViews is still empty here; the adapter sees the pages only after initViewList fills
		// it and calls notifyDataSetChanged.
		adapter = new HomeViewPagerAdapter(listViews);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(currIndex);

		initViewList();
	}

	/**
	 * Resets the index and empties both the page list and the pager's children, which leaves the
	 * pager with no pages.
	 */
	private void refreshData() {
		currIndex = 0;
		listViews.clear();
		mPager.removeAllViews();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化Tab页面
	 */
	private void initViewList() {

		// 第一页：基本应用
		View homeGridView = new HomeGridView(context,
				homeGridViewItemClickListener);
		// The grid page is registered for both login and refresh events; MySoftView below is
		// registered only for refresh.
		this.loginStatusObservable.registerObserver(((HomeGridView) homeGridView)
				.getLoginStatusObserver());
		this.refreshObservable
				.registerObserver(((HomeGridView) homeGridView).getRefreshObserver());
		((HomeGridView) homeGridView).setGznsListener(gznsListener);
		listViews.add(homeGridView);

		// 第二页：我的应用
		View mySoftView = new MySoftView(context);
		this.refreshObservable.registerObserver(((MySoftView) mySoftView)
				.getRefreshObserver());
		((MySoftView) mySoftView).setGznsListener(gznsListener);
		((MySoftView) mySoftView).setViewPagerListener(viewPagerListener);
		listViews.add(mySoftView);

		// Notifying after both pages are added makes the adapter report a count of 2.
		adapter.notifyDataSetChanged();
		mPager.setCurrentItem(currIndex);
		// Called directly so the cursor and tab colours are set for the first page without relying
		// on a page-change event.
		afterPageChange(currIndex);
	}

	/**
	 * Being a field initializer, this is assigned before the constructor body runs, so it is
	 * non-null when initViewList passes it to MySoftView.
	 */
	private IViewPagerListener viewPagerListener = new IViewPagerListener() {

		@Override
		public void refreshUpdateAppCount(int count) {
			if (tv_update_app_count != null) {
				// A count of 3 shows "3" and makes the badge visible; a count of 0 or less hides
				// it.
				if (count > 0) {
					tv_update_app_count.setText(count + "");
					tv_update_app_count.setVisibility(View.VISIBLE);
				} else {
					tv_update_app_count.setVisibility(View.GONE);
				}
			}
		}

	};

	/**
	 * page 改观后 控制cursor 图片的移动
	 */
	private void afterPageChange(int arg0) {
		controlCursorImage(arg0);
		// MySoftView reloads its data every time it becomes the selected page.
		if (listViews.get(arg0) instanceof MySoftView) {
			((MySoftView) listViews.get(arg0)).refreshData();
		}

		// Only pages 0 and 1 are recoloured; any other index leaves the tab colours unchanged.
		if (arg0 == 0) {
			tv_base_app.setTextColor(getResources().getColor(
					R.color.home_vp_textview_select));
			tv_my_app.setTextColor(getResources().getColor(
					R.color.home_vp_textview_not_select));
		} else if (arg0 == 1) {
			tv_base_app.setTextColor(getResources().getColor(
					R.color.home_vp_textview_not_select));
			tv_my_app.setTextColor(getResources().getColor(
					R.color.home_vp_textview_select));
		}
	}

	private void controlCursorImage(int arg0) {
		if (headViewList == null) {
			return;
		}
		if (headViewList.isEmpty()) {
			return;
		}
		// An index with no matching header, for example 2 with two headers, leaves the cursor as
		// it is.
		if (headViewList.size() <= arg0) {
			return;
		}
		cursorImageView.setVisibility(View.VISIBLE);

		para = cursorImageView.getLayoutParams();
		// getWidth reports the laid-out width, not the measured one, so before the first layout it
		// is still 0.
		headViewList.get(arg0).measure(0, 0);
		int w = headViewList.get(arg0).getWidth();
		// Before layout the cursor takes half of headerWidth; with 1020 px that is 510 px.
		if (w == 0) {
			// 尚未布局时按头部宽度的一半
			para.width = headerWidth / 2;
		} else {
			para.width = headViewList.get(arg0).getWidth();
		}
		cursorImageView.setLayoutParams(para);
		// Slides from the previous tab's left edge to this tab's left edge, which is still 0
		// before layout.
		animation = new TranslateAnimation(cursorImageViewX, headViewList.get(
				arg0).getLeft(), 0, 0);// 平移动画

		cursorImageViewX = headViewList.get(arg0).getLeft();
		// Without fillAfter the cursor would jump back to its start position once the animation
		// ends.
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(50);
		cursorImageView.startAnimation(animation);
	}

	/**
	 * The pager's implementation is handed to MySoftView, and a call to it sets the update-count
	 * badge.
	 */
	public interface IViewPagerListener {
		public void refreshUpdateAppCount(int count);
	}

	public LoginStatusObserver getLoginStatusObserver() {
		return loginStatusObserver;
	}

	public RefreshObserver getRefreshObserver() {
		return refreshObserver;
	}

	public void setGznsListener(GznsActivity.IGznsListener gznsListener) {
		// Only stored: both pages already received the earlier value in initViewList, so a later
		// call does not reach them.
		this.gznsListener = gznsListener;
	}

	/**
	 * 页卡切换监听
	 * viewPager滑动
	 */
	public class MainViewPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// Fires for both swipes and tab taps and runs the same cursor, refresh and colour
			// steps.
			afterPageChange(arg0);
		}
	}

}
