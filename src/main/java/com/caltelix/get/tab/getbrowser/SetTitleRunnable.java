/*
 * Runs after a delay set in onPageStarted and injects JavaScript that asks the page's
 * GetBrowserHandler bridge to set the mini navigation bar title to document.title.
 */
package com.caltelix.get.tab.getbrowser;

import android.webkit.WebView;

class SetTitleRunnable implements Runnable {
    final MiniWebViewClient client;
    final WebView view;

    SetTitleRunnable(MiniWebViewClient client, WebView view) {
        this.client = client;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            view.loadUrl("javascript:" + "window.GetBrowserHandler.setMiniTopNavBarTitle(document.title);");
        }
    }
}
