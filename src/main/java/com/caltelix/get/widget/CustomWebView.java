/*
 * Web view that configures itself the same way from each constructor: it installs its chrome and
 * page clients, enables JavaScript, DOM storage, the database and the app cache, sets zoom and
 * layout behaviour, and points storage at app-private directories. CustomWebChromeClient writes
 * customView and customViewCallback while a full-screen view is shown, and setJavascript only
 * stores its argument in javascript.
 */
package com.caltelix.get.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    private Context context;
    String javascript;
    private final String tag;

    public CustomWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.tag = "CustomWebView";
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.tag = "CustomWebView";
        init(context);
    }

    public CustomWebView(Context context) {
        super(context);
        this.tag = "CustomWebView";
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setWebChromeClient(new CustomWebChromeClient(this));
        setWebViewClient(new CustomWebViewClient(this));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setNeedInitialFocus(false);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // While this stays true, pages show no images fetched over the network.
        settings.setBlockNetworkImage(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setEnableSmoothTransition(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // 3145728 bytes is 3 × 1024 × 1024, a 3 MB app cache limit.
        settings.setAppCacheMaxSize(3145728);
        settings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // This second call replaces the "appcache" directory set above, so the app cache ends up
        // in the application's cache directory.
        settings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
    }

    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public void setJavascript(String script) {
        this.javascript = script;
    }
}
