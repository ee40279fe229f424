/*
 * Opens the download action popup menu when a row's action button is tapped, using the row's
 * adapter position at tap time so the menu acts on the task now shown there.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {
    final DownloadViewHolder viewHolder;
    final GetBrowserDownloadManagerDialogFragment fragment;

    ActionButtonClickListener(DownloadViewHolder downloadViewHolder, GetBrowserDownloadManagerDialogFragment fragment) {
        viewHolder = downloadViewHolder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        viewHolder.showPopupMenu(v, viewHolder.getAdapterPosition());
    }
}
