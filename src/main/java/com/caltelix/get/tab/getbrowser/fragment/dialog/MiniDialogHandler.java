/*
 * Handler that sets the web view's mini top bar title from the fragment's title when a message
 * with what equal to 0 arrives; any other message is ignored.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.os.Handler;
import android.os.Message;

class MiniDialogHandler extends Handler {
    final GetBrowserMiniDialogFragment fragment;

    MiniDialogHandler(GetBrowserMiniDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.fragment.webView.setMiniTopNavBarTitle(this.fragment.title);
        }
    }
}
