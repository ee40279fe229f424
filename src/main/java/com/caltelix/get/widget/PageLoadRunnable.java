/*
 * Runs after a page finishes loading and, when the client's CustomWebView has javascript set,
 * loads that script into the page as a javascript: URL.
 */
package com.caltelix.get.widget;

import android.webkit.WebView;

/**
 * Injects the web view's javascript into the loaded page.
 */

class PageLoadRunnable implements Runnable{

    final CustomWebViewClient client;

    final WebView webView;

    PageLoadRunnable(CustomWebViewClient client, WebView webView){
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void run() {

        if(webView !=null) {
            // The script is read when the runnable runs, not when it was scheduled, so a value
            // changed during the delay is the one injected.
            if (client.webView.javascript != null) {
                webView.loadUrl("javascript:"+client.webView.javascript);
            }
        }

    }
}
