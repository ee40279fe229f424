/*
 * Lists saved search words (WordInfo) as single-line rows and deletes them on swipe.
 * createItemViewHolder builds rows from list_item, bindItem shows each word's text, and taps reach
 * the listener given to setListener. A swipe deletes the word from the word DAO, drops it from the
 * list and posts a name_tabmain_search event.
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

public class SearchAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    private Context context;
    private List words;
    ItemClickListener listener;
    /**
     * Fetched from the application's DAO session when the adapter is constructed and used only by
     * onItemSwiped.
     */
    WordDao wordDao = CustomApplication.getDaoSession().getWordDao();

    public SearchAdapter(Context context, List words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public SearchViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_item,
                        parent, false);
        return new SearchViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SearchViewHolder) holder, position);
    }
    public void bindItem(SearchViewHolder holder, int position) {

        WordInfo item = (WordInfo) words.get(position);
        holder.titleView.setText(item.getText());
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
        // Drags are refused: false is returned for any pair of positions.
        return false;
    }

    @Override
    public void onItemSwiped(int position) {
        // The DAO delete comes first, while words.get(position) still returns the swiped word
        // rather than its neighbour.
        wordDao.delete((WordInfo) words.get(position));
        words.remove(position);
        notifyItemRemoved(position);
        // An emptied list adds action_refresh as a third argument to the event; otherwise only
        // action_tagcound_change is posted.
        if (words.size() == 0) {
            EventBus.getDefault().post(new EventMessage("name_tabmain_search", "action_tagcound_change", "action_refresh"));
        } else {
            EventBus.getDefault().post(new EventMessage("name_tabmain_search", "action_tagcound_change"));
        }
    }

}
