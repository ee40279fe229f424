/*
 * Handles messages for the browser dialog. Message 0 copies the fragment's pageTitle into the web
 * view container's top bar title, and any other message code is ignored.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.os.Handler;
import android.os.Message;

class TopNavTitleHandler extends Handler {
    final GetBrowserDialogFragment fragment;

    TopNavTitleHandler(GetBrowserDialogFragment GetBrowserFragment) {
        super();
        fragment = GetBrowserFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            fragment.webViewContainer.setTopNavBarTitle(fragment.pageTitle);
        }
    }
}
