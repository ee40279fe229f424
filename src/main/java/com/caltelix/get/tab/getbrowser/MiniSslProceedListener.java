/*
 * Positive button of the SSL error dialog. It calls proceed on the SslErrorHandler, so the WebView
 * goes on loading the page despite the certificate error.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * SSL信任证书监听器
 */
class MiniSslProceedListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final MiniWebViewClient client;

    MiniSslProceedListener(MiniWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.proceed();
    }
}
