/*
 * The positive button of the same dialog; clicking it calls proceed on the stored SslErrorHandler,
 * so the WebView continues loading despite the certificate error.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final BrowserWebViewClient client;
    final SslErrorHandler handler;

    SslProceedListener(BrowserWebViewClient webViewClient, SslErrorHandler sslErrorHandler) {
        this.client = webViewClient;
        this.handler = sslErrorHandler;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        this.handler.proceed();
    }
}
