/*
 * Runnable that rebuilds the history fragment's views when run, so the refresh can be scheduled as
 * a task.
 */
package com.caltelix.get.tab.getbrowser.fragment;

class GetBrowserHistoryReloadTask implements Runnable {
    final GetBrowserHistoryFragment fragment;

    GetBrowserHistoryReloadTask(GetBrowserHistoryFragment getBrowserHistoryFragment) {
        fragment = getBrowserHistoryFragment;
    }

    public void run() {
        fragment.initViews();
    }
}
