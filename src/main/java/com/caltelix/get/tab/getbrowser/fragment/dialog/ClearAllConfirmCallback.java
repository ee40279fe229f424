/*
 * Answers the download manager's clear-all prompt: OK removes every task from the fragment's
 * download manager and rebuilds the views, and cancel does nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.fragment.ConfirmCallback;

class ClearAllConfirmCallback implements ConfirmCallback {
    final DownloadNavClickListener listener;

    ClearAllConfirmCallback(DownloadNavClickListener navClickListener) {
        listener = navClickListener;
    }

    @Override
    public void onOk() {
        listener.fragment.downloadManager.removeAllTask();
        listener.fragment.initViews();
    }

    @Override
    public void onCancel() {

    }
}
