package com.caltelix.get.tab.getbrowser;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.caltelix.get.R;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserMiniDialogFragment;

/**
 * Chrome client of the mini browser: shows the page's JS alert, confirm and prompt as dialogs and
 * feeds the page's progress to the mini dialog's progress bar.
 */
class MiniWebChromeClient extends WebChromeClient {
    final GetBrowserMiniWebView webView;

    MiniWebChromeClient(GetBrowserMiniWebView webView) {
        this.webView = webView;
    }

    /**
     * The bar hides once the page reaches 100.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // progressBar is a static field on the dialog class, and the null check skips updates
        // while it is unset.
        if (GetBrowserMiniDialogFragment.progressBar != null) {
            GetBrowserMiniDialogFragment.progressBar.setProgress(newProgress);
            // With progress 40 the bar shows; at 100 it hides.
            GetBrowserMiniDialogFragment.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * OK confirms; backing out of the dialog cancels.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Once true is returned, result must get confirm or cancel, or the page's script stays
        // blocked. The cancel listener answers when the user backs out.
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(R.string.OK, new JsResultConfirmListener(this, result))
                .setOnCancelListener(new JsResultDismissListener(this, result))
                .show();
        // Returning true tells the web view that this client shows the dialog, so it shows none of
        // its own.
        return true;
    }

    /**
     * Only OK or Cancel answers: keys are swallowed and the dialog cannot be cancelled.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(R.string.OK, new JsResultConfirmListener(this, result))
                .setNegativeButton(R.string.Cancel, new JsResultCancelListener(this, result))
                .setOnKeyListener(new JsConfirmKeyListener(this))
                .setCancelable(false)
                .show();
        return true;
    }

    /**
     * The input starts with the page's default value; OK returns the text typed, Cancel cancels.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        EditText editText = new EditText(view.getContext());
        // A single-line field keeps newlines out of the text returned to the page.
        editText.setSingleLine(true);
        // A null defaultValue shows as an empty field.
        editText.setText(defaultValue);
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setView(editText)
                .setPositiveButton(R.string.OK, new JsPromptConfirmListener(this, result, editText))
                .setNegativeButton(R.string.Cancel, new JsPromptCancelListener(this, result))
                .setCancelable(false)
                .show();
        return true;
    }
}
