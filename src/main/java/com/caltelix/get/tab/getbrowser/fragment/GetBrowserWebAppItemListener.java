/*
 * Item listener for the web-app grid. A tap outside edit mode opens the app's URL by posting a
 * name_open_url event, and a click on the delete icon removes the item through the adapter.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;
import com.caltelix.get.widget.recycler.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

class GetBrowserWebAppItemListener implements ItemClickListener {
    final GetBrowserWebAppFragment fragment;

    GetBrowserWebAppItemListener(GetBrowserWebAppFragment getBrowserWebAppFragment) {
        fragment = getBrowserWebAppFragment;
    }

    @Override
    public void onItemClick(View view, int i) {
        if (!fragment.editMode) {
            WebAppInfo webAppInfo = (WebAppInfo) fragment.items.get(i);
            // Requiring an id above 0 skips the placeholder, whose id is 0, so tapping Add posts
            // nothing.
            if (webAppInfo.getId() > 0) {
                EventBus.getDefault().post(new EventMessage("name_open_url", webAppInfo.getUrl()));
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i) {
        if (view.getId() == R.id.delete) {
            // removeItem refuses the last slot and out-of-range positions such as -1, returning
            // false with no change.
            fragment.adapter.removeItem(i);
        }
    }
}
