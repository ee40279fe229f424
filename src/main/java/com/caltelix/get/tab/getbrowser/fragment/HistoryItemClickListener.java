/*
 * Turns a tap on a history row into an open-URL event on the default EventBus; long presses do
 * nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.HistoryInfo;
import com.caltelix.get.widget.recycler.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

class HistoryItemClickListener implements ItemClickListener {
    final GetBrowserHistoryFragment fragment;

    HistoryItemClickListener(GetBrowserHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the fragment's list from the latest load, and that row's URL is
        // sent as the event data.
        EventBus.getDefault().post(new EventMessage("name_open_url", ((HistoryInfo)fragment.history.get(position)).getUrl()));
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }
}
