package com.caltelix.get.tab.getbrowser.fragment.dialog;

/**
 * Posted task that adds a new tab through the fragment.
 */
class TabsListRefreshRunnable implements Runnable {
    final GetBrowserTabsListDialogFragment fragment;

    TabsListRefreshRunnable(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.addTab();
    }
}
