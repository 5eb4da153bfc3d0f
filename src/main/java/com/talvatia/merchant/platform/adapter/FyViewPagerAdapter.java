/*
 * Serves a changeable list of prebuilt views as ViewPager pages, each view being its own page key.
 * addView, removeView and clearViews edit only the list, so the pager sees a change after
 * notifyDataSetChanged. instantiateItem puts a view into the pager, and destroyItem removes the
 * object the pager passes back.
 */
package com.talvatia.merchant.platform.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FyViewPagerAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();

	public FyViewPagerAdapter() {
	}

	/**
	 * A null list gives zero pages from getCount.
	 */
	public FyViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	public void clearViews() {
		views.clear();
	}

	public boolean addView(View view) {
		return views.add(view);
	}

	public boolean removeView(View view) {
		return views.remove(view);
	}
	
	/**
	 * The container must be the ViewPager itself for the cast to succeed.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
