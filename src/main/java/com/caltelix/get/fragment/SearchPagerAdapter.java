/*
 * Supplies the search screen's pager pages and their indicator tabs. With tags on there are two
 * pages: the tag cloud first and the web app page second. Otherwise the web app page is the only
 * page. Each tab view shows a dot glyph and is inflated with the fragment's inflater.
 */
package com.caltelix.get.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.tab.getbrowser.fragment.GetBrowserTagCloudFragment;
import com.caltelix.get.tab.getbrowser.fragment.GetBrowserWebAppFragment;

class SearchPagerAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {
    final TabMainSearchFragment fragment;

    public SearchPagerAdapter(
            TabMainSearchFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    // page count: the tag cloud page is added when tags are switched on
    @Override
    public int getCount() {
        if ("Y".equals(CustomApplication.currentUser.getTagON())) {
            return 2;
        }
        return 1;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // With two pages, position 0 maps to the tag cloud and any other position to the web app
        // page; with one page, every position gives the web app page.
        if (position == 0 && getCount() == 2) {
            return GetBrowserTagCloudFragment.newInstance(null);
        } else {
            return GetBrowserWebAppFragment.newInstance();
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused as is, and only its text is set again.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.tab_indicator_recommend, container,
                    false);
        }
        TextView tab = (TextView) convertView;
        tab.setText("●");
        return convertView;
    }
}
