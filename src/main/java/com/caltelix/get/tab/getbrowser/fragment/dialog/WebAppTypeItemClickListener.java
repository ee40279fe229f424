/*
 * Opens the sub-dialog for a tapped category, passing on the tapped view's x and y and the row's
 * current position.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.util.Log;
import android.view.View;

class WebAppTypeItemClickListener implements View.OnClickListener {
    final WebAppTypeViewHolder holder;
    final WebAppTypeAdapter adapter;

    WebAppTypeItemClickListener(WebAppTypeViewHolder holder, WebAppTypeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public void onClick(View view) {
        // getX and getY give the view's position inside its parent, including any translation.
        Log.d(GetBrowserWebAppDialogFragment.TAG, "onClick: x->" + view.getX() + ",y->" + view.getY());
        // The position is read when the tap happens, so it matches the category that is currently
        // shown.
        holder.adapter.showTypeSubDialog(view.getX(), view.getY(), this.holder.getAdapterPosition());
    }
}
