/*
 * When run, reloads the download dialog's task list by calling loadTasks on the fragment.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

class RefreshDownloadListRunnable implements Runnable {
    final GetBrowserDownloadManagerDialogFragment fragment;

    RefreshDownloadListRunnable(GetBrowserDownloadManagerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadTasks();
    }
}
