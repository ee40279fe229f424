package com.caltelix.get.tab.getbrowser.model;

import android.view.View;

/**
 * After a layout the cards at the edges may be new or reused ones, so every card is scaled
 * again from where it now sits.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final TabsListViewPager pager;

    LayoutChangeListener(TabsListViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        pager.scaleChildren();
    }
}
