/*
 * Shows eight fixed home entries in the ListView from common_listview, through
 * HomeListViewAdapter. getListData builds each entry as a map of home_img, home_id, home_name and
 * an empty home_desc. Unlike the grid variant, home_img holds the Integer drawable id directly.
 * The list and the adapter are set up once in initView, and nothing in this class sets isLogon
 * afterwards. As a result the four entries that have a lock variant always show their locked icon.
 */
package com.lanvevan.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvevan.R;
import com.lanvevan.ui.widget.BaseLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListView extends BaseLinearLayout {
	// 视图
	private BaseLinearLayout layout;
	/**
	 * Found in initWidget; it stays null only if the layout has no common_listview.
	 */
	private ListView listView;

	// 首页应用列表绑定数据
	private List<Map<String, Object>> homeListData;
	/**
	 * Shares homeListData with this view, so any change to the list would have to be followed by
	 * notifyDataSetChanged.
	 */
	private HomeListViewAdapter adapter;
	// 默认未登录
	private boolean isLogon = false;

	public HomeListView(Context context) {
		super(context);
		initView();
	}

	/**
	 * This constructor allows the view to be inflated from XML; it builds the same content as the
	 * code-only constructor.
	 */
	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// With attachToRoot true the root is returned, so layout refers to this view itself.
		layout = (BaseLinearLayout) inflater.inflate(
				R.layout.common_listview, this, true);

		// Filled before initWidget so the adapter receives a list that already holds all eight
		// entries.
		homeListData = new ArrayList<Map<String, Object>>();
		homeListData.addAll(getListData());

		initWidget();
	}

	private void initWidget() {
		listView = (ListView) findViewById(R.id.common_listview);
		adapter = new HomeListViewAdapter(this.context, homeListData);
		listView.setAdapter(adapter);
		// Scrolls the list to the first entry when the view is created.
		listView.setSelection(0);

	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// listView is null only if initView has not run. In that case the listener is dropped.
		if (listView != null) {
			// Passing null clears any listener that was set earlier, because no null check is made
			// on the listener itself.
			listView.setOnItemClickListener(listener);
		}
	}

	private List<Map<String, Object>> getListData() {
		// Builds a new list on each call; the entry order here is the order of the rows.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// 名称和和图片数组
		Map<String, Object> map_01 = new HashMap<String, Object>();
		// The boxed Integer id is later turned into text by the adapter and, being numeric, parsed
		// back into a resource id.
		map_01.put("home_img", isLogon ? R.drawable.icon_grxx_48
				: R.drawable.icon_grxx_locked_48);
		map_01.put("home_id", "personinfo");
		map_01.put("home_name", "帐户信息");
		// An empty description still gets set, so a recycled row never keeps the text of another
		// row.
		map_01.put("home_desc", "");
		list.add(map_01);

		Map<String, Object> map_02 = new HashMap<String, Object>();
		map_02.put("home_img", isLogon ? R.drawable.icon_dyfw_48
				: R.drawable.icon_dyfw_locked_48);
		map_02.put("home_id", "dyfw_tab");
		map_02.put("home_name",
				getResources().getString(R.string.home_name_dyfw));
		map_02.put("home_desc", "");
		list.add(map_02);

		Map<String, Object> map_03 = new HashMap<String, Object>();
		map_03.put("home_img", R.drawable.icon_home_list_frame_zwyw);
		map_03.put("home_id", "zwyw_tab");
		map_03.put("home_name",
				getResources().getString(R.string.home_name_zwyw));
		map_03.put("home_desc", "");
		list.add(map_03);

		Map<String, Object> map_11 = new HashMap<String, Object>();
		map_11.put("home_img", R.drawable.icon_home_list_frame_sxfw);
		map_11.put("home_id", "bssx_tab");
		map_11.put("home_name",
				getResources().getString(R.string.home_name_bssx));
		map_11.put("home_desc", "");
		list.add(map_11);

		Map<String, Object> map_12 = new HashMap<String, Object>();
		map_12.put("home_img", R.drawable.icon_home_list_frame_bxrx);
		map_12.put("home_id", "bxrx_tab");
		map_12.put("home_name",
				getResources().getString(R.string.home_name_bxrx));
		map_12.put("home_desc", "");
		list.add(map_12);

		Map<String, Object> map_04 = new HashMap<String, Object>();
		map_04.put("home_img", isLogon ? R.drawable.icon_email_48
				: R.drawable.icon_email_locked_48);
		map_04.put("home_id", "email_tab");
		// This label is written inline, while most other labels come from string resources.
		map_04.put("home_name", "市民邮箱");
		map_04.put("home_desc", "");
		list.add(map_04);

		Map<String, Object> map_05 = new HashMap<String, Object>();
		map_05.put("home_img", isLogon ? R.drawable.icon_cloud_service_48
				: R.drawable.icon_cloud_service_locked_48);
		map_05.put("home_id", "PERSONAL_CLOUD_SERVICE");
		map_05.put("home_name",
				getResources().getString(R.string.personal_cloud_service));
		map_05.put("home_desc", "");
		list.add(map_05);

		Map<String, Object> map_06 = new HashMap<String, Object>();
		map_06.put("home_img", R.drawable.icon_home_list_frame_more);
		// The last row is more_tab, while the grid variant ends with SHI_JING_DING_WEI instead.
		map_06.put("home_id", "more_tab");
		map_06.put("home_name", "设置");
		map_06.put("home_desc", "");
		list.add(map_06);

		return list;
	}

}
