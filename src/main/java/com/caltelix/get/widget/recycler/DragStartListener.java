package com.caltelix.get.widget.recycler;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Notified when an item drag should start.
 */

public interface DragStartListener {
    /**
     * Called with the view holder whose drag should begin.
     */
    void onStartDrag(ViewHolder viewHolder);
}
