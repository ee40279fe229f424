/*
 * Click handler for a whole item view that passes the view and the holder's current adapter
 * position to the adapter's item listener, if one is set.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

class GetBrowserWebAppItemClickListener implements View.OnClickListener {
    final GetBrowserWebAppAdapter adapter;
    final GetBrowserWebAppViewHolder holder;

    GetBrowserWebAppItemClickListener(GetBrowserWebAppViewHolder getBrowserWebAppViewHolder, GetBrowserWebAppAdapter getBrowserWebAppAdapter) {
        holder = getBrowserWebAppViewHolder;
        adapter = getBrowserWebAppAdapter;
    }

    public void onClick(View view) {
        if (holder.adapter.itemListener != null) {
            // The position is read at click time, so it follows moves and removals. It can be
            // RecyclerView.NO_POSITION (-1) while layout is changing.
            holder.adapter.itemListener.onItemClick(view, holder.getAdapterPosition());
        }
    }
}
