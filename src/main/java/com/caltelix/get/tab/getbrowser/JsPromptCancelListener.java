/*
 * Cancels a JavaScript prompt when its dialog's cancel button is pressed, so the page's prompt()
 * call returns null.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
    /**
     * A prompt result is answered once, either here by cancel or by JsPromptConfirmListener with
     * the typed text.
     */
    final JsPromptResult result;
    final MiniWebChromeClient owner;

    JsPromptCancelListener(MiniWebChromeClient owner, JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
