/*
 * Serves a fixed list of prebuilt views as ViewPager pages, each view being its own page key.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<View> views;

	public ViewPagerAdapter(Context context, List<View> views) {
		this.views = views;
		this.context = context;
	}

	class ImageHolder {
		ImageView image;
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		// Removes the view by position; it is the same view instantiateItem returned for that
		// position.
		view.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		view.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
