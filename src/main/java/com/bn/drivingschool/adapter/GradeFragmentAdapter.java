/*
 * Supplies a pager with pages taken by position from a caller-supplied list of fragments. A null
 * list reports zero pages, so the pager shows nothing instead of failing.
 */
package com.bn.drivingschool.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页学时页卡的适配器
 */
public class GradeFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public GradeFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions below getCount, so the index stays inside the list.
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
}
