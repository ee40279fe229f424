package com.caltelix.get.tab.getbrowser.fragment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;
import com.caltelix.get.widget.imageview.HttpImageView;
import com.caltelix.get.widget.recycler.DragStartListener;
import com.caltelix.get.widget.recycler.ItemClickListener;
import com.caltelix.get.widget.recycler.ItemMoveListener;

import java.util.Collections;

/**
 * The list always ends with one "add" placeholder item. Moves and removals are limited so that it
 * stays last.
 */
public class GetBrowserWebAppAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    final GetBrowserWebAppFragment fragment;
    public String addTag;
    private Context context;
    final DragStartListener touchHelper;
    ItemClickListener itemListener;

    public GetBrowserWebAppAdapter(GetBrowserWebAppFragment getBrowserWebAppFragment, Context context, DragStartListener previewstarthelper) {
        fragment = getBrowserWebAppFragment;
        addTag = "add_btn";
        this.context = context;
        touchHelper = previewstarthelper;
        // Replaces the fragment's item list, so the adapter and fragment share a single list.
        getBrowserWebAppFragment.items = SyncHandle.getRecommendedWebApps();
        // The add placeholder is appended after the recommended apps, making it the last item.
        getBrowserWebAppFragment.items.add(createAddItemInfo());
    }

    @Override
    public int getItemCount() {
        return fragment.items.size();
    }

    public GetBrowserWebAppViewHolder createWebAppViewHolder(ViewGroup viewgroup, int i) {
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.fragment_browser_webapp_item, viewgroup, false);
        return new GetBrowserWebAppViewHolder(this, view);
    }

    public void insertItem(int i, WebAppInfo webappinfo) {
        fragment.items.add(i, webappinfo);
        notifyItemInserted(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        bindViewHolder((GetBrowserWebAppViewHolder) viewholder, i);
    }

    public void bindViewHolder(GetBrowserWebAppViewHolder getwebappviewholder, int i) {
        WebAppInfo webappinfo = (WebAppInfo) fragment.items.get(i);
        // The placeholder is recognised by id 0 together with sort -1, the values
        // createAddItemInfo uses.
        if(webappinfo.getId() == 0 && webappinfo.getSort() == -1) {
            // The placeholder view is not recycled, so its special state never leaks into a normal
            // item.
            getwebappviewholder.setIsRecyclable(false);
            getwebappviewholder.title.setText(webappinfo.getTitle());
            getwebappviewholder.title.setTag(addTag);
            TextView textview = getwebappviewholder.title;
            float f;
            // Hidden (alpha 0) in edit mode and shown otherwise.
            if(fragment.editMode)
                f = 0.0F;
            else
                f = 1.0F;
            textview.setAlpha(f);
            getwebappviewholder.pic.setImageResource(R.drawable.get_add_box);
            HttpImageView httpimageview = getwebappviewholder.pic;
            float f1;
            if(fragment.editMode)
                f1 = 0.0F;
            else
                f1 = 1.0F;
            httpimageview.setAlpha(f1);
            getwebappviewholder.pic.setOnClickListener(fragment.createEditListener());
            // The placeholder never shows a delete icon or a drag handle.
            getwebappviewholder.delete.setAlpha(0.0F);
            getwebappviewholder.handle.setVisibility(View.GONE);
        } else {
            getwebappviewholder.title.setText(webappinfo.getTitle());
            // The tag is cleared because a reused holder may still carry addTag.
            getwebappviewholder.title.setTag("");
            getwebappviewholder.pic.setHttpUrl(webappinfo.getImg());
            getwebappviewholder.pic.setAlpha(1.0F);
            getwebappviewholder.handle.setVisibility(View.VISIBLE);
            getwebappviewholder.handle.setOnTouchListener(new GetBrowserWebAppHandleTouchListener(this, getwebappviewholder));
            getwebappviewholder.delete.setAlpha(0.92F);
            ImageView imageview = getwebappviewholder.delete;
            char c;
            // The char values are 0 (VISIBLE) and 8 (GONE). The delete icon shows only in edit
            // mode.
            if(fragment.editMode)
                c = '\0';
            else
                c = '\b';
            imageview.setVisibility(c);
        }
    }

    public void setItemListener(ItemClickListener itemclicklistener) {
        itemListener = itemclicklistener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        return createWebAppViewHolder(viewgroup, i);
    }

    public WebAppInfo createAddItemInfo() {
        return new WebAppInfo(0L, fragment.getResources().getString(R.string.Add), "", "", -1);
    }

    @Override
    public boolean onItemMove(int i, int j) {
        if (fragment.editMode) {
            // A move onto the last position, the placeholder, is refused. With 5 items, j must be
            // 3 or less.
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

    public boolean removeItem(int i) {
        boolean flag;
        // Refuses negative indexes and the last index, so the placeholder can never be removed.
        if(i >= 0 && fragment.items.size() - 1 > i) {
            fragment.items.remove(i);
            // Notifies through the fragment's adapter field, which is assumed to be this same
            // adapter.
            fragment.adapter.notifyItemRemoved(i);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void onItemSwiped(int i) {
        // Unlike removeItem, this does no bounds check, so a swipe on the placeholder would remove
        // it.
        fragment.items.remove(i);
        notifyItemRemoved(i);
    }
}
