/*
 * Supplies the pages of a tabbed ViewPager. Position 0 gets a new PageFragment01 and every other
 * position gets a new PageFragment02. The number of pages is the tabCount given to the
 * constructor.
 */
package com.jallerix.apptexturesminecraft.fragment.pagesFragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

// Tab 0: favourites, tab 1: online catalogue
public class Pager extends FragmentStatePagerAdapter {

    private final int tabCount;

    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new PageFragment01() : new PageFragment02();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
