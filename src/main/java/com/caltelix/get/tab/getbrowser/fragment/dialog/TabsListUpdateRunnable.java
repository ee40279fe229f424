package com.caltelix.get.tab.getbrowser.fragment.dialog;

class TabsListUpdateRunnable implements Runnable {
    final GetBrowserTabsListDialogFragment fragment;

    TabsListUpdateRunnable(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Posted task that refreshes the tab list, passing true.
     */
    public void run() {
        fragment.updateTabsList(true);
    }
}
