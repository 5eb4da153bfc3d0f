/*
 * Gives a ViewPager its pages from a fragment list the caller supplies. FragmentStatePagerAdapter
 * calls getItem to create each page and saves its state when the page leaves.
 */
package com.talvatia.merchant.platform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class AccountManagementAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public AccountManagementAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so changes to it reach the pager only after
        // notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
