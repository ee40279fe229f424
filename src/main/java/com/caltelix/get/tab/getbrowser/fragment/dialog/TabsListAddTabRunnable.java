/*
 * A posted task that adds a tab through the tab list fragment, so a tab can be added after a
 * delay.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

class TabsListAddTabRunnable implements Runnable {
    final GetBrowserTabsListDialogFragment fragment;

    TabsListAddTabRunnable(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.addTab();
    }
}
