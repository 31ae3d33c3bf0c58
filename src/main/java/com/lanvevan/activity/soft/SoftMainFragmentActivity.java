/*
 * Hosts a single content fragment, by default a SoftMainFragment, in content_frame. The fragment
 * is kept across recreation by saving it to the bundle under "mContent" and restoring it from
 * there. The back and home buttons both ask the listener passed in the intent to switch to
 * "home_tab".
 */
package com.lanvevan.activity.soft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.activity.soft.fragment.SoftMainFragment;
import com.lanvevan.ui.app.BaseFragmentActivity;

/**
 * 应用列表容器类
 * 
 */
public class SoftMainFragmentActivity extends BaseFragmentActivity {

	/**
	 * Read from the "gznsListener" serializable extra; it is null when the extra is absent, so
	 * both click handlers check it before use.
	 */
	private GznsActivity.IGznsListener gznsListener;

	public Fragment mContentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		gznsListener = (GznsActivity.IGznsListener) getIntent().getSerializableExtra("gznsListener");
		if (savedInstanceState != null) {
			// Restores the fragment saved in onSaveInstanceState; the key must match the one used
			// there.
			mContentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		// A new SoftMainFragment is created only on a first start or when nothing was restored.
		if (mContentFragment == null)
			mContentFragment = new SoftMainFragment(this);

		// set the Above View
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContentFragment).commit();
		initWidget();
	}

	private void initWidget() {
		// 返回按钮
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		if (btn_back != null) {
			btn_back.setVisibility(View.VISIBLE);
			btn_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (gznsListener != null)
						gznsListener.ChangeTabChecked("home_tab");
				}
			});
		}
		// 首页按钮
		ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
		if (btn_home != null) {
			btn_home.setVisibility(View.VISIBLE);
			btn_home.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (gznsListener != null)
						gznsListener.ChangeTabChecked("home_tab");
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Whichever fragment is current, including one set through switchContent, is saved under
		// "mContent" for the next onCreate.
		getSupportFragmentManager().putFragment(outState, "mContent", mContentFragment);
	}

	public void switchContent(Fragment fragment) {
		// Recording the field first means a later onSaveInstanceState saves the new fragment
		// rather than the old one.
		mContentFragment = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The first back press returns false without reaching super, so this activity does not
			// handle it and it reports the key as unhandled.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
