/*
 * Click handler for an item's delete icon. It forwards the icon view and the holder's current
 * adapter position to the item listener's onItemLongClick, where a view with the delete id
 * triggers removal.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

class GetBrowserWebAppDeleteClickListener implements View.OnClickListener {
    final GetBrowserWebAppAdapter adapter;
    final GetBrowserWebAppViewHolder holder;

    GetBrowserWebAppDeleteClickListener(GetBrowserWebAppViewHolder getBrowserWebAppViewHolder, GetBrowserWebAppAdapter getBrowserWebAppAdapter) {
        holder = getBrowserWebAppViewHolder;
        adapter = getBrowserWebAppAdapter;
    }

    public void onClick(View view) {
        // Goes through holder.adapter, not the stored adapter field, and does nothing when no item
        // listener is set.
        if (holder.adapter.itemListener != null) {
            holder.adapter.itemListener.onItemLongClick(view, holder.getAdapterPosition());
        }
    }
}
