/*
 * Shows one record passed under the "gjj" intent extra by writing its nine fields into the
 * layout's TextViews. Money fields get a " 元" suffix.
 */
package com.lanvevan.dyfw;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.DyfwGjjEntity;
import com.lanvevan.ui.base.BaseActivity;

public class DYFW_gjjDetailInfo extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyfw_gjj_detail_info);

		// The key must match the one the sender used with putParcelable.
		DyfwGjjEntity gjj = (DyfwGjjEntity) this.getIntent().getParcelableExtra(
				"gjj");

		initData(gjj);

	}

	public void ButtonClick(View v) {
	}

	public void initData(DyfwGjjEntity gjj) {

		TextView tv1 = (TextView) findViewById(R.id.cardId);
		tv1.setText(gjj.getCardId());

		TextView tv2 = (TextView) findViewById(R.id.currentBalance);
		// The value is joined with the unit as a string, with no number formatting.
		tv2.setText(gjj.getCurrentBalance() + " 元");

		TextView tv3 = (TextView) findViewById(R.id.lastModifyTime);
		tv3.setText(gjj.getLastModifyTime());

		TextView tv4 = (TextView) findViewById(R.id.personalAccount);
		tv4.setText(gjj.getPersonalAccount());

		TextView tv5 = (TextView) findViewById(R.id.personalAccountStatus);
		tv5.setText(gjj.getPersonalAccountStatus());

		TextView tv6 = (TextView) findViewById(R.id.personalMonthPay);
		tv6.setText(gjj.getPersonalMonthPay() + " 元");

		TextView tv7 = (TextView) findViewById(R.id.regularBalance);
		tv7.setText(gjj.getRegularBalance() + " 元");

		TextView tv8 = (TextView) findViewById(R.id.unitAccount);
		tv8.setText(gjj.getUnitAccount());

		TextView tv9 = (TextView) findViewById(R.id.unitMonthPay);
		tv9.setText(gjj.getUnitMonthPay() + " 元");

	}
}
