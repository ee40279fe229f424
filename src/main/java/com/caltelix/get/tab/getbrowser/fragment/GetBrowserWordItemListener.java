/*
 * Item listener for the word list that posts the tapped word's text on the default EventBus as a
 * name_open_url message. Long clicks are ignored.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.WordInfo;
import com.caltelix.get.widget.recycler.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

class GetBrowserWordItemListener implements ItemClickListener {
    final GetBrowserWordFragment fragment;

    GetBrowserWordItemListener(GetBrowserWordFragment getBrowserWordFragment) {
        fragment = getBrowserWordFragment;
    }

    @Override
    public void onItemClick(View view, int i) {
        // Index i must be within fragment.tags, and each element is cast to WordInfo.
        EventBus.getDefault().post(new EventMessage("name_open_url", ((WordInfo) fragment.tags.get(i)).getText()));
    }

    @Override
    public void onItemLongClick(View view, int i) {
    }
}
