package com.caltelix.get.tab.getbrowser.ui;

import android.view.View;

import com.caltelix.get.common.EventMessage;

/**
 * Posts a home event on the event bus, scoped to the browser activity key of the owning bottom
 * toolbar.
 */
class BottomToolBarHomeClickListener implements View.OnClickListener {
    final BottomToolBar toolBar;

    BottomToolBarHomeClickListener(BottomToolBar toolBar) {

        this.toolBar = toolBar;
    }


    @Override
    public void onClick(final View view) {

        org.greenrobot.eventbus.c.a().c(new EventMessage("name_browser_button" + toolBar.browserActivityKey, "browser_home"));

    }
}
