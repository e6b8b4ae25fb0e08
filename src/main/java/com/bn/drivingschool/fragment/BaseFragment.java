/*
 * Template for fragments. onCreateView inflates the layout the subclass names, then calls
 * initData, initView and setOnListener in that order before it returns the root view.
 */
package com.bn.drivingschool.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础Fragment：加载子类的布局，再依次调用 initData、initView、setOnListener
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Assigned before the three hooks run, so a subclass can look up its child views through it in
	 * any of them.
	 */
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		view = inflater.inflate(setLayoutResID(), container, false);
		initData();
		initView();
		setOnListener();
		return view;
	}

	protected abstract int setLayoutResID();

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void setOnListener();
}
