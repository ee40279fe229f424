/*
 * RecyclerView adapter for the browser's web-app grid; its data list lives on the fragment as
 * fragment.items, not in the adapter. The constructor replaces that list with the recommended apps
 * from SyncHandle and appends one placeholder Add entry, which has to stay in the last slot. For
 * that reason moves into the last slot and removals of it are refused. Binding reads
 * fragment.editMode to hide or show the placeholder, the delete icons and the drag handles. The
 * ItemMoveListener callbacks reorder or drop entries and send the matching notify calls.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltelix.get.R;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;
import com.caltelix.get.widget.recycler.DragStartListener;
import com.caltelix.get.widget.recycler.ItemClickListener;
import com.caltelix.get.widget.recycler.ItemMoveListener;

import java.util.Collections;

public class GetBrowserWebAppAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    final GetBrowserWebAppFragment fragment;
    /**
     * Set as the tag of the placeholder's title view so it can be told apart from real items,
     * whose titles get an empty tag.
     */
    public String addTag;
    private Context context;
    final DragStartListener touchHelper;
    /**
     * Set through setItemListener. The view holders' click listeners check it for null before
     * calling it.
     */
    ItemClickListener itemListener;

    public GetBrowserWebAppAdapter(GetBrowserWebAppFragment getBrowserWebAppFragment, Context context, DragStartListener dragStartListener) {
        fragment = getBrowserWebAppFragment;
        addTag = "add_btn";
        this.context = context;
        touchHelper = dragStartListener;
        // Replaces whatever list the fragment held. The placeholder is appended right after so it
        // ends up last.
        getBrowserWebAppFragment.items = SyncHandle.getRecommendedWebApps();
        getBrowserWebAppFragment.items.add(createAddItemInfo());
    }

    @Override
    public int getItemCount() {
        return fragment.items.size();
    }

    public GetBrowserWebAppViewHolder createWebAppViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_browser_webapp_item, parent, false);
        return new GetBrowserWebAppViewHolder(this, view);
    }

    /**
     * Inserting at items.size() would put the new item after the placeholder.
     */
    public void insertItem(int position, WebAppInfo item) {
        fragment.items.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GetBrowserWebAppViewHolder) holder, position);
    }

    public void bindViewHolder(GetBrowserWebAppViewHolder holder, int position) {
        WebAppInfo webAppInfo = (WebAppInfo) fragment.items.get(position);
        // Id 0 together with sort -1 marks the placeholder built by createAddItemInfo.
        if(webAppInfo.getId() == 0 && webAppInfo.getSort() == -1) {
            // The placeholder's holder is never recycled, so it is not reused for a normal item.
            holder.setIsRecyclable(false);
            holder.title.setText(webAppInfo.getTitle());
            holder.title.setTag(addTag);
            // In edit mode the placeholder is fully transparent, but it is still laid out and
            // keeps its click listener.
            float titleAlpha;
            if(fragment.editMode)
                titleAlpha = 0.0F;
            else
                titleAlpha = 1.0F;
            holder.title.setAlpha(titleAlpha);
            holder.pic.setImageResource(R.drawable.get_add_box);
            float picAlpha;
            if(fragment.editMode)
                picAlpha = 0.0F;
            else
                picAlpha = 1.0F;
            holder.pic.setAlpha(picAlpha);
            holder.pic.setOnClickListener(fragment.createEditListener());
            // The placeholder never shows a delete icon or a drag handle.
            holder.delete.setAlpha(0.0F);
            holder.handle.setVisibility(View.GONE);
        } else {
            holder.title.setText(webAppInfo.getTitle());
            // Clears the tag so the title is not taken for the placeholder.
            holder.title.setTag("");
            holder.pic.setHttpUrl(webAppInfo.getImg());
            holder.pic.setAlpha(1.0F);
            holder.handle.setVisibility(View.VISIBLE);
            holder.handle.setOnTouchListener(new GetBrowserWebAppHandleTouchListener(this, holder));
            holder.delete.setAlpha(0.92F);
            int deleteVisibility;
            // The delete icon shows only in edit mode.
            if(fragment.editMode)
                deleteVisibility = View.VISIBLE;
            else
                deleteVisibility = View.GONE;
            holder.delete.setVisibility(deleteVisibility);
        }
    }

    public void setItemListener(ItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWebAppViewHolder(parent, viewType);
    }

    /**
     * The 0L id and the -1 sort are the values bindViewHolder checks through getId and getSort to
     * recognise this entry.
     */
    public WebAppInfo createAddItemInfo() {
        return new WebAppInfo(0L, fragment.getResources().getString(R.string.Add), "", "", -1);
    }

    /**
     * Swaps only in edit mode and only when target j is before the last slot, so nothing can land
     * on the placeholder. Example: with 5 items (4 apps plus Add), j may be 0 to 3, while j = 4
     * returns false and nothing moves. Returns true after a swap and false otherwise.
     */
    @Override
    public boolean onItemMove(int i, int j) {
        if (fragment.editMode) {
            if(j < fragment.items.size() - 1) {
                Collections.swap(fragment.items, i, j);
                notifyItemMoved(i, j);
                return fragment.editMode;
            } else {
                return false;
            }
        } else {
            return fragment.editMode;
        }
    }

    /**
     * Removes index i only when 0 <= i < size - 1, so the placeholder in the last slot can't be
     * removed. With 5 items, i = 4 or i = -1 returns false and nothing changes. Notifies through
     * fragment.adapter rather than this.
     */
    public boolean removeItem(int i) {
        boolean flag;
        if(i >= 0 && fragment.items.size() - 1 > i) {
            fragment.items.remove(i);
            fragment.adapter.notifyItemRemoved(i);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Removes without the range and placeholder check that removeItem makes, and regardless of
     * edit mode.
     */
    @Override
    public void onItemSwiped(int i) {
        fragment.items.remove(i);
        notifyItemRemoved(i);
    }
}
