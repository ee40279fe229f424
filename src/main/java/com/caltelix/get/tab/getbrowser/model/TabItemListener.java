/*
 * Turns taps on tab cards into selection events on the default EventBus and turns close requests
 * into pager.adapter.closeTab calls. Both paths go through the TabsListViewPager given at
 * construction.
 */
package com.caltelix.get.tab.getbrowser.model;

import android.os.Handler;
import android.view.View;

import com.caltelix.get.common.EventMessage;
import com.caltelix.get.widget.recycler.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

class TabItemListener implements ItemClickListener {
    final TabsListViewPager pager;

    TabItemListener(TabsListViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onItemClick(View v, int position) {
        // When the list was opened from the main screen, the browser tab and the list item are
        // both selected at once, without scrolling.
        if (pager.showFromMain) {
            EventBus.getDefault().post(new EventMessage("name_tabmain_search", "action_select_browser_tab", String.valueOf(position)));
            EventBus.getDefault().post(new EventMessage("name_tabs_list_item_select", String.valueOf(position)));
        } else {
            // A tap on the pager's current card selects it at once; any other card is scrolled to
            // first and selected 200 ms later by a PostSelectRunnable posted on this thread's
            // looper.
            if (position == pager.pager.getCurrentPosition()) {
                EventBus.getDefault().post(new EventMessage("name_tabs_list_item_select", String.valueOf(position)));
            } else {
                pager.pager.scrollToPage(position);
                new Handler().postDelayed(new PostSelectRunnable(this, position), 200);
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        pager.adapter.closeTab(position);
    }
}
