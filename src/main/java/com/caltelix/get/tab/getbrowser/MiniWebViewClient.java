/*
 * WebViewClient for GetBrowserMiniWebView. On page start and finish it stores the URL in the
 * view's url field. After the page finishes, it applies the stored no-image setting and injects
 * the shared JS config, and shortly after each start it asks the page for its title.
 * shouldOverrideUrlLoading routes links: http, https, about, javascript and caltelix stay in the
 * WebView unless they point to an APK, which becomes a download-confirm event. mailto, geo and tel
 * go to outside apps, intent: URIs are started only when some activity resolves them, and all else
 * is swallowed. SSL errors go to the user in a dialog.
 */
package com.caltelix.get.tab.getbrowser;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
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
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class MiniWebViewClient extends WebViewClient {
    /**
     * The mini view whose url, customChromeClient and context fields this client reads and writes.
     */
    final GetBrowserMiniWebView view;
    private final String tag;

    MiniWebViewClient(GetBrowserMiniWebView view) {
        super();
        this.view = view;
        this.tag = "MyWebViewClient";
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        Log.i(tag, "-------->onLoadResource url:" + url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Log.i(tag, "-------->onPageFinished url:" + url);
        // The URL is stored again here because a redirect can finish on a different URL than the
        // one onPageStarted saw.
        view.url = url;

        //如果是无图模式，隐藏图片
        webView.getSettings().setBlockNetworkImage(CustomApplication.settings.isBlockImages());

        //加载js配置
        webView.loadUrl("javascript:" + CustomApplication.getJsConfig().getJavascript());
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Log.d(tag, "onPageStarted:-----------" + url);
        // Storing the URL at start makes view.url follow the page now loading, before it finishes.
        view.url = url;
        // 延迟后把页面标题传给迷你导航栏
        new Handler().postDelayed(new SetTitleRunnable(this, webView), 500);
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The load stays paused until a button calls proceed or cancel on sslErrorHandler; the
        // dialog is built on the WebView's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        builder.setPositiveButton(R.string.Continue, new MiniSslProceedListener(this, sslErrorHandler));
        builder.setNegativeButton(R.string.Cancel, new MiniSslCancelListener(this, sslErrorHandler));
        builder.create().show();
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        super.onScaleChanged(webView, oldScale, newScale);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // While the custom chrome client asks to block loading, every URL is reported as handled,
        // so the WebView goes nowhere.
        if (view.customChromeClient != null && view.customChromeClient.shouldBlockUrlLoading()) {
            return true;
        }

        Log.i(tag, "-------->shouldOverrideUrlLoading url:" + url);

        Uri uri = Uri.parse(url);
        List<String> webViewSchemes = new ArrayList<>();
        webViewSchemes.add("http");
        webViewSchemes.add("https");
        webViewSchemes.add("about");
        webViewSchemes.add("javascript");
        webViewSchemes.add("caltelix");

        // 非http / about / javascript的链接都需要解析
        if (webViewSchemes.contains(uri.getScheme())) {
            // An APK link is not loaded. Its url and the file name from UrlHelper are packed into
            // JSON with "url" and "filename" keys and posted as EVENT_ACTION_DOWNLOAD_CONFIRM.
            if (UrlHelper.isApkUrl(url)) {
                try {
                    String fileName = UrlHelper.getFileName(url);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", url);
                    jsonObject.put("filename", fileName);

                    EventBus.getDefault().post(new EventMessage("name_browser", "EVENT_ACTION_DOWNLOAD_CONFIRM", jsonObject.toString()));
                } catch (Exception e) {
                    // If building the event fails, a toast is shown, but the link is still
                    // reported as handled and is never loaded.
                    Toast.makeText(view.context, R.string.Unknown_Invalid, Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            // Returning false lets the WebView load the URL itself.
            return false;
        }

        if ("mailto".equals(uri.getScheme()) || "geo".equals(uri.getScheme()) || "tel".equals(uri.getScheme())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // If no app handles the intent, startActivity throws. The exception is only logged,
            // and the code falls through to the final return true, so the link is still not
            // loaded.
            try {
                CustomApplication.getInstance().startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.d(tag, "shouldOverrideUrlLoading: " + e);
            }
        }

        if (url.startsWith("intent:")) {
            try {
                // Clearing the component and selector makes the intent resolve by action, data and
                // categories instead of a named target, and BROWSABLE limits matches to activities
                // that accept links from a browser.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The intent starts only when some activity resolves it; a parse error or no match
                // silently drops the link.
                if (intent.resolveActivity(CustomApplication.getInstance().getApplicationContext().getPackageManager()) != null) {
                    CustomApplication.getInstance().startActivity(intent);
                }
            } catch (URISyntaxException ignored) {
            }
        }

        // Every case left over is consumed, including unknown schemes and URLs with no scheme
        // (where getScheme is null and no check matches), so the WebView never loads them.
        return true;
    }
}
