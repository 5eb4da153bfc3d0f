/*
 * Pages through the views of an Adapter by wrapping it in a PagerAdapter that asks the list
 * adapter for a new view whenever a page is built and removes that view when the page is
 * destroyed. A DataSetObserver on the list adapter refreshes the pager and the indicator's page
 * count when the data changes. listObserving tracks whether that observer is registered; it is
 * registered while an adapter is set and the view is attached. Scroll progress reaches the
 * indicator through a listener added in the constructor.
 */
package com.talvatia.merchant.platform.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.talvatia.merchant.platform.R;

/**
 * Pages through the views of a list {@link Adapter} sideways, one adapter item per page, and
 * keeps a {@link CircleFlowIndicator} on the current page.
 */
public class ViewFlow extends ViewPager {

    private CircleFlowIndicator indicator;

    private Adapter listAdapter;

    private DataSetObserver listObserver;

    private boolean listObserving;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        // Keeps at least one page built on each side of the current one; sidebuffer defaults to 1,
        // and values below 1 become 1.
        setOffscreenPageLimit(Math.max(1, a.getInt(R.styleable.ViewFlow_sidebuffer, 1)));
        a.recycle();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (indicator != null) {
                    indicator.onScrolled(position, offset);
                }
            }
        });
    }

    /** Shows the adapter's items as pages. */
    public void setAdapter(final Adapter adapter) {
        // Unregisters from the old list adapter before listAdapter changes, since setListObserving
        // acts on whatever listAdapter holds at the time.
        setListObserving(false);
        listAdapter = adapter;
        setAdapter(new PagerAdapter() {
            {
                // Built in the pager adapter's initializer, so notifyDataSetChanged here refers to
                // that pager adapter; the field is replaced on each setAdapter call, after the old
                // observer has been unregistered.
                listObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                        if (indicator != null) {
                            indicator.setPageCount(adapter.getCount());
                        }
                    }
                };
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Passes null as convertView, so the list adapter builds a new view for every
                // page.
                View page = adapter.getView(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager destroy and rebuild each page on
                // notifyDataSetChanged, so changed items get new views.
                return POSITION_NONE;
            }
        });
        // Registered here even before the view is attached; onDetachedFromWindow removes it.
        setListObserving(true);
        if (indicator != null) {
            indicator.setPageCount(adapter.getCount());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer was removed on detach, so any changes made in the meantime were missed;
        // calling onChanged once brings the pager and indicator up to date.
        if (listAdapter != null && !listObserving) {
            setListObserving(true);
            listObserver.onChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setListObserving(false);
    }

    private void setListObserving(boolean observe) {
        // Does nothing while no adapter is set or when already in the requested state, so the
        // observer is never registered twice.
        if (listAdapter != null && observe != listObserving) {
            if (observe) {
                listAdapter.registerDataSetObserver(listObserver);
            } else {
                listAdapter.unregisterDataSetObserver(listObserver);
            }
            listObserving = observe;
        }
    }

    /** The indicator that follows this flow's pages. */
    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        indicator = flowIndicator;
        // Takes the count from the current pager adapter, or zero when there is none, and puts the
        // filled circle on the current item; flowIndicator must not be null.
        indicator.setPageCount(getAdapter() == null ? 0 : getAdapter().getCount());
        indicator.onScrolled(getCurrentItem(), 0);
    }
}
