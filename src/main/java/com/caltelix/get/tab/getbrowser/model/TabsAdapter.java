/*
 * Builds one tab card for each web view in CustomApplication.webViews, the list it counts, binds
 * from and removes from. bindItem highlights the tab at CustomApplication.currentIndex and shows
 * either the live bitmap or a PNG saved in the app's files directory. Swipes go through closeTab,
 * which drops the tab and posts name_tabs_list_item_delete_all once none remain.
 */
package com.caltelix.get.tab.getbrowser.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.common.FileTypes;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;
import com.caltelix.get.widget.recycler.ItemClickListener;
import com.caltelix.get.widget.recycler.ItemMoveListener;

import org.greenrobot.eventbus.EventBus;

class TabsAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    private Context context;
    ItemClickListener listener;
    /**
     * bindItem reads this pager's showFromMain flag to choose where the current tab's thumbnail
     * comes from.
     */
    final TabsListViewPager pager;

    public TabsAdapter(TabsListViewPager pager, Context context) {
        this.pager = pager;
        this.context = context;
    }

    // 读取保存的页面缩略图，空白页共用一张图片
    private Bitmap loadPageImage(String currentPageImgKey, String url) {
        // For example, key "k1" reads <filesDir>/k1.png. decodeFile returns null when the file is
        // missing or cannot be decoded, and callers then leave the thumbnail empty.
        String imgName = currentPageImgKey + ".png";
        String path = context.getFilesDir().getPath() + "/" + imgName;
        if ("about:blank".equals(url)) {
            // 空白页pic
            path = context.getFilesDir().getPath() + "/" + "about:blank" + ".png";
        }
        return BitmapFactory.decodeFile(path);
    }

    @Override
    public int getItemCount() {
        return CustomApplication.webViews.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TabViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.fragment_browser_tab_dialog_item,
                        parent, false);
        return new TabViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TabViewHolder) holder, position);
    }

    public void bindItem(TabViewHolder holder, int position) {
        GetBrowserWebView item = (GetBrowserWebView) CustomApplication.webViews.get(position);
        // The colour, tag and image are reset first because holders are recycled; otherwise a card
        // could keep the highlight or thumbnail of the tab it showed before.
        holder.titleView.setTextColor(Color.WHITE);
        holder.titleView.setTag(null);
        holder.thumbnail.setImageBitmap(null);
        // Any exception while a thumbnail is loaded or set is logged and skipped, so the title
        // below is still set.
        try {
            if (position == CustomApplication.currentIndex) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.linkBtn_light));
                holder.titleView.setTag("current");
                // A saved PNG is used when the list was opened from the main screen or no live
                // bitmap exists; otherwise the in-memory currentWebViewPic is shown.
                if (pager.showFromMain || CustomApplication.currentWebViewPic == null) {
                    if (null != item.getPageImgKey()) {
                        Bitmap bitmap = loadPageImage(item.getPageImgKey(), item.getUrl());
                        if (null != bitmap) {
                            holder.thumbnail.setImageBitmap(bitmap);
                        }
                    }
                } else {
                    try {
                        holder.thumbnail.setImageBitmap(CustomApplication.currentWebViewPic);
                    } catch (Exception e) {
                        Log.d("TabsListViewPager", "onBindViewHolder: CustomApplication.currentWebViewPic->Exception" + e);
                    }
                }
            } else {
                if (null != item.getPageImgKey()) {
                    Bitmap bitmap = loadPageImage(item.getPageImgKey(), item.getUrl());
                    if (null != bitmap) {
                        holder.thumbnail.setImageBitmap(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("TabsListViewPager", "onBindViewHolder: " + e);
        }
        // With a null or empty title, about:blank shows the new-tab label and any other page shows
        // its URL; an untitled page at "u" shows "u".
        if (null == item.getTitle() || item.getTitle().equals("")) {
            if ("about:blank".equals(item.getUrl())) {
                holder.titleView.setText(context.getResources().getString(R.string.browser_new_tab));
            } else {
                holder.titleView.setText(item.getUrl());
            }
        } else {
            holder.titleView.setText(item.getTitle());
        }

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

    public void removeItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onItemSwiped(int position) {
        closeTab(position);
    }

    public void closeTab(int position) {
        // FileTypes.removeTab gets the position while webViews still holds the tab there; the list
        // removal comes before notifyItemRemoved so RecyclerView finds the count already one
        // lower.
        FileTypes.removeTab(context, position);
        CustomApplication.webViews.remove(position);
        notifyItemRemoved(position);
        if (CustomApplication.webViews.size() == 0) {
            EventBus.getDefault().post(new EventMessage("name_tabs_list_item_delete_all", ""));
        }
    }

}
