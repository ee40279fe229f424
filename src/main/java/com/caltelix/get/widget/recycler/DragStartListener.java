package com.caltelix.get.widget.recycler;

import android.support.v7.widget.ev;

/**
 * Notified when an item drag should start.
 */

public interface DragStartListener {
    /**
     * Called with the view holder whose drag should begin.
     */
    void onStartDrag(ev viewHolder);
}
