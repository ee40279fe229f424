/*
 * Forwards a tap on a tab card to the tabs adapter's ItemClickListener with the holder's current
 * adapter position, and does nothing while no listener is set.
 */
package com.caltelix.get.tab.getbrowser.model;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TabViewHolder holder;
    final TabsAdapter adapter;

    TabClickListener(TabViewHolder holder, TabsAdapter adapter) {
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
