/*
 * Forwards a click on a favorite row to the adapter's ItemClickListener with the holder's current
 * adapter position, and does nothing while no listener is set.
 */
package com.caltelix.get.tab.getbrowser.model;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final FavoriteViewHolder holder;
    final FavoriteAdapter adapter;

    FavoriteClickListener(FavoriteViewHolder holder, FavoriteAdapter adapter) {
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
