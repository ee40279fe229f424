/*
 * Holds a tab card's title, thumbnail and close button, looked up once from the card view. A tap
 * on the card goes to a TabClickListener and a tap on the close button goes to a TabCloseListener,
 * both bound to this holder.
 */
package com.caltelix.get.tab.getbrowser.model;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.widget.imageview.GetImageView;

public class TabViewHolder extends RecyclerView.ViewHolder {

    final TabsAdapter adapter;
    TextView titleView;
    GetImageView thumbnail;
    ImageButton closeButton;
    public TabViewHolder(TabsAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        titleView = v.findViewById(R.id.browser_page_title);
        thumbnail = v.findViewById(R.id.browser_page_img);
        closeButton = v.findViewById(R.id.browser_page_close);
        v.setOnClickListener(new TabClickListener(this, adapter));
        closeButton.setOnClickListener(new TabCloseListener(this, adapter));
    }


}
