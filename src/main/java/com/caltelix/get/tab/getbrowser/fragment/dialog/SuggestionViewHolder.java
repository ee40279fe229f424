/*
 * Row holder for the search suggestion list. It finds the title and right-hand icon views once,
 * styles the icon as a dimmed, shrunken arrow, and attaches a SuggestionClickListener that reports
 * taps back through the adapter.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelix.get.R;

/**
 * 自定义一个viewholder
 */
public class SuggestionViewHolder extends ViewHolder {

    //标题
    TextView title;
    //右侧图标
    ImageView icon;
    //显示的适配器
    final SearchSuggestionAdapter adapter;

    public SuggestionViewHolder(final SearchSuggestionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        title = itemView.findViewById(R.id.item_title);
        icon = itemView.findViewById(R.id.item_icon_right);
        // Every row gets the same arrow at half opacity and 60% size. Binding only needs to set
        // the title.
        icon.setVisibility(View.VISIBLE);
        icon.setAlpha(0.5f);
        icon.setScaleX(0.6f);
        icon.setScaleY(0.6f);
        icon.setImageResource(R.drawable.get_ic_arrow_right);
        // Attached once per holder. Because holders are recycled, the listener looks up the
        // position at click time.
        itemView.setOnClickListener(new SuggestionClickListener(this, adapter));
    }

}
