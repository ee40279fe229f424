package com.caltelix.get.tab.getbrowser.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The close button is reported as onItemLongClick, which closes the tab. A card already being
 * removed has no position and is not closed twice.
 */
class TabCloseListener implements View.OnClickListener {
    final TabViewHolder holder;
    final TabsAdapter adapter;

    TabCloseListener(TabViewHolder holder, TabsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            holder.adapter.listener.onItemLongClick(v, holder.getAdapterPosition());
        }
    }
}
