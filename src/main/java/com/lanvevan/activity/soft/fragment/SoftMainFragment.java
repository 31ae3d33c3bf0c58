/*
 * Fragment that wraps a SoftMainView and reloads that view's list from the local database each
 * time it resumes.
 */
package com.lanvevan.activity.soft.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevan.activity.soft.view.SoftMainView;
import com.lanvevan.ui.app.BaseFragment;

/**
 * 应用列表窗口
 * 
 * @ClassName SoftMainFragment
 */
public class SoftMainFragment extends BaseFragment {

	private String TAG = "SoftMainFragment";
	private Context context;
	private SoftMainView layout;

	public SoftMainFragment() {
	}

	public SoftMainFragment(Context context) {
		super();
		// When the system recreates the fragment it calls the no-argument constructor, so context
		// stays null and onCreateView falls back to the inflater's context.
		this.context = context;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		layout= new SoftMainView(context != null ? context : inflater.getContext());
		return layout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// layout is null until onCreateView has run.
		if(layout!=null){
			layout.refreshData();
		}
	}
}
