/*
 * Forwards a click on a search-word row to the adapter's ItemClickListener with the holder's
 * current adapter position, and does nothing while no listener is set.
 */
package com.caltelix.get.tab.getbrowser.model;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchViewHolder holder;
    final SearchAdapter adapter;

    SearchClickListener(SearchViewHolder holder, SearchAdapter adapter) {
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
