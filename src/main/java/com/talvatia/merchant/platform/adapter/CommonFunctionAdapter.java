/*
 * Lays action items out three to a row and serves each row as one ViewPager page. addActionItems
 * turns each ActionItem's LocalFunction into a MerchantFunctionItemView and puts it in the current
 * horizontal LinearLayout, with a gap after the first and second cells. It starts a new row every
 * third item and registers that row as a page through addView. When the item count is not a
 * multiple of three, createSpacer pads the last row. The context must be an Activity, and if it
 * also implements View.OnClickListener it receives the taps.
 */
package com.talvatia.merchant.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.localfunction.AppFunctionItem;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;
import com.talvatia.merchant.platform.widget.MerchantFunctionItemView;

import java.util.ArrayList;
import java.util.List;

public class CommonFunctionAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();
	private Context context;

	public CommonFunctionAdapter(Context context) {
		this.context = context;
	}

	public CommonFunctionAdapter(Context context, List<View> views) {
		this.views = views;
		this.context = context;
	}
	
	/**
	 * Returns an empty weighted cell that has a right margin, unless i modulo 3 is 2, which marks
	 * the last cell of a row.
	 */
	private View createSpacer(int i){
		View view = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		if (i % 3 != 2) {
			params.setMargins(
					0,
					0,
					context.getResources().getDimensionPixelSize(
							R.dimen.margin_small), 0);
		}
		
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Empties the page list only; the pager drops its pages after notifyDataSetChanged.
	 */
	public void clearViews() {
		views.clear();
	}

	/**
	 * Appends to the existing pages, so call clearViews first to rebuild the whole set.
	 */
	public void addActionItems(List<ActionItem> actionItems) {
		if (actionItems == null || actionItems.size() == 0) {
			return;
		}
		if (actionItems == null || actionItems.size() == 0) {
			return;
		}
		// This first layout is replaced when i is 0 and never reaches the page list.
		LinearLayout linearLayout = new LinearLayout(context);
		for (int i = 0; i < actionItems.size(); i++) {
			// Start a new row of three items
			if (i % 3 == 0) {
				linearLayout = new LinearLayout(context);
				linearLayout.setLayoutParams(new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
				// A row becomes a page as soon as it is created, before it holds any cells.
				CommonFunctionAdapter.this.addView(linearLayout);

			}
			// getData must hold a LocalFunction, or the cast throws ClassCastException.
			LocalFunction localFunction = (LocalFunction) actionItems.get(i)
					.getData();
			// The cast needs an Activity context, and the layout's root must be a
			// MerchantFunctionItemView.
			MerchantFunctionItemView m = (MerchantFunctionItemView) ((Activity) context)
					.getLayoutInflater().inflate(
							R.layout.actionitem_merchant_functionbtn2, null);
			m.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f));
			m.setItemWithDrawable(localFunction.getTitle(AppFunctionItem.TYPE_TITLE),
					localFunction.getIcon(AppFunctionItem.TYPE_NORMAL_ICON),
					R.drawable.function_common_bg);
			// INVISIBLE, not GONE, keeps the info area's space, so items with and without a
			// message stay the same size.
			if (actionItems.get(i).getActionMsg() != null) {
				m.setInfoVisibility(View.VISIBLE);
				m.setInfo(actionItems.get(i).getActionMsg());
			} else {
				m.setInfoVisibility(View.INVISIBLE);
			}
			if (context instanceof View.OnClickListener){
				m.setOnClickListener((View.OnClickListener) context);
			}
			// A shared click listener can read the LocalFunction from the tapped view's tag.
			m.setTag(localFunction);
			linearLayout.addView(m);
			// Example: items 0 and 1 of a row get a gap after them, and item 2 does not.
			if(i%3 != (3-1)){
				View margin = new View(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.margin_nomal), 0);
				margin.setLayoutParams(params);
				linearLayout.addView(margin);
			}

		}
		// Fill the last incomplete row with spacers
		int d = actionItems.size()%3;
		// Example: 7 items give d = 1, so two spacers fill the last row to three cells.
		// createSpacer gets 1 and then 2, so only the final spacer has no right margin.
		if (d!=0 ){
			for (int i =0;i<3-d;i++){
				((ViewGroup) views.get(views.size()-1)).addView(createSpacer(d+i));
			}
		}

	}

	public boolean addView(View view) {
		return views.add(view);
	}

	public boolean removeView(View view) {
		return views.remove(view);
	}

	/**
	 * The container must be the ViewPager itself, and the view is looked up by position.
	 */
	@Override
	public void destroyItem(View view, int position, Object arg2) {
		((ViewPager) view).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		// A null list from the two-argument constructor gives zero pages.
		return views == null ? 0 : views.size();
	}

	/**
	 * The view is returned as its own page key, which isViewFromObject matches by identity.
	 */
	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
