/*
 * Key listener for the JavaScript confirm dialog; it logs each key event and consumes it.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

/**
 * js confirm对话框的按键监听器
 */
class JsConfirmKeyListener implements DialogInterface.OnKeyListener {

    final MiniWebChromeClient owner;

    JsConfirmKeyListener(MiniWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks every key, Back included, as handled, so keys cannot dismiss the
        // dialog and one of its buttons must answer it.
        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
