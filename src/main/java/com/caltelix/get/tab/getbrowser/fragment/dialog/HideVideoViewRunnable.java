/*
 * When run, leaves the browser dialog's custom video view through its video chrome client, and
 * does nothing when no client is set.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

class HideVideoViewRunnable implements Runnable {
    final GetBrowserDialogFragment fragment;

    HideVideoViewRunnable(GetBrowserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.videoChromeClient != null) {
            fragment.videoChromeClient.onHideCustomView();
        }
    }
}
