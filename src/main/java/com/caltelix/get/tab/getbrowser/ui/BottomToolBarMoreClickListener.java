/*
 * Posts an EventMessage named "name_browser_button" plus the toolbar's browserActivityKey with
 * action "browser_more" on every click; the key is read at click time, not construction.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.view.View;

import com.caltelix.get.common.EventMessage;

import org.greenrobot.eventbus.EventBus;

class BottomToolBarMoreClickListener implements View.OnClickListener {
    final BottomToolBar toolBar;

    BottomToolBarMoreClickListener(BottomToolBar toolBar) {

        this.toolBar = toolBar;
    }


    @Override
    public void onClick(final View view) {

        EventBus.getDefault().post(new EventMessage("name_browser_button" + toolBar.browserActivityKey, "browser_more"));

    }
}
