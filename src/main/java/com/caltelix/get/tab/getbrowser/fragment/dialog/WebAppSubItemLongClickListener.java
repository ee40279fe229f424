/*
 * Adds a web app to the recommended list on a long press. It marks the title with tag "1" and
 * highlights it, shows the check image, and posts a "name_recommend"/"action_recommend_add" event
 * with the item's JSON. It then shows a toast, stores the tips key as true in settings and hides
 * the tips view.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.common.JsonUtil;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;

import org.greenrobot.eventbus.EventBus;

//长按时的事件监听器
class WebAppSubItemLongClickListener implements View.OnLongClickListener {
    final WebAppSubViewHolder holder;
    final WebAppSubAdapter adapter;

    WebAppSubItemLongClickListener(WebAppSubViewHolder viewHolder, WebAppSubAdapter subAdapter) {
        this.holder = viewHolder;
        this.adapter = subAdapter;
    }

    public boolean onLongClick(View view) {
        Log.d(GetBrowserWebAppTypeSubDialogFragment.TAG, "onLongClick: ");
        // The title is found inside the pressed item view, which is the same view bindHolder tags.
        TextView title = view.findViewById(R.id.title);
        // Both "1" literals are the same interned string, so an item that bindHolder or an earlier
        // long press tagged skips everything below.
        if (title.getTag() != "1") {
            title.setTag("1");
            title.setTextColor(this.holder.adapter.fragment.getResources().getColor(R.color.linkBtn));
            ImageView selectedPic = view.findViewById(R.id.selected_pic);
            selectedPic.setVisibility(View.VISIBLE);
            WebAppInfo info = (WebAppInfo) this.holder.adapter.fragment.items.get(this.holder.getAdapterPosition());
            //传递到事件处理
            EventBus.getDefault().post(new EventMessage("name_recommend", "action_recommend_add", JsonUtil.toJson(info)));


            String tips = this.holder.adapter.fragment.getResources().getString(R.string.browser_webapp_add_success_tips);
            // The item title replaces "%s" in the template. A title "News" with a template "%s
            // added" gives "News added".
            Toast.makeText(this.holder.adapter.context, tips.replace("%s", info.getTitle()), Toast.LENGTH_SHORT).show();
            //修改记录
            CustomApplication.settings.putBoolean(this.holder.adapter.fragment.tipsKey, true);
            // The tips stay hidden once an item has been added.
            this.holder.adapter.fragment.tips.setVisibility(View.GONE);
        }

        // Always returns true, so a long press, even on an added item, never also fires a click.
        return true;
    }
}
