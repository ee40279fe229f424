/*
 * Receives taps and long presses on a list item, together with the item's view and its position.
 */
package com.caltelix.get.widget.recycler;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
