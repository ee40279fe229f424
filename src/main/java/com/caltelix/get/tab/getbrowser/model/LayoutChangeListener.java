package com.caltelix.get.tab.getbrowser.model;

import android.view.View;

/**
 * Any layout change rescales the edge children, keeping them right after resizing.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final TabsListViewPager pager;

    LayoutChangeListener(TabsListViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        pager.scaleEdgeChildren();
    }
}
