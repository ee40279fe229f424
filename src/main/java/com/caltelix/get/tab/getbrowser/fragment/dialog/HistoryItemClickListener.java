/*
 * Opens a history entry when its row is tapped by posting a "name_open_url" event with that
 * entry's URL; long presses do nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.HistoryInfo;
import com.caltelix.get.widget.recycler.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

class HistoryItemClickListener implements ItemClickListener {
    final GetBrowserHistoryDialogFragment fragment;

    HistoryItemClickListener(GetBrowserHistoryDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the fragment's historyItems list, whose elements are cast to
        // HistoryInfo.
        EventBus.getDefault().post(new EventMessage("name_open_url", ((HistoryInfo) this.fragment.historyItems.get(position)).getUrl()));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
