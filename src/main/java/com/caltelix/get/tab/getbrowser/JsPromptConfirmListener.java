/*
 * Completes a JavaScript prompt with the text in the dialog's EditText; the page's prompt() call
 * then returns that text.
 */
package com.caltelix.get.tab.getbrowser;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptConfirmListener implements DialogInterface.OnClickListener {
    final JsPromptResult result;
    final EditText editText;
    final MiniWebChromeClient owner;

    JsPromptConfirmListener(MiniWebChromeClient owner, JsPromptResult result, EditText editText) {
        this.owner = owner;
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read at click time, so every edit up to the click counts, and an empty field
        // confirms "" instead of cancelling.
        this.result.confirm(this.editText.getText().toString());
    }
}
