/*
 * When run, scrolls the held TabsListViewPager's pager field to the page index captured at
 * construction.
 */
package com.caltelix.get.tab.getbrowser.model;

class DelayedSelectRunnable implements Runnable {
    final TabsListViewPager pager;
    final int position;

    DelayedSelectRunnable(TabsListViewPager pager, int position) {
        this.pager = pager;
        this.position = position;
    }

    @Override
    public void run() {
        pager.pager.scrollToPage(position);
    }
}
