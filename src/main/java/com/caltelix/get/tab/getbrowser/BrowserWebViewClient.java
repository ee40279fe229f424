/*
 * Drives the main browser view's page lifecycle and request routing, reading and writing fields of
 * the GetBrowserWebView it was built with: url, pageLoadSuppressed, webViewContainer, blockedUrls
 * and customChromeClient. Page start schedules a delayed title fetch through the JavaScript
 * bridge, and page finish restores image loading, updates the forward button, records history and
 * injects scripts. Requests that the ad filter matches get an empty body, links with non-web
 * schemes go to other apps through intents, and host-lookup failures replace the page with a
 * tap-to-reload message. Certificate errors ask the user through a dialog whose buttons answer the
 * handler.
 */
package com.caltelix.get.tab.getbrowser;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.AdFilter;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

class BrowserWebViewClient extends WebViewClient {
    private final String TAG;//tag
    /**
     * The owning view; callbacks read and write its fields directly, while the WebView argument is
     * used for settings, navigation state and script injection.
     */
    final GetBrowserWebView webView;

    BrowserWebViewClient(GetBrowserWebView webView) {
        this.webView = webView;
        TAG = "MyWebViewClient";
    }

    /**
     * Only ERROR_HOST_LOOKUP gets a custom page; any other code leaves the WebView's own error
     * display. The markup uses single quotes throughout so it can sit inside the double-quoted
     * JavaScript string, and tapping the body calls reload().
     */
    void showErrorPage(WebView webView, int errorCode) {
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            String tips = "<!DOCTYPE html><html style='height:100%;width:100%;padding:0;margin:0;color:#666666;'><head>" +
                    "<meta name='viewport' content='width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0,user-scalable=no'></head>" +
                    "<body onclick='window.location.reload()' style='height:100%;width:100%;padding:0;margin:0;color:#cccccc;'>" +
                    "<table style='height:100%; width:100%; border-width:0; text-align:center;'><tr>" +
                    "<td><h3 style='margin-bottom:6em;'>" + webView.getResources().getString(R.string.Net_Invalid) + "</h3>" +
                    "</td></tr></table>" +
                    "</body></html>";
            // Replaces the current document's HTML through a javascript: URL instead of
            // navigating, so reload() retries the address that failed.
            webView.loadUrl("javascript:document.documentElement.innerHTML=\"" + tips + "\"");
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.i(TAG, "-------->onPageFinished url:" + url);

        // Stored before the suppression check, so the view's url is current even when the rest of
        // the finish work is skipped.
        webView.url = url;
        // Post-load work runs only when the flag is clear and a container is attached.
        // applySettings starts every view with network images blocked, and this step applies the
        // user's block-images setting. The script from getJavascript is injected first, then any
        // cleanup script AdFilter has for the URL.
        if (!webView.pageLoadSuppressed) {
            // web page loading complete
            if (webView.webViewContainer != null) {
                // setting web page status ------> reactivation web page pictures
                view.getSettings().setBlockNetworkImage(CustomApplication.settings.isBlockImages());

                // set navigation button
                webView.webViewContainer.setCanGoForward(view.canGoForward());


                // record the history
                UrlHelper.recordHistory(webView.title, webView.url);

                // inject the application's javascript
                view.loadUrl("javascript:" + CustomApplication.getJsConfig().getJavascript());

                // execute the cleanup script for the current url, if any
                String script = AdFilter.getGfanCleanupScript(webView.url);

                // A null script means the filter has nothing for this URL.
                if(script != null) {
                    view.loadUrl("javascript:" + script);
                }

            }
        }
        // Cleared after every finish, so a suppression covers only the next completed load.
        webView.pageLoadSuppressed = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("MyWebViewClient", "onPageStarted:-----------" + url);

        // Without an attached container only the super call runs, so url is not updated here. With
        // one, TitleUpdateRunnable runs 500 ms later to fetch document.title through the bridge;
        // the Handler is bound to the calling thread's looper.
        if (webView.webViewContainer != null) {
            // Set at start so readers see the new address during the load; onPageFinished
            // overwrites it with the final URL.
            webView.url = url;

            /**
             * 延时 page title
             */
            new Handler().postDelayed(new TitleUpdateRunnable(this, view), 500);

            // 更新前进按钮状态
            webView.webViewContainer.setCanGoForward(view.canGoForward());
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This legacy callback reports failures by numeric code, and showErrorPage decides from
        // that code whether the page is replaced.
        showErrorPage(view, errorCode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The API 23 form passes its WebResourceError code to the same error-page logic.
        showErrorPage(view, error.getErrorCode());
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // create a dialogue
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        builder.setPositiveButton(R.string.Continue, new SslProceedListener(this, handler));
        builder.setNegativeButton(R.string.Cancel, new SslCancelListener(this, handler));
        builder.create().show();
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        // After every zoom change, both normal and touch-mode focus go back to the browser view.
        webView.requestFocus();
        webView.requestFocusFromTouch();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Null tells the WebView to fetch the resource itself. It stays null below Lollipop, where
        // this overload is never called.
        WebResourceResponse response = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A matching URL gets an empty text/plain body answered locally, so the request never
            // reaches the network. The check uses the host list the view took when it was
            // constructed.
            if (AdFilter.isAdUrl(webView.blockedUrls, request.getUrl().toString())) {
                ByteArrayInputStream nothing = new ByteArrayInputStream("".getBytes());
                response = new WebResourceResponse("text/plain", "utf-8", nothing);
            } else {
                response = super.shouldInterceptRequest(view, request);
            }
        }
        return response;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        // This is the string form of the same check, called on versions before Lollipop. On newer
        // versions the default super call above may also route non-matching URLs here, with the
        // same outcome.
        if (AdFilter.isAdUrl(webView.blockedUrls, url)) {
            ByteArrayInputStream nothing = new ByteArrayInputStream("".getBytes());
            response = new WebResourceResponse("text/plain", "utf-8", nothing);
        } else {
            response = super.shouldInterceptRequest(view, url);
        }

        return response;
    }

    /**
     * 确定 url 链接应该是由 webview 处理还是应用内其他程序处理
     *
     * @param view
     * @param url
     * @return true： 由 intent 系统分发url
     * false: 由 webview 加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // While the chrome client reports a custom view showing, every navigation is cancelled by
        // returning true.
        if (webView.customChromeClient != null && webView.customChromeClient.isCustomViewShowing()) {
            return true;
        }

        Log.i(TAG, "-------->shouldOverrideUrlLoading url:" + url);
        Uri uri = Uri.parse(url);

        // Only these schemes load in the WebView; any other scheme is handed to another app or
        // dropped. getScheme keeps the URL's case and contains is exact, so an uppercase scheme
        // takes the outer else branch.
        List<String> webViewSchemes = new ArrayList<>();
        webViewSchemes.add("http");
        webViewSchemes.add("https");
        webViewSchemes.add("about");
        webViewSchemes.add("javascript");
        webViewSchemes.add("caltelix");


        if (webViewSchemes.contains(uri.getScheme())) {
            // Web URLs that UrlHelper treats as APKs are not loaded. Instead a confirmation event
            // carries JSON such as {"url": ..., "filename": ...}, and navigation is cancelled.
            if (UrlHelper.isApkUrl(url)) {
                try {
                    // 显示user确认下载
                    String fileName = UrlHelper.getFileName(url);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", url);
                    jsonObject.put("filename", fileName);
                    EventBus.getDefault().post(new EventMessage("name_browser", "EVENT_ACTION_DOWNLOAD_CONFIRM", jsonObject.toString()));
                    return true;
                } catch (Exception ex) {
                    // If the payload cannot be built, a toast is shown and control falls through
                    // to the final return true, so the URL is still not loaded.
                    Toast.makeText(webView.context, R.string.Unknown_Invalid, Toast.LENGTH_SHORT).show();
                }

            } else {
                // Any other web URL loads normally in the WebView.
                return false;
            }
        } else {
            if (url.startsWith("mailto:")) {       //处理邮件
                // The parsed recipient, subject, body and cc feed a mail intent; if starting it
                // fails, the error is only logged.
                MailTo mailTo = MailTo.parse(url);
                Intent i = CommonUtils.buildMailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    CustomApplication.getInstance().startActivity(i);
                } catch (Exception ex) {
                    Log.d(TAG, "shouldOverrideUrlLoading: " + ex);
                }
            } else if (url.startsWith("geo:") || url.startsWith("tel:")) {    //其他业务
                // geo: and tel: open with ACTION_VIEW in whatever app handles them, and start
                // failures are only logged.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    CustomApplication.getInstance().startActivity(i);
                } catch (Exception ex) {
                    Log.d(TAG, "shouldOverrideUrlLoading: " + ex);
                }
            } else if (url.startsWith("intent:")) {    //处理intent协议
                Intent intent;
                try {
                    // The intent: URI is rebuilt as an Intent with BROWSABLE added and the
                    // explicit component and selector cleared, so only activities that accept
                    // browsable links can match. It starts only if one resolves.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(CustomApplication.getInstance().getApplicationContext().getPackageManager()) != null) {
                        CustomApplication.getInstance().startActivity(intent);
                        return true;
                    }
                } catch (URISyntaxException e) {
                }
            }
        }

        // Reached for every non-web scheme, handled or not, including unresolvable intents and
        // malformed intent: URIs, and for an APK URL whose event failed. The WebView loads none of
        // these.
        return true;
    }
}
