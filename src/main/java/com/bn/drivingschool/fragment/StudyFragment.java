/*
 * Empty tab that only inflates fragment_study; initData, initView and setOnListener do nothing, so
 * it loads no data and sets no listeners.
 */
package com.bn.drivingschool.fragment;

import com.bn.drivingschool.R;

public class StudyFragment extends BaseFragment {

	@Override
	protected int setLayoutResID() {
		return R.layout.fragment_study;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void setOnListener() {
		
	}

}
