package com.caltelix.get.tab.getbrowser.model;

import android.util.Log;

/**
 * Stores the newly settled page as the pager's settledPosition; the old position is only logged.
 */
class TabPositionListener implements com.caltelix.get.widget.recyclerviewpager.PositionChangeListener {
    final TabsListViewPager pager;

    TabPositionListener(TabsListViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPositionChanged(int oldPosition, int newPosition) {
        Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
        pager.settledPosition = newPosition;
    }
}
