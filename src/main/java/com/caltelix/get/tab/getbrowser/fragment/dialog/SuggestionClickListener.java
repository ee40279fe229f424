/*
 * Forwards a tap on a search suggestion row to the adapter's item click listener, together with
 * the row's current position.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

//item项点击事件
class SuggestionClickListener implements View.OnClickListener {

    final SuggestionViewHolder holder;
    final SearchSuggestionAdapter adapter;

    SuggestionClickListener(SuggestionViewHolder holder, SearchSuggestionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The listener is read from the holder's adapter at click time. A listener set after the
        // row was built is therefore still used, and taps do nothing while none is set.
        if (holder.adapter.itemClickListener != null) {
            // The position is read when the tap happens, so it follows the row after inserts and
            // moves.
            holder.adapter.itemClickListener.onItemClick(view, holder.getAdapterPosition());
        }
    }
}
