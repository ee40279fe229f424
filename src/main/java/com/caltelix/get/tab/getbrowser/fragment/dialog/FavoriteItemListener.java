package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.HistoryInfo;
import com.caltelix.get.widget.recycler.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens a favorite when it is tapped. Positions index the dialog's favorites list, so the adapter
 * must show that same list.
 */
class FavoriteItemListener implements ItemClickListener {
    final GetBrowserFavoriteDialogFragment fragment;

    FavoriteItemListener(GetBrowserFavoriteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position must be within favorites. The URL is opened by the subscriber to
        // "name_open_url".
        EventBus.getDefault().post(new EventMessage("name_open_url", ((HistoryInfo) fragment.favorites.get(position)).getUrl()));
    }

    /**
     * A long press does nothing.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }
}
