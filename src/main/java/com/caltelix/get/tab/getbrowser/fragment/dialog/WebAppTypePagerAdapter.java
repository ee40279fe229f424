/*
 * Pager adapter for the web app dialog. It provides a single page holding a three-column grid
 * backed by a new WebAppTypeAdapter, plus a tab indicator dot that is made invisible while only
 * one page exists.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.content.res.Configuration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltelix.get.R;

class WebAppTypePagerAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorViewPagerAdapter {
    final GetBrowserWebAppDialogFragment fragment;

    WebAppTypePagerAdapter(GetBrowserWebAppDialogFragment fragment) {
        this.fragment = fragment;
    }

    private void setupList(View page) {
        WebAppTypeAdapter adapter = new WebAppTypeAdapter(fragment, fragment.getActivity());
        RecyclerView listView = page.findViewById(R.id.list_view);
        // Three columns, so the nine categories fill three rows.
        GridLayoutManager manager = new GridLayoutManager(fragment.getActivity(), 3);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
    }

    public int getCount() {
        // A single page, which is why getViewForTab hides the dot.
        return 1;
    }

    /**
     * A non-null convertView is reused. The root of the inflated layout must be a TextView for the
     * cast below to work.
     */
    public View getViewForTab(int pos, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.tab_indicator_engine, container, false);
        }

        TextView textv = (TextView) convertView;
        textv.setText("●");
        // With one page or fewer, the dot is made fully transparent but keeps its space.
        if (this.getCount() <= 1) {
            textv.setAlpha(0.0F);
        }

        return convertView;
    }

    /**
     * Builds the page; landscape or not, both branches inflate the same layout.
     */
    public View getViewForPage(int pos, View convertView, ViewGroup container) {
        // convertView is never reused here. Each call inflates a new page and builds a new
        // adapter.
        boolean isLandscape = fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            convertView = fragment.inflater.inflate(R.layout.fragment_browser_webapp_add_type, container, false);
        } else {
            convertView = fragment.inflater.inflate(R.layout.fragment_browser_webapp_add_type, container, false);
        }

        this.setupList(convertView);
        return convertView;
    }
}
