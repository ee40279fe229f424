/*
 * Handles the row popup menu. "Download again" restarts the holder's task by its URL key in the
 * fragment's manager. "Delete" removes the row through the adapter's swipe path, at the position
 * captured when the menu opened.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;

import com.caltelix.get.R;
import com.caltelix.get.security.Natives;

class DownloadMenuItemListener implements OnMenuItemClickListener {
    final DownloadViewHolder viewHolder;
    final int position;

    DownloadMenuItemListener(DownloadViewHolder downloadViewHolder, int position) {
        viewHolder = downloadViewHolder;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() == R.id.download_again) {
            viewHolder.fragment.downloadManager.restartTask(Natives.Md5(viewHolder.downloadInfo.getUrl()));
        } else if(item.getItemId() == R.id.download_del) {
            viewHolder.fragment.adapter.onItemSwiped(position);
        }
        // Returns true for every item, so each click counts as handled.
        return true;
    }
}
