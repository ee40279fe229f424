/*
 * Answers a JavaScript alert or confirm with confirm when the dialog's positive button is clicked,
 * so confirm() returns true and the page's script goes on.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JsResult的确认监听器
 */
class JsResultConfirmListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final MiniWebChromeClient owner;

    JsResultConfirmListener(MiniWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
