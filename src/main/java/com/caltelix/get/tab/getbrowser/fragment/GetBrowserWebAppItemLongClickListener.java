/*
 * Long-click handler for an item view that switches the fragment into edit mode if it is not
 * already in it.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

class GetBrowserWebAppItemLongClickListener implements View.OnLongClickListener {
    final GetBrowserWebAppAdapter adapter;
    final GetBrowserWebAppViewHolder holder;

    GetBrowserWebAppItemLongClickListener(GetBrowserWebAppViewHolder getBrowserWebAppViewHolder, GetBrowserWebAppAdapter getBrowserWebAppAdapter) {
        holder = getBrowserWebAppViewHolder;
        adapter = getBrowserWebAppAdapter;
    }

    public boolean onLongClick(View view) {
        if (holder.adapter.fragment.editMode) {
            return false;
        }
        holder.adapter.fragment.setEditMode(true);
        // Both branches return false, so the long press is reported as unhandled.
        return false;
    }
}
