/*
 * Builds a row of TextView tabs, one per adapter page, each showing the page title and, when the
 * adapter implements PageIconProvider, an icon above it. setViewPager registers the indicator as a
 * page-change listener and as a data-set observer on the adapter, so any adapter change rebuilds
 * the tabs through notifyDataSetChanged. Selection flows both ways through setCurrentItem: tapping
 * a tab sets the pager's page, and the pager's onPageSelected marks the matching tab selected,
 * which TAB_TEXT turns into the highlight colour. notifyDataSetChanged and setCurrentItem need a
 * bound pager, so setViewPager must come first.
 */
package com.talvatia.merchant.platform.widget.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

/**
 * A row of tabs, one per page of a {@link ViewPager}: each shows the page title under the icon its
 * adapter gives through {@link PageIconProvider}. Tapping a tab shows its page; the current page's
 * tab is selected.
 */
public class ImagePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** Tab text: the selected tab stands out from the others. */
    private static final ColorStateList TAB_TEXT = new ColorStateList(
            new int[][] {{android.R.attr.state_selected}, {}}, new int[] {0xFF1E88E5, 0xFF757575});

    private ViewPager viewPager;
    /**
     * Left margin in pixels given to every tab but the first.
     */
    private int spacing;
    private int selectedIndex;
    /**
     * Rebuilds the tabs whenever the bound adapter reports a change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public ImagePageIndicator(Context context) {
        this(context, null);
    }

    public ImagePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.vpiIconPageIndicatorStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Follows {@code pager}; its adapter must be set first. */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            // The old adapter stops calling back before the indicator moves to the new pager.
            viewPager.getAdapter().unregisterDataSetObserver(observer);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        pager.getAdapter().registerDataSetObserver(observer);
        // Builds the tabs now and selects the pager's current page.
        notifyDataSetChanged();
    }

    /** Horizontal space, in pixels, between two tabs. */
    public void setSpacing(float spacing) {
        this.spacing = (int) spacing;
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            // The first tab has no left margin, so spacing appears only between tabs.
            lp.leftMargin = i == 0 ? 0 : this.spacing;
        }
        requestLayout();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Every tab is rebuilt from scratch, so the click listeners always carry current page
        // indices.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        PageIconProvider icons = adapter instanceof PageIconProvider ? (PageIconProvider) adapter : null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so the click listener captures this tab's page.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(TAB_TEXT);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title);
            if (icons != null) {
                // Only the top drawable is set, which puts the icon above the title.
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icons.getPageIconResId(i), 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = i == 0 ? 0 : spacing;
            addView(tab, lp);
        }
        if (selectedIndex >= adapter.getCount()) {
            selectedIndex = adapter.getCount() - 1;
        }
        // The new tabs start unselected, so the pager's page is selected again.
        setCurrentItem(viewPager.getCurrentItem());
    }

    /** Selects the tab of {@code item} and shows that page. */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        // The pager is moved only when it is on another page; a call from onPageSelected already
        // matches it and returns without calling back into the pager.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Each tab's selected state picks its text colour from TAB_TEXT.
            getChildAt(i).setSelected(i == item);
        }
    }

    /**
     * Only selection is shown, so scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
