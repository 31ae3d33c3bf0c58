/*
 * Shows one water-fee record that arrives as a DyfwSfEntity in the intent extra "sf". onCreate
 * reads the parcelable and hands it to initData, which copies nine of its getters into the
 * matching TextViews of the layout.
 */
package com.lanvevan.dyfw;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.entity.DyfwSfEntity;
import com.lanvevan.ui.base.BaseActivity;

public class DYFW_sfDetailInfo extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dyfw_sf_detail_info);
        // The "sf" extra must be present, because initData calls getters on it with no null check.
        DyfwSfEntity sf=(DyfwSfEntity)this.getIntent().getParcelableExtra("sf");
        initData(sf);
    }

    /**
     * Each value is shown exactly as the getter returns it, with no formatting.
     */
    public void initData(DyfwSfEntity sf) {
        TextView tempTV = (TextView) findViewById(R.id.sf_userName);
        tempTV.setText(sf.getUserName());
        TextView tempTV1 = (TextView) findViewById(R.id.sf_userCode);
        tempTV1.setText(sf.getUserCode());
        TextView tempTV2 = (TextView) findViewById(R.id.sf_regTime);
        tempTV2.setText(sf.getRegTime());
        TextView tempTV3 = (TextView) findViewById(R.id.sf_waterTotal);
        tempTV3.setText(sf.getWaterTotal());
        TextView tempTV4 = (TextView) findViewById(R.id.sf_waterFee);
        tempTV4.setText(sf.getWaterFee());
        TextView tempTV5 = (TextView) findViewById(R.id.sf_polluteWaterFee);
        tempTV5.setText(sf.getPolluteWaterFee());
        TextView tempTV6 = (TextView) findViewById(R.id.sf_totalFee);
        tempTV6.setText(sf.getTotalFee());
        TextView tempTV7 = (TextView) findViewById(R.id.sf_payCondition);
        tempTV7.setText(sf.getPayCondition());
        TextView tempTV8 = (TextView) findViewById(R.id.sf_payEndTime);
        tempTV8.setText(sf.getPayEndTime());

    }
}
