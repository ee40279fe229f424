/*
 * Forwards a click on a history row to the adapter's ItemClickListener with the holder's current
 * adapter position, and does nothing while no listener is set.
 */
package com.caltelix.get.tab.getbrowser.model;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final HistoryViewHolder holder;
    final HistoryAdapter adapter;

    HistoryClickListener(HistoryViewHolder holder, HistoryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
