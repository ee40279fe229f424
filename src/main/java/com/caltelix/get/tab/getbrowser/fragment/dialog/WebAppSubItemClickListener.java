/*
 * Opens a web app's URL when its grid item is tapped. It posts a "name_open_url" event carrying
 * the URL on the default EventBus, and does this only for items whose id is positive.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.util.Log;
import android.view.View;

import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;

import org.greenrobot.eventbus.EventBus;

//对网址项的点击事件监听器
class WebAppSubItemClickListener implements View.OnClickListener {
    final WebAppSubViewHolder holder;
    final WebAppSubAdapter adapter;

    WebAppSubItemClickListener(WebAppSubViewHolder viewHolder, WebAppSubAdapter subAdapter) {
        this.holder = viewHolder;
        this.adapter = subAdapter;
    }

    public void onClick(View view) {
        Log.d(GetBrowserWebAppTypeSubDialogFragment.TAG, "onClick: ");
        // The item is looked up in the fragment's items at the holder's current position.
        WebAppInfo info = (WebAppInfo) this.holder.adapter.fragment.items.get(this.holder.getAdapterPosition());
        // Items with an id of zero or below are ignored.
        if (info.getId() > 0) {
            // Word list taps post the same event name, so one subscriber opens URLs from both
            // sources.
            EventBus.getDefault().post(new EventMessage("name_open_url", info.getUrl()));
        }

    }
}
