/*
 * As an OnCancelListener, it runs when the dialog is cancelled instead of answered by a button,
 * and it cancels the JsResult so the page is not left waiting.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 对话框被取消时取消JsResult
 */
class JsResultDismissListener implements DialogInterface.OnCancelListener {
    final JsResult result;
    final MiniWebChromeClient owner;

    JsResultDismissListener(MiniWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.result.cancel();
    }
}
