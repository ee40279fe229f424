package com.caltelix.get.tab.getbrowser.fragment;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.ConfirmCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts on the clear-words confirm dialog: OK deletes every stored search word, redraws the word
 * list and asks the tag cloud to reload; cancel does nothing.
 */
class WordClearCallback implements ConfirmCallback {
    final  GetBrowserWordClickListener controller;

    WordClearCallback(GetBrowserWordClickListener c) {
        controller = c;
    }

    @Override
    public void onOk() {
        CustomApplication.getDaoSession().getWordDao().deleteAll();
        controller.fragment.initViews();

        // The tag cloud reads the same word table, so it is told to reload after the table is
        // emptied.
        EventMessage m = new EventMessage("name_tabmain_search", "action_tagcound_change");
        EventBus.getDefault().post(m);
    }

    @Override
    public void onCancel() {

    }
}
