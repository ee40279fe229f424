/*
 * Sends a tap on a download row's status button to the holder's onActionClick, with the row's
 * adapter position at tap time, to start, pause, resume or open that task.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
    final DownloadViewHolder viewHolder;
    final GetBrowserDownloadManagerDialogFragment fragment;

    PlayButtonClickListener(DownloadViewHolder downloadViewHolder, GetBrowserDownloadManagerDialogFragment fragment) {
        viewHolder = downloadViewHolder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        viewHolder.onActionClick(viewHolder.getAdapterPosition());
    }
}
