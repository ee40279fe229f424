package com.caltelix.get.tab.getbrowser.fragment.dialog;

/**
 * Rebuilds the history dialog views when run.
 */
class HistoryDialogDismissRunnable implements Runnable {
    final GetBrowserHistoryDialogFragment fragment;

    HistoryDialogDismissRunnable(GetBrowserHistoryDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.initViews();
    }
}
