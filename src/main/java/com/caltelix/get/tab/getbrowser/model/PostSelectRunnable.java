/*
 * When run, posts a name_tabs_list_item_select event on the default EventBus whose payload is the
 * stored tab position as a decimal string, so 3 becomes "3".
 */
package com.caltelix.get.tab.getbrowser.model;

import com.caltelix.get.common.EventMessage;

import org.greenrobot.eventbus.EventBus;

class PostSelectRunnable implements Runnable {
    final TabItemListener owner;
    final int position;

    PostSelectRunnable(TabItemListener owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new EventMessage("name_tabs_list_item_select", String.valueOf(position)));
    }
}
