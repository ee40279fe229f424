/*
 * Negative button of the SSL error dialog. It calls cancel on the SslErrorHandler, which stops
 * loading the page whose certificate check failed.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * SSL取消监听器
 */
class MiniSslCancelListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final MiniWebViewClient client;

    MiniSslCancelListener(MiniWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
    }
}
