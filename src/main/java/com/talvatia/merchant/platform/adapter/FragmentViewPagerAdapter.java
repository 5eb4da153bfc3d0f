/*
 * Pages a fixed list of fragments in a ViewPager through a plain PagerAdapter. The constructor
 * registers this object with the pager as both its adapter and its page-change listener.
 * instantiateItem adds a fragment to the FragmentManager the first time, runs the transaction at
 * once so the fragment has a view, then places that view in the pager; destroyItem detaches only
 * the view. onPageSelected calls onPause on the previous fragment and onResume on the new one,
 * then forwards every pager event to an optional PageChangeListener.
 */
package com.talvatia.merchant.platform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentViewPagerAdapter extends PagerAdapter implements
        ViewPager.OnPageChangeListener {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private int currentPosition = 0;
    private PageChangeListener pageListener;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager,
            ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        // The pager works as soon as the constructor returns; setOnPageChangeListener replaces any
        // listener already set on that pager.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public PageChangeListener getPageListener() {
        return pageListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView()); // 只是移除，切换速度快，保存了操作数据
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            // Adding without a container id means the manager attaches the view nowhere, so the
            // code below places it in the pager.
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            // Running pending transactions now makes getView non-null for the check below; a plain
            // commit would run later.
            fragmentManager.executePendingTransactions();
        }

        // A view that is still attached is not added again, because adding a child that already
        // has a parent throws IllegalStateException.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        // The fragment's view is the page key, matched by identity in isViewFromObject.
        return fragment.getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.pageListener != null) {
            this.pageListener.onScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (this.pageListener != null) {
            this.pageListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition starts at 0, so the first selection pauses the fragment at index 0;
        // these are direct method calls, not FragmentManager lifecycle changes.
        fragments.get(currentPosition).onPause();
        // Only a fragment already added is resumed, because one that is not added has not been
        // created yet.
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();
        }
        currentPosition = position;

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    // Page change callbacks; subclasses override what they need
    public static class PageChangeListener {
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onScrollStateChanged(int state) {
        }
    }

}
