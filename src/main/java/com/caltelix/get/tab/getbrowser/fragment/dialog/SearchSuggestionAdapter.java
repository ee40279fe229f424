/*
 * Recycler adapter showing search suggestion strings, one list_item row each. The list passed in
 * is held by reference, so getItemCount and binding read its current contents on each call.
 * bindItem sets the row title and pads the last row at the bottom. Moves and swipes arrive through
 * ItemMoveListener but change nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltelix.get.R;
import com.caltelix.get.widget.recycler.ItemClickListener;
import com.caltelix.get.widget.recycler.ItemMoveListener;

import java.util.List;

public class SearchSuggestionAdapter extends Adapter implements ItemMoveListener {
    private List items;
    ItemClickListener itemClickListener;
    private Context context;
    final GetBrowserSearchDialogFragment fragment;

    public SearchSuggestionAdapter(GetBrowserSearchDialogFragment fragment, Context context, List items){
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public SuggestionViewHolder newHolder(ViewGroup parent, int i) {
        return new SuggestionViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        bindItem((SuggestionViewHolder) holder, i);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return newHolder(parent, i);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false refuses every move, so rows keep their order.
        return false;
    }

    @Override
    public void onItemSwiped(int position) {

    }

    public void bindItem(SuggestionViewHolder holder, int position) {
        String item = (String) this.items.get(position);
        holder.title.setText(item);
        // Reset to 0 for every row other than the last, because a recycled holder may still carry
        // the padding from an earlier last row.
        int marginBottom = 0;
        if(position == getItemCount() - 1){
            // Example: with 5 items only position 4 gets the keyBoardToolHeight padding, the
            // dimension cut to whole pixels.
            marginBottom = (int) this.fragment.getResources().getDimension(R.dimen.keyBoardToolHeight);
        }
        holder.itemView.setPadding(0, 0, 0, marginBottom);
    }

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }
}
