package com.caltelix.get.tab.getbrowser.ui;

import android.view.View;

import com.caltelix.get.common.EventMessage;

/**
 * Posts a scan event on the event bus, scoped to the owning top bar's browser activity key.
 */
class TopNavBarScanClickListener implements View.OnClickListener {
    final TopNavBar toolBar;

    TopNavBarScanClickListener(TopNavBar toolBar) {

        this.toolBar = toolBar;
    }


    @Override
    public void onClick(final View view) {

        org.greenrobot.eventbus.c.a().c(new EventMessage("name_browser_button" + toolBar.browserActivityKey, "browser_scan"));

    }
}
