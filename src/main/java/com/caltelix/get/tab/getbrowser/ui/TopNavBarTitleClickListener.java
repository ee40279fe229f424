/*
 * Posts an EventMessage named "name_browser_button" plus the nav bar's browserActivityKey with
 * action "browser_title" on every click; the key is read at click time.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.view.View;

import com.caltelix.get.common.EventMessage;

import org.greenrobot.eventbus.EventBus;

class TopNavBarTitleClickListener implements View.OnClickListener {
    final TopNavBar toolBar;

    TopNavBarTitleClickListener(TopNavBar toolBar) {

        this.toolBar = toolBar;
    }


    @Override
    public void onClick(final View view) {

        EventBus.getDefault().post(new EventMessage("name_browser_button" + toolBar.browserActivityKey, "browser_title"));

    }
}
