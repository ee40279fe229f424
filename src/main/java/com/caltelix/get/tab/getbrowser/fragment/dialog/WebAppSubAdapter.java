/*
 * Grid adapter for one web app category. Rows come from the fragment's items, and each row shows a
 * title and image. A separate list of recommended web apps, fetched once when the adapter is
 * built, decides which rows appear already added. It tags those titles "1", colours them and shows
 * their check image. Dragging and swiping are not supported.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltelix.get.R;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;
import com.caltelix.get.widget.recycler.ItemMoveListener;

import java.util.List;

public class WebAppSubAdapter extends Adapter implements ItemMoveListener {
    final GetBrowserWebAppTypeSubDialogFragment fragment;
    Context context;
    /**
     * Recommended web apps, read once at construction. It is used only for the membership check in
     * containsId, not as the row source.
     */
    private List items;

    public WebAppSubAdapter(GetBrowserWebAppTypeSubDialogFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        this.items = SyncHandle.getRecommendedWebApps();
    }

    /**
     * Linear scan of the recommended list by id. An empty list returns false.
     */
    private boolean containsId(Long id) {
        int len = this.items.size();
        if (len > 0) {
            for (int i = 0; i < len; ++i) {
                if (((WebAppInfo) this.items.get(i)).getId() == id) {
                    return true;
                }
            }
        }

        return false;
    }

    public int getItemCount() {
        // The count comes from the fragment's items, so rows and the recommended list can differ
        // in size.
        return this.fragment.items.size();
    }

    public WebAppSubViewHolder newHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_browser_webapp_add_type_sub_item, parent, false);
        return new WebAppSubViewHolder(this, itemView);
    }

    public void onBindViewHolder(ViewHolder holder, int pos) {
        this.bindHolder((WebAppSubViewHolder) holder, pos);
    }

    /**
     * Each bind first resets the tag, colour and check image. A recycled holder would otherwise
     * keep the added look of the item it showed before.
     */
    public void bindHolder(WebAppSubViewHolder holder, int pos) {
        WebAppInfo info = (WebAppInfo) this.fragment.items.get(pos);
        holder.title.setText(info.getTitle());
        holder.title.setTag("");
        holder.title.setTextColor(this.fragment.getResources().getColor(R.color.textDark));
        holder.pic.setHttpUrl(info.getImg());
        holder.selectedPic.setVisibility(View.GONE);
        if (this.containsId(info.getId())) {
            // The tag "1" marks an item as added. The long-click listener checks it to skip items
            // that are already added.
            holder.title.setTag("1");
            holder.selectedPic.setVisibility(View.VISIBLE);
            holder.title.setTextColor(this.fragment.getResources().getColor(R.color.linkBtn));
        }

    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.newHolder(parent, viewType);
    }

    /**
     * No-op, because swipe removal is not offered.
     */
    public void onItemSwiped(int pos) {
    }

    public boolean onItemMove(int from, int to) {
        // Returning false refuses every move.
        return false;
    }
}
