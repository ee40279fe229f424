package com.caltelix.get.tab.getbrowser.fragment.dialog;

/**
 * It keeps no state but the fragment, so one instance may be posted again.
 */
class TabAddedDismissRunnable implements Runnable {
    final GetBrowserTabsListDialogFragment fragment;

    TabAddedDismissRunnable(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Posted task that dismisses the tab list, passing true (the "add item" variant).
     */
    public void run() {
        fragment.dismissTabs(true);
    }
}
