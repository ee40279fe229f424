/*
 * Calls the history dialog's loadHistory when run, so the load can be posted for later.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

class HistoryDialogRefreshRunnable implements Runnable {
    final GetBrowserHistoryDialogFragment fragment;

    HistoryDialogRefreshRunnable(GetBrowserHistoryDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadHistory();
    }
}
