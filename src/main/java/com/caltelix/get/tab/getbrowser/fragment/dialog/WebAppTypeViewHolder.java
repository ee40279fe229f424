/*
 * Row holder for the web app category grid. It finds the title and the four image views that
 * bindHolder fills from named drawables, and attaches the click listener that opens the category's
 * sub-dialog. The selection hooks do nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.widget.recycler.ViewStateListener;
import com.caltelix.get.widget.imageview.HttpImageView;

public class WebAppTypeViewHolder extends ViewHolder implements ViewStateListener {

    final WebAppTypeAdapter adapter;
    public final TextView title;
    public final HttpImageView pic0;
    public final HttpImageView pic1;
    public final HttpImageView pic2;
    /**
     * pic0 to pic3 match suffixes 0 to 3 of the drawable names.
     */
    public final HttpImageView pic3;

    public WebAppTypeViewHolder(WebAppTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.title = itemView.findViewById(R.id.title);
        this.pic0 = itemView.findViewById(R.id.pic0);
        this.pic1 = itemView.findViewById(R.id.pic1);
        this.pic2 = itemView.findViewById(R.id.pic2);
        this.pic3 = itemView.findViewById(R.id.pic3);
        // Attached once per holder, with the position read at click time.
        itemView.setOnClickListener(new WebAppTypeItemClickListener(this, adapter));
    }

    /**
     * Left empty because rows cannot be dragged.
     */
    public void onSelected() {
    }

    public void onCleared() {
    }
}
