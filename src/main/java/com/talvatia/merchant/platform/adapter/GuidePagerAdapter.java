/*
 * Shows full-screen guide images in a ViewPager. Each drawable is decoded once, stretched to the
 * screen size, and held in a cache of soft references keyed by page position. The owner calls
 * recycleDistantBitmaps with the current page to free bitmaps far from it. The last page also gets
 * a way to leave the guide.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.GuideActivity;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuidePagerAdapter extends PagerAdapter {
	private List<Integer> guideImages;
	private Context context;
	/**
	 * Both sizes are read once in the constructor and are not updated afterwards.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * A soft reference lets the garbage collector drop a bitmap when memory is short, and
	 * instantiateItem then decodes it again.
	 */
	private SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<SoftReference<Bitmap>>();
	private Timer timer;

	public GuidePagerAdapter(List<Integer> guideImages, Context context) {
		this.guideImages = guideImages;
		this.context = context;

		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Each axis is scaled on its own, so the aspect ratio changes. Example: a 720×1280 image on a
	 * 1080×1920 screen scales by 1.5 on both axes, but on a 1080×2160 screen the height scales by
	 * 1.6875.
	 */
	private Bitmap createScaledBitmap(int imageRes, int targetWidth, int targetHeight) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes);
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) targetWidth) / bitmapWidth;
		float scaleHeight = ((float) targetHeight) / bitmapHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
	}

	// Recycles cached bitmaps that are more than one page away from the current one
	public void recycleDistantBitmaps(int currentIndex) {
		// Example: with 5 pages and currentIndex 2, only indices 0 and 4 are freed, while 1, 2 and
		// 3 stay cached.
		for (int idx = 0; idx < getCount(); idx++) {
			if (Math.abs(idx - currentIndex) > 1 &&
						bitmapCache.get(idx) != null && bitmapCache.get(idx).get() != null) {
				bitmapCache.get(idx).get().recycle();
				// With the entry gone, instantiateItem decodes a fresh bitmap if that page
				// returns.
				bitmapCache.remove(idx);
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView((View)object);
	}

	@Override
	public int getCount() {
		return guideImages.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup view, final int position) {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>   instantiateItem position:" + position);
		RelativeLayout item = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.guide_pager_image_item, view, false);
		ImageView image = (ImageView)item.findViewById(R.id.image);
		// Decodes when the cache has no entry or the soft reference was cleared.
		if (bitmapCache.get(position) == null || bitmapCache.get(position).get() == null) {
			bitmapCache.put(position, new SoftReference<Bitmap>(createScaledBitmap(guideImages.get(position).intValue(), screenWidth, screenHeight)));
		}
		image.setImageBitmap(bitmapCache.get(position).get());
		// On the last page only, openLauncher runs on a tap in the bottom strip, or after 2500 ms
		// once setPrimaryItem shows the page. The context must be a GuideActivity.
		if (position == guideImages.size() - 1) {
			// Clickable transparent area across the bottom sixth of the screen
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			View tapArea  = new View(context);
			// Example: a display 1920 pixels high gives a strip 320 pixels high across the full
			// display width.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(manager.getDefaultDisplay().getWidth(), manager.getDefaultDisplay().getHeight()/6);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tapArea.setLayoutParams(layoutParams);
			tapArea.setBackgroundResource(R.color.transparent);
			tapArea.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((GuideActivity)context).openLauncher();
				}
			});
			item.addView(tapArea);
		}

		// The inflated page is returned as its key, and isViewFromObject compares keys with
		// equals.
		view.addView(item, 0);
		return item;
	}

	// The timer task runs on the Timer's own thread, not the UI thread.
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls setPrimaryItem again and again for the same page, and the null check
		// keeps it to one timer.
		super.setPrimaryItem(container, position, object);
		if (position == guideImages.size() - 1) {
			if (timer == null) {
				final Timer t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						// Cancelling inside the task stops the Timer's thread after this single
						// run.
						t.cancel();
						((GuideActivity)context).openLauncher();
					}
				},2500);
				// Kept so that leaving the page can cancel it.
				timer = t;
			}
		} else if (timer != null) {
			// Leaving the last page before 2500 ms cancels the pending launch, and clearing the
			// field lets a return to that page start a new countdown.
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}


}
