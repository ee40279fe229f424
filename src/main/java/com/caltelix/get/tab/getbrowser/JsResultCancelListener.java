/*
 * Answers a JavaScript alert or confirm with cancel when the dialog's negative button is clicked,
 * so a confirm() call on the page returns false.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JsResult的取消监听器
 */
class JsResultCancelListener implements DialogInterface.OnClickListener {

    final JsResult result;
    final MiniWebChromeClient owner;

    JsResultCancelListener(MiniWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
