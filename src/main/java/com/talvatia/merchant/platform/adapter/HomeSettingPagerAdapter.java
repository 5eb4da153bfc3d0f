/*
 * Shows a list of ready-made bitmaps as ViewPager pages, one per bitmap, inside the same item
 * layout the guide pager uses. instantiateItem inflates a new page each time and sets its image;
 * destroyItem removes the page view that the pager passes back.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;

import java.util.List;

public class HomeSettingPagerAdapter extends PagerAdapter {
	/**
	 * The caller owns these bitmaps; this adapter neither decodes nor recycles them.
	 */
	private List<Bitmap> bitmaps;
	private Context context;

	public HomeSettingPagerAdapter(List<Bitmap> bitmaps, Context context) {
		this.bitmaps = bitmaps;
		this.context = context;
	}



	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView((View)object);
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup view, final int position) {
		RelativeLayout item = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.guide_pager_image_item, view, false);
		ImageView image = (ImageView)item.findViewById(R.id.image);
		image.setImageBitmap(bitmaps.get(position));
		view.addView(item, 0);
		return item;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// View does not override equals, so this is an identity check.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	/**
	 * Returning null means the pager saves no adapter state.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

}
