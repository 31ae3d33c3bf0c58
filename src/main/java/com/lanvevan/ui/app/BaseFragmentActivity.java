/*
 * Support FragmentActivity whose switchContent does nothing unless a subclass overrides it.
 */
package com.lanvevan.ui.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

	public void switchContent(Fragment fragment){
	}

}
