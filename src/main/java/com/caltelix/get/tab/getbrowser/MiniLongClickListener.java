package com.caltelix.get.tab.getbrowser;

import android.view.View;
import android.webkit.WebView;

import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;

/**
 * Long press in the mini browser: on a text link it copies the link address (as the main browser's
 * copy-link does) and takes the press; anywhere else the web view's own handling goes on.
 */
class MiniLongClickListener implements View.OnLongClickListener {
    final GetBrowserMiniWebView webView;

    MiniLongClickListener(GetBrowserMiniWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        // Without a hit result the press is left to the web view.
        if (result == null) {
            return false;
        }
        if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            String link = result.getExtra();
            // A null or empty link falls through to false, so the web view handles the press.
            if (link != null && link.length() > 0) {
                CommonUtils.copyText(webView.context, link, webView.context.getResources().getString(R.string.browser_copy_link_success));
                // Returning true consumes the long press, so no further long-press handling runs.
                return true;
            }
        }
        return false;
    }
}
