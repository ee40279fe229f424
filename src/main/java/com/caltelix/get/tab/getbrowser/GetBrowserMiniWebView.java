/*
 * A smaller WebView that writes to static views of GetBrowserMiniDialogFragment. Each constructor
 * runs the same setup: MiniWebChromeClient, MiniWebViewClient, the shared settings, the
 * GetBrowserHandler bridge and a long-click listener. loadUrl may POST instead of GET and resets
 * the dialog's progress bar. title and url live in fields set from outside, and getTitle and
 * getUrl return those rather than WebView's own values.
 */
package com.caltelix.get.tab.getbrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.NetworkUtils;
import com.caltelix.get.data.ApiUrls;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserMiniDialogFragment;

public class GetBrowserMiniWebView extends WebView {
    private final String TAG = "GetBrowserMiniWebView";

    /**
     * Returned by getTitle and getUrl. In this class they change only through the setters and
     * setMiniTopNavBarTitle, not through navigation.
     */
    String title;

    String url;

    Context context;

    private MiniWebChromeClient chromeClient;

    /**
     * 包裹自定义ChromClient的
     */
    TabWebChromeClient customChromeClient;

    /**
     * WebChromeClient中的回调函数
     */
    WebChromeClient.CustomViewCallback customViewCallback;


    /*******************************构造器*********************************************/

    public GetBrowserMiniWebView(Context context) {
        super(context);
        init(context);
    }

    public GetBrowserMiniWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GetBrowserMiniWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /*********************************初始化***********************************************/

    private void init(Context context) {
        this.context = context;

        this.setDrawingCacheEnabled(true);

        // 设置WebChromeClient
        chromeClient = new MiniWebChromeClient(this);
        // This goes through the overridden setWebChromeClient below, which also turns JavaScript
        // on and stores the client if it is a TabWebChromeClient.
        this.setWebChromeClient(chromeClient);

        // 设置WebViewClient
        this.setWebViewClient(new MiniWebViewClient(this));

        // setWebView Setting
        applySettings();

        // Add javascript bridge
        super.addJavascriptInterface(new BrowserJsBridge(), "GetBrowserHandler");


        // Add longclick listener
        this.setOnLongClickListener(new MiniLongClickListener(this));
    }


    /*************************************通用工具**********************************************/
    @SuppressLint("SetJavaScriptEnabled")
    public void applySettings(){

        WebSettings webSettings = this.getSettings();

        // 设置js支持
        webSettings.setJavaScriptEnabled(true);

        // 设置默认编码 utf-8
        webSettings.setDefaultTextEncodingName("utf-8");

        // 常用变量
        webSettings.setNeedInitialFocus(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images start blocked, and nothing in this class turns them back on.
        webSettings.setBlockNetworkImage(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setEnableSmoothTransition(true);

        // 处理私隐模式的逻辑
        if (!"Y".equals(CustomApplication.currentUser.getTagON())) {
            // Unless the current user's tag is exactly "Y", geolocation, saved form data and
            // passwords, app cache, databases and DOM storage are all off. With "Y", storage is on
            // and the app cache lives in the app's cache directory. currentUser must be set before
            // construction.
            webSettings.setGeolocationEnabled(false);
            webSettings.setSaveFormData(false);
            webSettings.setSavePassword(false);
            webSettings.setAppCacheEnabled(false);
            webSettings.setDatabaseEnabled(false);
            webSettings.setDomStorageEnabled(false);
        } else {
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
        }

        // 处理当前网络模式
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.TYPE_WIFI) {
            // On Wi-Fi the normal cache rules apply; on any other network type, cached copies are
            // used even if stale, and the network is used only when nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    /**
     * 装载页面
     *
     * @param url
     */
    public void loadUrl(String url) {

        // Null or empty URLs are ignored and leave the progress bar untouched.
        if (url != null && url.length() > 0) {
            String loadUrl = url;

            // Check if it is an extract Url or not
            if(url.indexOf("browser.example/") == -1 || url.indexOf("/pop/extract?aid=") == -1 ) {
                // Do not add mid to the url
                super.loadUrl(loadUrl);
            } else {
                // Post the mid along with the url
                String postData = "mid=" + ApiUrls.getMid();

                byte[] bpost = postData.getBytes();
                // Only a URL containing both checked substrings is POSTed, with the body mid=
                // followed by ApiUrls.getMid(), encoded in the platform default charset. Any other
                // URL, including javascript: ones, gets a plain load.
                super.postUrl(loadUrl, bpost);
            }

            // Reset on every non-empty load, so the dialog's static progressBar must be set before
            // any load.
            GetBrowserMiniDialogFragment.progressBar.setProgress(0);
        }
    }

    /**
     * 处理后退按键 让WebView回退
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history while there is one and consumes the key; otherwise
        // default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.canGoBack()) {
            this.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Parcelable onSaveInstanceState() {

        return super.onSaveInstanceState();
    }

    /**
     * 提供给外部使用
     *
     * @param title
     */
    public void setMiniTopNavBarTitle(String title) {

        this.title = title;

        // Shows the new title against the cached url field, not the WebView's live address.
        setMiniTopNavBarTitle(url, this.title);
    }

    public void setMiniTopNavBarTitle(String url, String title) {

        // Nothing happens while the dialog's title view is absent. about:blank shows nothing, and
        // a null or empty title falls back to the url, so a page without a title shows its
        // address.
        if (GetBrowserMiniDialogFragment.titleView != null) {
            if ("about:blank".equals(url)) {
                GetBrowserMiniDialogFragment.titleView.setText("");
            } else {
                GetBrowserMiniDialogFragment.titleView.setText(title == null || title.length() == 0 ? url : title);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 统一封装自定义的ChromClient
     *
     * @param client
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebChromeClient(WebChromeClient client) {
        // 所有封装的client 默认都是支持JavaScript的
        WebSettings webSettings = getSettings();
        // Every client set this way turns JavaScript on, even if it was switched off earlier.
        webSettings.setJavaScriptEnabled(true);

        // 包裹自定义的Client
        if (client instanceof TabWebChromeClient) {
            // Clients of other types leave the previously stored custom client in place.
            this.customChromeClient = (TabWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

}
