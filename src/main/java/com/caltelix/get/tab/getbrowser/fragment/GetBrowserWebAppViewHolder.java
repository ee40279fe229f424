/*
 * View holder for one web-app grid cell. It finds the title, picture, drag handle and delete views
 * in the inflated item layout. It wires the item's click and long-click listeners and the delete
 * icon's click listener, each holding this holder and the adapter. onSelected and onCleared, from
 * ViewStateListener, enlarge the cell while it is picked up and restore its size afterwards.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.widget.imageview.HttpImageView;
import com.caltelix.get.widget.recycler.ViewStateListener;

public class GetBrowserWebAppViewHolder extends RecyclerView.ViewHolder implements ViewStateListener {
    final GetBrowserWebAppAdapter adapter;
    public final ImageView delete;
    public final ImageView handle;
    public final HttpImageView pic;
    public final TextView title;

    public GetBrowserWebAppViewHolder(GetBrowserWebAppAdapter getBrowserWebAppAdapter, View view) {
        super(view);
        adapter = getBrowserWebAppAdapter;
        title = view.findViewById(R.id.title);
        pic = view.findViewById(R.id.pic);
        handle = view.findViewById(R.id.handle);
        delete = view.findViewById(R.id.delete);
        // Listeners are attached once per holder. They read the adapter position at event time, so
        // a recycled holder does not act on a stale index.
        view.setOnLongClickListener(new GetBrowserWebAppItemLongClickListener(this, getBrowserWebAppAdapter));
        view.setOnClickListener(new GetBrowserWebAppItemClickListener(this, getBrowserWebAppAdapter));
        delete.setOnClickListener(new GetBrowserWebAppDeleteClickListener(this, getBrowserWebAppAdapter));
    }

    @Override
    public void onSelected() {
        // A factor of 1.2 scales the cell to 120% on both axes; onCleared puts it back to 1.0.
        itemView.setScaleY(1.2F);
        itemView.setScaleX(1.2F);
    }

    @Override
    public void onCleared() {
        itemView.setScaleY(1.0F);
        itemView.setScaleX(1.0F);
    }
}
