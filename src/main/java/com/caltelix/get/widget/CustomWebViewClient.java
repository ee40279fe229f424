/*
 * Drives page loading for a CustomWebView. Pages load inside the WebView itself, and every
 * finished page schedules a PageLoadRunnable after a delay taken from CommonUtils.randomInt, so
 * the view's javascript is injected into that page. Pages with certificate errors are cancelled. A
 * change of zoom scale asks for focus back on the owning CustomWebView. Page starts, page finishes
 * and resource loads are logged, and the other error callbacks keep the default behavior.
 */
package com.caltelix.get.widget;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltelix.get.common.CommonUtils;

/**
 * Keeps the CustomWebView it serves, so callbacks can reach that view's javascript field and focus
 * methods, which the plain WebView parameters do not expose.
 */
class CustomWebViewClient extends WebViewClient {

    private final String tag = "MyWebViewClient";

    final CustomWebView webView;


    CustomWebViewClient(CustomWebView view){
        this.webView = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 由 WebView 自己加载
        return false;
    }



    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Log.d(tag, "onPageFinished: url->"+url);

        // new Handler() binds to the looper of the current thread, here the thread that delivers
        // this callback, so the runnable runs there too. The randomInt result counts seconds and
        // is multiplied by 1000 to give milliseconds: a result of 3 becomes a 3000 ms delay. Each
        // call queues its own runnable.
        new Handler().postDelayed(new PageLoadRunnable(this, view), CommonUtils.randomInt(2, 5) * 1000);

    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d(tag, "onPageStarted: "+url);
    }



    /**
     *
     * error status：
     *      ERROR_AUTHENTICATION:用户认证失败
     *      ERROR_BAD_URL:非法url
     *      ERROR_CONNECT: 连接到服务器失败
     *      ERROR_FAILED_SSL_HANDSHAKE: 安全连接失败
     *      ERROR_FILE: 文件访问失败
     *      ERROR_FILE_NOT_FOUND: 文件没有找到
     *      ERROR_HOST_LOOKUP: 服务器dns查找失败
     *      ERROR_PROXY_AUTHENTICATION: 代理服务器认证失败
     *      ERROR_REDIRECT_LOOP: 太多的重定向
     *      ERROR_TIMEOUT: 连接超时
     *      ERROR_TOO_MANY_REQUESTS: 页面中有太多请求
     *      ERROR_UNKNOWN: 未知错误
     *      ERROR_UNSUPPORTED_AUTH_SCHEME:不支持的认证模式
     *      ERROR_UNSUPPORTED_SCHEME: 不支持的schem
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Log.i(tag, "-------->onLoadResource url:" + url);

    }


    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);

        // Both focus requests go to the CustomWebView this client was built with, not to the view
        // argument.
        webView.requestFocus();
        webView.requestFocusFromTouch();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书有误时不继续加载
        handler.cancel();
    }
}
