/*
 * Row holder for the web app sub-grid. It finds the title, remote image and check image views
 * once, and attaches the click listener that opens the item and the long-click listener that adds
 * it. The selection hooks do nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.widget.recycler.ViewStateListener;
import com.caltelix.get.widget.imageview.HttpImageView;

public class WebAppSubViewHolder extends ViewHolder implements ViewStateListener {

    final WebAppSubAdapter adapter;
    public final TextView title;
    public final HttpImageView pic;
    /**
     * Shown only for items that are already added, as set by bindHolder or by a long press.
     */
    public final ImageView selectedPic;

    public WebAppSubViewHolder(WebAppSubAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.title = itemView.findViewById(R.id.title);
        this.pic = itemView.findViewById(R.id.pic);
        this.selectedPic = itemView.findViewById(R.id.selected_pic);
        itemView.setOnClickListener(new WebAppSubItemClickListener(this, adapter));
        // Both listeners are built once per holder and read the position when triggered, so they
        // stay correct after recycling.
        itemView.setOnLongClickListener(new WebAppSubItemLongClickListener(this, adapter));
    }

    /**
     * Left empty because rows cannot be dragged.
     */
    public void onSelected() {
    }

    public void onCleared() {
    }
}
