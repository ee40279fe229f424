/*
 * Shows favorite entries, stored as HistoryInfo records, as title-and-URL rows and deletes them on
 * swipe. createItemViewHolder builds each row holder, bindItem fills it, and taps reach the
 * listener given to setListener. A swipe removes the record from the favorite DAO, then from the
 * list, then posts a name_favorite_changed event on the EventBus.
 */
package com.caltelix.get.tab.getbrowser.model;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.widget.recycler.ItemClickListener;
import com.caltelix.get.widget.recycler.ItemMoveListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavoriteAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    protected Context context;
    protected List items;
    ItemClickListener listener;
    /**
     * Fetched from the application's DAO session when the adapter is constructed; onItemSwiped
     * deletes through it.
     */
    FavoriteDao favoriteDao = CustomApplication.getDaoSession().getFavoriteDao();

    public FavoriteAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public FavoriteViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_item_with_sub_title,
                        parent, false);
        return new FavoriteViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FavoriteViewHolder) holder, position);
    }

    /**
     * A row whose URL is about:blank shows the localized new-tab label instead of its stored
     * title. For example, a blank entry titled "x" shows the new-tab string above "about:blank".
     */
    public void bindItem(FavoriteViewHolder holder, int position) {

        HistoryInfo item = (HistoryInfo) items.get(position);
        String title = item.getTitle();
        if (item.getUrl().equals("about:blank")) {
            title = context.getResources().getString(R.string.browser_new_tab);
        }
        holder.titleView.setText(title);
        holder.subTitleView.setText(item.getUrl());
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onItemSwiped(int position) {
        // Delete from the DAO first, while items.get(position) still returns the swiped entry;
        // removing it from the list first would delete its neighbour or go out of range.
        favoriteDao.delete((HistoryInfo) items.get(position));
        items.remove(position);
        notifyItemRemoved(position);
        // The event carries action_refresh only when the last favorite was just removed; otherwise
        // its action is an empty string.
        if (items.size() == 0) {
            EventBus.getDefault().post(new EventMessage("name_favorite_changed", "action_refresh"));
        } else {
            EventBus.getDefault().post(new EventMessage("name_favorite_changed", ""));
        }
    }

}
