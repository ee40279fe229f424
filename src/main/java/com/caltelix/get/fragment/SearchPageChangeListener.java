/*
 * Pager listener that acts only when a page is selected; scroll state and scroll offsets are
 * ignored.
 */
package com.caltelix.get.fragment;

import androidx.viewpager.widget.ViewPager;

import com.caltelix.get.common.CustomApplication;

public class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabMainSearchFragment fragment;
    public SearchPageChangeListener(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // resizes the pager to the given page and remembers its index
    @Override
    public void onPageSelected(int position) {
        // The position is also used as a child index of the pager, so page 1 is sized from child
        // 1.
        fragment.adjustPagerHeight(position);
        // setupViewPager restores this stored index as the starting page, unless the adapter has
        // only one page.
        CustomApplication.settings.setMainPageIndex(position);
        switch (position) {
            case 1:
            case 2:
            default:
        }
    }
}
