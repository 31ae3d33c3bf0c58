/*
 * Shows one record, handed over by the search screen under the "cbxx" extra, as a read-only detail
 * page. onCreate inflates the layout and reads the parcelable, then initData copies each of the
 * record's string fields into its matching TextView through initTextView.
 */
package com.quaviro.gzsmwy.ui.dyfw.cbxx;

import android.os.Bundle;
import android.widget.TextView;

import com.quaviro.gzsmwy.data.bean.lifeservice.cbxx.search.CbxxSearchData;
import com.lanvevan.R;
import com.lanvevan.ui.base.BaseActivity;

public class CbxxDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_cbxx_detail_info);

		// The search screen always sets this extra from a list row that has already been
		// dereferenced, so initData may call getters without a null check.
		CbxxSearchData cbxx = getIntent().getParcelableExtra("cbxx");

		initData(cbxx);

	}

	public void initTextView(int id, String value) {
		TextView tv = (TextView) findViewById(id);
		// The null check lets the layout drop any of these ids without crashing, because that
		// field is simply not shown.
		if (tv != null) {
			tv.setText(value);
		}
	}

	public void initData(CbxxSearchData data) {

		initTextView(R.id.tv_cbxx_name, data.getName());
		initTextView(R.id.tv_cbxx_grsbh, data.getGrsbh());
		initTextView(R.id.tv_cbxx_dwbh, data.getDwbh());
		initTextView(R.id.tv_cbxx_xz, data.getXz());
		initTextView(R.id.tv_cbxx_jfjs, data.getJfjs());
		initTextView(R.id.tv_cbxx_grjnbf, data.getGrjnbf());
		initTextView(R.id.tv_cbxx_dwhbbf, data.getDwhbbf());
		initTextView(R.id.tv_cbxx_dwjfbf, data.getDwjfbf());
		initTextView(R.id.tv_cbxx_yjfhj, data.getYjfhj());
		initTextView(R.id.tv_cbxx_fkssq, data.getFkssq());
		initTextView(R.id.tv_cbxx_jfbz, data.getJfbz());
	}
}
