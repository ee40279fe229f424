/*
 * Supplies MainActivity's tab pager with one fragment and one centered text tab per title.
 * getCount reads tabTitles, so a title added there also needs a case in getFragmentForPage, or
 * that page falls to the default and shows another profile tab.
 */
package com.caltelix.get.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.fragment.TabMainChatFragment;
import com.caltelix.get.fragment.TabMainDiscoverFragment;
import com.caltelix.get.fragment.TabMainProfileV2Fragment;
import com.caltelix.get.fragment.TabMainSearchFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * The main tabs: search, discover, chat and profile, each with a text tab.
 */
class MainPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Used only as the Context for building the tab TextViews.
     */
    final MainActivity activity;
    private final int[] tabTitles = {R.string.main_tab_search, R.string.main_tab_discover,
            R.string.main_tab_chat, R.string.main_tab_profile};

    MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Each call builds a fresh fragment. Position 0 must stay the search tab, because
        // MainActivity selects item 0 to show a VIEW intent's URL.
        switch (position) {
            case 0:
                return new TabMainSearchFragment();
            case 1:
                return new TabMainDiscoverFragment();
            case 2:
                return new TabMainChatFragment();
            default:
                return new TabMainProfileV2Fragment();
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Recycled tab views are reused, and only the text is reset.
        if (convertView == null) {
            TextView tab = new TextView(activity);
            tab.setGravity(Gravity.CENTER);
            // Given in sp, so the tab text follows the user's font scale.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            convertView = tab;
        }
        ((TextView) convertView).setText(tabTitles[position]);
        return convertView;
    }
}
