/*
 * Shows the blank layout and writes a verbose log line under the tag "BlankActivity" for each
 * lifecycle callback; GznsActivity registers it as the content of the "blank_tab" tab.
 */
package com.lanvevan;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.lanvevan.ui.base.BaseActivity;

public class BlankActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("BlankActivity", "onCreate");

		setContentView(R.layout.blank);
	}

	@Override
	protected void onRestart() {
		Log.v("BlankActivity", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		Log.v("BlankActivity", "onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.v("BlankActivity", "onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.v("BlankActivity", "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.v("BlankActivity", "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.v("BlankActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the base key handling for every key and
		// reports the key as unhandled.
		return false;
	}
}
