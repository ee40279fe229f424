/*
 * Finds the title and two icon views of a list_item row once per holder and styles them for search
 * words: a search icon on the left at half opacity and 80% size, and an arrow on the right at 60%.
 * No subtitle view is looked up. Clicks on the row go to a SearchClickListener bound to this
 * holder.
 */
package com.caltelix.get.tab.getbrowser.model;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelix.get.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    final SearchAdapter adapter;
    TextView titleView;
    ImageView leftIcon;
    ImageView rightIcon;
    public SearchViewHolder(SearchAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        titleView = v.findViewById(R.id.item_title);
        leftIcon = v.findViewById(R.id.item_icon_left);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setAlpha(0.5f);
        leftIcon.setScaleX(0.8f);
        leftIcon.setScaleY(0.8f);
        leftIcon.setImageResource(R.drawable.get_ic_tab_search);
        rightIcon = v.findViewById(R.id.item_icon_right);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setAlpha(0.5f);
        rightIcon.setScaleX(0.6f);
        rightIcon.setScaleY(0.6f);
        rightIcon.setImageResource(R.drawable.get_ic_arrow_right);

        v.setOnClickListener(new SearchClickListener(this, adapter));
    }

}
