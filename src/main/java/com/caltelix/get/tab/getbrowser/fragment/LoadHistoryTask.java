package com.caltelix.get.tab.getbrowser.fragment;

/**
 * Runnable posted by initViews; running it calls loadHistory on the fragment.
 */
class LoadHistoryTask implements Runnable {
    final GetBrowserHistoryFragment fragment;

    LoadHistoryTask(GetBrowserHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadHistory();
    }
}
