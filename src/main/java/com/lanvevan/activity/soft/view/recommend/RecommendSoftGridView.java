/*
 * Shows a grid of recommended apps read from the local database for the device's carrier type,
 * plus a "more" link that asks the host listener to switch tabs. Construction inflates the layout
 * and binds one adapter to softInfoTableList. initData loads that list once and refresh reloads it
 * on every call. Both go through dataChange, which refills the shared list in place and notifies
 * the adapter.
 */
package com.lanvevan.activity.soft.view.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quaviro.core.ui.widget.MyGridView;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.db.SoftDBHelper;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.PackageManagerUtil;
import com.lanvevan.util.SIMUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendSoftGridView extends BaseLinearLayout {
	private String TAG = "RecommendSoftGridView";

	private BaseLinearLayout layout;
	private TextView tv_more_app;
	private MyGridView gridview;
	private List<SoftInfoTable> softInfoTableList;
	private RecommendSoftGridViewAdapter gridViewDataAdapter;
	private GznsActivity.IGznsListener gznsListener;

	private boolean isLogon = false;
	/**
	 * Set on the first initData so later calls skip the database query; refresh does not check it.
	 */
	private boolean isLoaded = false;

	private SoftDBHelper softDBHelper;

	public RecommendSoftGridView(Context context) {
		super(context);
		initView();
	}

	public RecommendSoftGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		layout = (BaseLinearLayout) inflater.inflate(
				R.layout.recommend_app, this, true);
		softDBHelper = SoftDBHelper.getInstance(context);
		// Created before initWidget because the adapter keeps this same list instance, which
		// dataChange later mutates.
		softInfoTableList = new ArrayList<SoftInfoTable>();
		initWidget();
	}

	private void initWidget() {
		tv_more_app = (TextView) findViewById(R.id.tv_more_app);
		tv_more_app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is optional; without setGznsListener the tap does nothing.
				if (gznsListener != null) {
					gznsListener.ChangeTabChecked("soft_tab");
				}
			}
		});
		gridview = (MyGridView) findViewById(R.id.gv_recommend_app);
		gridViewDataAdapter = new RecommendSoftGridViewAdapter(context,
				softInfoTableList);
		gridview.setAdapter(gridViewDataAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's SoftInfoTable is handed to PackageManagerUtil with a null
				// third argument.
				SoftInfoTable info = (SoftInfoTable) parent
						.getItemAtPosition(position);
				PackageManagerUtil
						.dealSoftInfoTable(context, info, null);
			}
		});
	}

	public void initData() {
		super.initData();
		if (!isLoaded) {
			Log.v(TAG, "=====initData=====");
			isLoaded = true;
			getRecommendSoftInfoTableListFromDb();
		}
	}

	public void refresh() {
		super.refresh();
		getRecommendSoftInfoTableListFromDb();
	}

	private void getRecommendSoftInfoTableListFromDb() {
		// Recommendations are filtered by the carrier type that SIMUtil reports for this context.
		List<SoftInfoTable> softInfoList = softDBHelper.getRecommendSoftInfoTableList(SIMUtil
				.getInstance(context).getCarrierType());
		dataChange(softInfoList);
	}

	private void dataChange(List<SoftInfoTable> softInfoList) {
		// A null result leaves the current items on screen, while a non-null empty list clears the
		// grid.
		if (softInfoList != null) {
			softInfoTableList.clear();
			softInfoTableList.addAll(softInfoList);
			gridViewDataAdapter.notifyDataSetChanged();
		}
	}

	public GznsActivity.IGznsListener getGznsListener() {
		return gznsListener;
	}

	public void setGznsListener(GznsActivity.IGznsListener gznsListener) {
		this.gznsListener = gznsListener;
	}
}
