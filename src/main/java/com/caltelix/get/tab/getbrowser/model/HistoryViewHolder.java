/*
 * Finds the title, subtitle and two icon views of a list_item_with_sub_title row once, when the
 * holder is created, and styles them for history. The subtitle is shown, the history icon sits on
 * the left at half opacity and 80% size, and an arrow sits on the right at 60%. Clicks anywhere on
 * the row go to a HistoryClickListener bound to this holder.
 */
package com.caltelix.get.tab.getbrowser.model;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelix.get.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    final HistoryAdapter adapter;
    TextView titleView;
    TextView subTitleView;
    ImageView leftIcon;
    ImageView rightIcon;
    public HistoryViewHolder(HistoryAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        titleView = v.findViewById(R.id.item_title);
        subTitleView = v.findViewById(R.id.item_sub_title);
        subTitleView.setVisibility(View.VISIBLE);
        leftIcon = v.findViewById(R.id.item_icon_left);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setAlpha(0.5f);
        leftIcon.setScaleX(0.8f);
        leftIcon.setScaleY(0.8f);
        leftIcon.setImageResource(R.drawable.get_ic_tab_history);
        rightIcon = v.findViewById(R.id.item_icon_right);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setAlpha(0.5f);
        rightIcon.setScaleX(0.6f);
        rightIcon.setScaleY(0.6f);
        rightIcon.setImageResource(R.drawable.get_ic_arrow_right);
        v.setOnClickListener(new HistoryClickListener(this, adapter));

    }


}
