/*
 * Confirm-dialog callback: on OK it deletes every stored history row through the DAO session, then
 * has the history fragment rebuild its views. Cancel does nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.fragment.ConfirmCallback;

class GetBrowserHistoryClearCallback implements ConfirmCallback {
    final GetBrowserHistoryClickListener parentListener;

    GetBrowserHistoryClearCallback(GetBrowserHistoryClickListener getBrowserHistoryActivityListener1) {
        parentListener = getBrowserHistoryActivityListener1;
    }

    @Override
    public void onOk() {
        CustomApplication.getDaoSession().getHistoryDao().deleteAll();
        // Runs after deleteAll so the rebuilt views read the now-empty table.
        parentListener.fragment.initViews();
    }

    @Override
    public void onCancel() {

    }
}
