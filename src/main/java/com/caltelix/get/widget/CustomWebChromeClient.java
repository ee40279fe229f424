/*
 * Chrome client for CustomWebView that logs console messages and page titles, opens new windows in
 * a fresh CustomWebView, asks the user through a dialog before answering a page's geolocation
 * request, and manages full-screen custom views. It shares state with its web view through the
 * customView and customViewCallback fields: onShowCustomView hides the web view and records the
 * view and callback, and onHideCustomView hides that view, clears the field, notifies the callback
 * and shows the web view again. The remaining overrides only defer to the base class.
 */
package com.caltelix.get.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CustomWebChromeClient extends WebChromeClient {
    final CustomWebView webView;
    private final String tag;

    CustomWebChromeClient(CustomWebView customWebView) {
        this.webView = customWebView;
        this.tag = "CMyWebChromeClient";
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("CMyWebChromeClient_JS", consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + " " + consoleMessage.message());
        // Returning true tells WebView that the client has handled the console message.
        return true;
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
        // The popup gets a web view of its own; WebView refuses its parent as the popup's host.
        ((WebView.WebViewTransport) message.obj).setWebView(new CustomWebView(view.getContext()));
        // Sending the message hands the transport back to WebView so it can attach the new window
        // to the view set above.
        message.sendToTarget();
        return true;
    }

    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(this.webView.getContext())
                .setTitle(origin)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument, retain, is false, so the answer covers only this
                        // request and is not remembered.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the dialog, for example with back, counts as a denial, so the
                    // request is still answered.
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    public void onHideCustomView() {
        // Runs only while a custom view is recorded, so a repeated hide call does nothing.
        if (this.webView.customView != null) {
            this.webView.customView.setVisibility(View.GONE);
            this.webView.customView = null;
            this.webView.customViewCallback.onCustomViewHidden();
            this.webView.setVisibility(View.VISIBLE);
            super.onHideCustomView();
        }
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
        return super.onJsAlert(view, url, message, jsResult);
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult jsResult) {
        return super.onJsBeforeUnload(view, url, message, jsResult);
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult jsResult) {
        return super.onJsConfirm(view, url, message, jsResult);
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return super.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    public void onReceivedIcon(WebView view, Bitmap bitmap) {
        super.onReceivedIcon(view, bitmap);
    }

    public void onReceivedTitle(WebView view, String title) {
        Log.d("CMyWebChromeClient", "当前网页标题为:" + title);
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        this.webView.setVisibility(View.GONE);
        // A second custom view is refused at once through its own callback; because visibility was
        // changed first, the web view stays hidden in that case.
        if (this.webView.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        this.webView.customView = view;
        this.webView.customViewCallback = customViewCallback;
    }
}
