/*
 * Posts an EventMessage named "name_browser_button" plus the nav bar's browserActivityKey with
 * action "browser_engine" on every click; the key is read at click time, not construction.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.view.View;

import com.caltelix.get.common.EventMessage;

import org.greenrobot.eventbus.EventBus;

class TopNavBarEngineClickListener implements View.OnClickListener {
    final TopNavBar toolBar;

    TopNavBarEngineClickListener(TopNavBar toolBar) {

        this.toolBar = toolBar;
    }


    @Override
    public void onClick(final View view) {

        EventBus.getDefault().post(new EventMessage("name_browser_button" + toolBar.browserActivityKey, "browser_engine"));

    }
}
