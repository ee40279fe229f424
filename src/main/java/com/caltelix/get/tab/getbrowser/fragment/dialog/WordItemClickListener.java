/*
 * Handles taps in the word list. A tap posts the tapped word's text as a "name_open_url" event,
 * and a long press does nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.WordInfo;
import com.caltelix.get.widget.recycler.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

class WordItemClickListener implements ItemClickListener {
    final GetBrowserWordDialogFragment fragment;

    WordItemClickListener(GetBrowserWordDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(View view, int pos) {
        // The position indexes the fragment's words. The text is sent as the URL through the same
        // event name that web app taps use.
        EventBus.getDefault().post(new EventMessage("name_open_url", ((WordInfo) fragment.words.get(pos)).getText()));
    }

    /**
     * Long presses are ignored.
     */
    public void onItemLongClick(View view, int pos) {
    }
}
