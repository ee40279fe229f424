/*
 * The negative button of the certificate-error dialog built in BrowserWebViewClient; clicking it
 * calls cancel on the stored SslErrorHandler, which stops the pending load.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final BrowserWebViewClient client;
    final SslErrorHandler handler;

    SslCancelListener(BrowserWebViewClient webViewClient, SslErrorHandler sslErrorHandler) {
        this.client = webViewClient;
        this.handler = sslErrorHandler;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        this.handler.cancel();
    }
}
