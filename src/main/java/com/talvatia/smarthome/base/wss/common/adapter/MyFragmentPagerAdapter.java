/*
 * Pages through a list of fragments by index; the list starts empty, giving a count of 0 until
 * entries are added.
 */
package com.talvatia.smarthome.base.wss.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments.
 */
public class MyFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<>();

	@Override
	public Fragment getItem(int position) {
		// An index outside the list throws IndexOutOfBoundsException from List.get.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	protected MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

}
