/*
 * Rescales the pager's cards on each scroll step by calling scaleChildren; the offsets and changes
 * of scroll state are ignored.
 */
package com.caltelix.get.tab.getbrowser.model;

import androidx.recyclerview.widget.RecyclerView;

class TabsScrollListener extends RecyclerView.OnScrollListener {
    final TabsListViewPager pager;

    TabsScrollListener(TabsListViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        pager.scaleChildren();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
