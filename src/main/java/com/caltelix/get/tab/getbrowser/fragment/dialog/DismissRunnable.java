/*
 * A posted task that closes the dialog fragment it holds.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

/**
 * 弹框消失
 */
class DismissRunnable implements Runnable {
    final GetBrowserTabsListDialogFragment fragment;

    DismissRunnable(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Because dismissal runs inside a task, the caller can delay it or queue it behind other
        // work.
        fragment.dismiss();
    }
}
