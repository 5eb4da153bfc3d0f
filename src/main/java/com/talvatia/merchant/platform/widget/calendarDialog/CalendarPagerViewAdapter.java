/*
 * Feeds a ViewPager with 1000 month pages, each a CalenderFragment built with the dialog's shared
 * selection list, page list, mode and initial date.
 */
package com.talvatia.merchant.platform.widget.calendarDialog;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalendarPagerViewAdapter extends FragmentStatePagerAdapter {

    private ArrayList<HashMap<String, Object>> dates;
    private List<Fragment> fragments;
    private int mode;
    private String initialDate;

    public CalendarPagerViewAdapter(Context context, FragmentManager fm, ArrayList<HashMap<String, Object>> dates, List<Fragment> fragments, int mode, String initialDate) {
        super(fm);
        this.dates = dates;
        this.fragments = fragments;
        this.mode = mode;
        this.initialDate = initialDate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping a destroyed page limits fragments to pages the pager still holds, so the list
        // does not keep growing while swiping.
        fragments.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Fixed page count; positions outside 0 to 999 cannot be shown.
        return 1000;
    }

    @Override
    public Fragment getItem(int position) {
        // The new page is recorded in fragments before the pager attaches it.
        CalenderFragment calenderFragment = (CalenderFragment) CalenderFragment.newInstance(position, dates, fragments, mode, initialDate);
        fragments.add(calenderFragment);
        return calenderFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
