/*
 * Rebuilds the history dialog's views when run, so a reload can be posted for later.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

class HistoryDialogReloadRunnable implements Runnable {
    final GetBrowserHistoryDialogFragment fragment;

    HistoryDialogReloadRunnable(GetBrowserHistoryDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.initViews();
    }
}
