/*
 * Deletes all browsing history once the user confirms, rebuilds the history dialog, then posts
 * "name_history_changed" so other subscribers can refresh.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.ConfirmCallback;

import org.greenrobot.eventbus.EventBus;

class HistoryClearConfirmCallback implements ConfirmCallback {
    final HistoryDialogClickListener historyListener;

    HistoryClearConfirmCallback(HistoryDialogClickListener listener){
        this.historyListener = listener;
    }

    @Override
    public void onOk() {
        // Deleting first means initViews reloads an empty table.
        CustomApplication.getDaoSession().getHistoryDao().deleteAll();
        this.historyListener.fragment.initViews();
        EventBus.getDefault().post(new EventMessage("name_history_changed"));
    }

    /**
     * Cancelling leaves the history untouched.
     */
    @Override
    public void onCancel() {

    }
}
