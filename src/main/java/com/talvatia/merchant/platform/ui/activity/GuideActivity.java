package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.GuidePagerAdapter;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 *启动页
 */
public class GuideActivity extends BaseActivity {


	private GuidePagerAdapter pagerAdapter;

	private List<Integer> guideImageIds;

	private ViewPager viewPager;

	private CirclePageIndicator pageIndicator;
	
	private int screenWidth;
	private int screenHeight;


	/**
	 * Picks the decode sample size from the shorter side's ratio, then raises it until pixels are
	 * at most 3× the request. Returns 1 when the image already fits. For example, 4000×3000 to
	 * 800×600: 3000/600 = 5, and 12,000,000/25 = 480,000 is within the cap of 1,440,000, so the
	 * result is 5.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory. So we should be more
			// aggressive with sample down the image (=larger inSampleSize).

			final float totalPixels = width * height;

			// Anything more than 3x the requested pixels we'll sample down
			// further.
			final float totalReqPixelsCap = reqWidth * reqHeight * 3;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	};

	/**
	 * Records the screen size and fills guideImageIds; setupPager depends on that list being
	 * filled first.
	 */
	private void initGuideData() {
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		AppLog.info("lxh", "屏幕尺寸：宽度 = " + screenWidth + "高度 = " + screenHeight);
		collectGuideImageIds();
	}

	private void collectGuideImageIds() {
		guideImageIds = new ArrayList<Integer>();
		// 通过反射收集所有以 bg_guide 开头的引导图资源
		Field[] fields = R.drawable.class.getDeclaredFields();
		Arrays.sort(fields, new Comparator<Field>() {
			@Override
			public int compare(Field lhs, Field rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});
		for (Field field : fields) {
			if (field.getName().startsWith("bg_guide")) {
				int resId;
				try {
					resId = field.getInt(R.drawable.class);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					resId = 0;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					resId = 0;
				}
				guideImageIds.add(Integer.valueOf(resId));
			}
		}
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

	}

	private void setupPager() {
		pagerAdapter = new GuidePagerAdapter(guideImageIds, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Frees bitmaps of pages away from the current one to limit memory while swiping.
				pagerAdapter.recycleDistantBitmaps(position);
			}

		});

		pageIndicator.setViewPager(viewPager);
	}

	/**
	 * Opens the main panel and closes the guide. It is also the path taken on every launch after
	 * the first.
	 */
	public void openLauncher() {
		startActivity(new Intent("com.talvatia.wpb.action.LAUNCHER"));//启动主面板
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		if (ShareValueUtil.isFirstLauncher(this)) {
			// The flag is cleared before the guide is shown, so the guide appears only once even
			// if the user leaves partway through.
			ShareValueUtil.setFirstLauncher(this, false);

			// The order matters: the image list and views must exist before setupPager builds the
			// adapter and indicator.
			initGuideData();
			findViews();
			setupPager();

		} else {
			openLauncher();
		}

	}
}
