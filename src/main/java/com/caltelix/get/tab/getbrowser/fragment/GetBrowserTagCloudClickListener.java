/*
 * Tag-cloud click handler that looks up the clicked index in the fragment's tags list and posts
 * that word's text on the default EventBus as a name_open_url message.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.WordInfo;
import com.caltelix.get.widget.tagcloud.OnTagClickListener;

import org.greenrobot.eventbus.EventBus;

class GetBrowserTagCloudClickListener implements OnTagClickListener {
    final GetBrowserTagCloudFragment fragment;

    GetBrowserTagCloudClickListener(GetBrowserTagCloudFragment getBrowserTagCloudFragment) {
        fragment = getBrowserTagCloudFragment;
    }

    @Override
    public void onTagClick(int i) {
        // Throws if i is outside the range of tags or if the element there is not a WordInfo.
        EventBus.getDefault().post(new EventMessage("name_open_url", ((WordInfo) fragment.tags.get(i)).getText()));
    }
}
