/*
 * Handler that opens a browser dialog for the fragment's current pendingUrl. Message 0 opens the
 * full dialog without the tabs list, message 1 opens the mini dialog, and any other code is
 * ignored.
 */
package com.caltelix.get.fragment;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final TabMainSearchFragment fragment;

    SearchHandler(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)  {
        if (msg.what == 0) {
            fragment.showBrowserDialog(fragment.pendingUrl, false);
        }else if(msg.what == 1){
            fragment.showMiniBrowserDialog(fragment.pendingUrl);
        }
    }
}
