package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.fragment.ConfirmCallback;

/**
 * On OK removes every download task and sets up the views again.
 */
class ClearAllConfirmCallback implements ConfirmCallback {
    final ClearFavoriteClickListener listener;

    ClearAllConfirmCallback(ClearFavoriteClickListener clearFavoriteClickListener) {
        listener = clearFavoriteClickListener;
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
