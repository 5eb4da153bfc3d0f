/*
 * Shows full-screen help pages in a popup: a ViewPager of tappable pages with a circle indicator.
 * create is the only way to get one, as every constructor is private; it inflates the layout,
 * sizes the popup to fill its parent and sets up an empty pager adapter. Callers add pages and
 * then show; showAtLocation rebinds the adapter and refreshes it, and dismiss strips every page,
 * so pages must be added again before each show.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FyViewPagerAdapter;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.viewpagerindicator.CirclePageIndicator;

public class HelpPopWindow extends PopupWindow{

	
	private ViewPager viewPager;
	private FyViewPagerAdapter pagerAdapter;
	private CirclePageIndicator ind;
	
	private HelpPopWindow() {
		super();
	}

	private HelpPopWindow(int width, int height) {
		super(width, height);
	}

	private HelpPopWindow(Context context) {
		super(context);
	}

	private HelpPopWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private HelpPopWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private HelpPopWindow(View contentView) {
		super(contentView);
	}

	private HelpPopWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	private HelpPopWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}
	
	public static HelpPopWindow create(Context context){
		View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.widget_help_popwin, null);
		// FILL_PARENT for both sides makes the popup as large as its parent.
		HelpPopWindow pw = new HelpPopWindow(view, ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT);
		return pw.initPager();
	}
	
	public ViewPager getViewPager(){
		// Looked up once from the content view and then cached.
		if(viewPager==null){
			viewPager = (ViewPager)getContentView().findViewById(R.id.help_content);
		}
		return viewPager;
	}

	public void addPageResource(int resId){
		// Each page is a full-size TextView whose background is the given resource; tapping it
		// closes the popup, which also clears all pages.
		TextView view = new TextView(getContentView().getContext());
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT);
		view.setLayoutParams(param);
		view.setBackgroundResource(resId);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpPopWindow.this.dismiss();
			}
		});
		addPage(view);
	}
	
	public void addPage(View view){
		// Pages added before initPager has created the adapter are dropped; the pager is not
		// notified here, notifyPagerChanged or showAtLocation does that.
		if(pagerAdapter!=null){
			pagerAdapter.addView(view);
		}
	}
	
	public HelpPopWindow initPager(){
		if(getViewPager()!=null){
			pagerAdapter = new FyViewPagerAdapter();
			getViewPager().setAdapter(pagerAdapter);
			ind = (CirclePageIndicator)getContentView().findViewById(R.id.indicator);
			// The indicator radius is 10 dp converted to pixels for the device.
			float radius = CommonUtils.dpToPx(getContentView().getContext(), 10.0F);
			ind.setRadius(radius);
			ind.setPageColor(0x88777777);
			ind.setFillColor(0xFFFFFFFF);
			ind.setStrokeColor(0xFF000000);
			ind.setStrokeWidth(0.0F);
			// Uses the cached field, which the getViewPager call above has filled.
			ind.setViewPager(viewPager);
		}
		return this;
	}
	
	public void notifyPagerChanged(){
		if(pagerAdapter!=null){
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	public void clearPages(){
		if(pagerAdapter!=null){
			pagerAdapter.clearViews();
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Removes every page from both the pager and its adapter, so the next show starts empty
		// unless pages are added again.
		viewPager.removeAllViews();
		pagerAdapter.clearViews();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Re-binding the adapter and notifying before showing makes the pager display the pages
		// added since the last dismiss.
		viewPager.setAdapter(pagerAdapter);
		notifyPagerChanged();
		super.showAtLocation(parent, gravity, x, y);
	}
	
}
