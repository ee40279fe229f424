package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.ConfirmCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirm callback for the tag dialog; only the OK path does anything, cancel is a no-op.
 */
class SearchTagCallback implements ConfirmCallback {
    final WordDialogNavClickListener listener;

    SearchTagCallback(WordDialogNavClickListener wordDialogNavClickListener) {
        listener = wordDialogNavClickListener;
    }

    @Override
    public void onOk() {

        CustomApplication.getDaoSession().getWordDao().deleteAll();

        // After the tag cloud is cleared, this event tells the main search tab that the tag cloud
        // changed, and the word list (which rebuilds only on "action_refresh") to show it empty.
        EventMessage message = new EventMessage("name_tabmain_search", "action_tagcound_change", "action_refresh");

        EventBus.getDefault().post(message);
    }

    @Override
    public void onCancel() {

    }
}
