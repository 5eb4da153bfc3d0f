/*
 * Gives a ViewPager its tab fragments and gives the indicator a title and icon for each tab.
 * Titles and icons are chosen by index modulo their array length, so they repeat after the fourth
 * tab. FragmentPagerAdapter calls getItem only when it has no fragment for a position yet.
 * merchantMode decides whether positions 1 and 2 become the boss and account pages or the other
 * page.
 */
package com.talvatia.merchant.platform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.fragment.AccountFragment;
import com.talvatia.merchant.platform.ui.fragment.BaseFragment;
import com.talvatia.merchant.platform.ui.fragment.BossFragment;
import com.talvatia.merchant.platform.ui.fragment.CashFragment;
import com.talvatia.merchant.platform.ui.fragment.OtherFragment;
import com.talvatia.merchant.platform.widget.viewpagerindicator.PageIconProvider;

public class TabFragmentAdapter extends FragmentPagerAdapter implements
        PageIconProvider {

    public static final String[] TAB_TITLES = { "收银", "老板", "我的账户", "其他" };
    protected static final int[] TAB_ICONS = { R.drawable.ic_tab_cash,
            R.drawable.ic_tab_boss, R.drawable.ic_tab_account,R.drawable.ic_tab_other };

    /**
     * Starts at the number of titles; setCount ignores any value outside 1 to 10.
     */
    private int count = TAB_TITLES.length;
    private boolean merchantMode;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getPageIconResId(int index) {
        // Example: index 5 gives 5 % 4 = 1, which is the boss icon.
        return TAB_ICONS[index % TAB_ICONS.length];
    }

    /**
     * The mode affects only fragments built after it is set, because FragmentPagerAdapter keeps
     * the ones it already has.
     */
    public void setMerchantMode(boolean merchantMode){
        this.merchantMode = merchantMode;
    }

    public boolean isMerchantMode(){
        return merchantMode;
    }

    public void setCount(int c) {
        if (c > 0 && c <= 10) {
            count = c;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // A position above 3 matches no case in either branch, so fragment stays null.
        if(merchantMode){
            switch (position) {
            case 0:
                fragment = CashFragment.newInstance();
                break;
            case 1:
                fragment = BossFragment.newInstance();
                break;
            case 2:
                fragment = AccountFragment.newInstance();
                break;
            case 3:
                fragment = OtherFragment.newInstance();
                break;
            }
        }else{
            switch (position) {
            case 0:
                fragment = CashFragment.newInstance();
                break;
            case 1:
            case 2:
            case 3:
                fragment = OtherFragment.newInstance();
                break;
            }
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position % TAB_TITLES.length];
    }
}
