/*
 * Runs 500 ms after a page starts. It sends document.title to the bridge's setTopNavBarTitle,
 * which posts it on EventBus, and skips a null view.
 */
package com.caltelix.get.tab.getbrowser;

import android.webkit.WebView;

class TitleUpdateRunnable implements Runnable {
    final BrowserWebViewClient client;
    final WebView webView;

    TitleUpdateRunnable(BrowserWebViewClient webViewClient, WebView webView) {
        this.client = webViewClient;
        this.webView = webView;
    }

    @Override
    public void run() {
        if (this.webView != null) {
            this.webView.loadUrl("javascript:" + "window.GetBrowserHandler.setTopNavBarTitle(document.title);");
        }
    }
}
