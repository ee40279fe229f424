/*
 * The main browser WebView. Its constructors share one setup that attaches BrowserWebViewClient,
 * applies settings and registers the GetBrowserHandler bridge; the client then reads and updates
 * this view's package-private fields. loadUrl turns input into a normalized URL or a search URL
 * and switches the user agent according to settings. setTopNavBarTitle feeds title and url to the
 * static top bar of GetBrowserDialogFragment. A WebViewContainer must be attached before page
 * callbacks do their history, script and button work.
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

import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.NetworkUtils;
import com.caltelix.get.data.AdFilter;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;
import com.caltelix.get.tab.getbrowser.ui.WebViewContainer;

import java.util.List;

public class GetBrowserWebView extends WebView {
    private final String TAG = "GetBrowserWebView";

    // UserAgent
    private String userAgent;

    private boolean ready;

    private String loadedUrl;
    /**
     * Becomes true on the first non-empty loadUrl, and no code here resets it.
     */
    private boolean hasLoadUrl;

    private String pageImgKey;
    private String description;
    private String webViewKey;

    /**
     * Returned by the getters. The client writes url at page start and finish, and
     * setTopNavBarTitle stores title.
     */
    String title;
    String url;

    Context context;

    /**
     * 父类 FramLayout 中包裹了当前的WebView
     * 有些情况下我们可能会用到
     */
    WebViewContainer webViewContainer;

    /**
     * 包裹自定义ChromClient的
     */
    TabWebChromeClient customChromeClient;

    /**
     * 启用的过滤列表
     */
    List blockedUrls = AdFilter.getAdHosts();

    /**
     * 页面加载是否被抑制
     */
    boolean pageLoadSuppressed = false;

    /**
     * 当前页面加载次数
     */
    private int loadCount = 0;


    /*******************************构造器*********************************************/

    public GetBrowserWebView(Context context) {
        super(context);
        init(context);
    }

    public GetBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GetBrowserWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /*********************************初始化***********************************************/

    private void init(Context context) {
        this.context = context;

        ready = false;

        this.setDrawingCacheEnabled(true);

        // 设置WebViewClient
        this.setWebViewClient(new BrowserWebViewClient(this));

        // setWebView Setting
        applySettings();



        // Add javascript bridge
        super.addJavascriptInterface(new BrowserJsBridge(), "GetBrowserHandler");

    }


    /*************************************通用工具**********************************************/
    @SuppressLint("SetJavaScriptEnabled")
    public void applySettings(){

        WebSettings webSettings = this.getSettings();
        // Captures the WebView's default user agent before anything changes it; loadUrl restores
        // it when the user-agent option is off.
        userAgent = webSettings.getUserAgentString();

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
        // Images start blocked, and BrowserWebViewClient's onPageFinished applies the user's
        // block-images setting once a page finishes.
        webSettings.setBlockNetworkImage(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setEnableSmoothTransition(true);

        // 处理私隐模式的逻辑
        if (!"Y".equals(CustomApplication.currentUser.getTagON())) {
            // Same rule as the mini view: any tag other than exactly "Y" turns off geolocation,
            // saved form data, passwords and all web storage, and currentUser must already be set.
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
            // Wi-Fi uses the normal cache rules; other networks prefer cached copies even if
            // stale.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     *    处理重定向相关逻辑
     */
    public void reloadRedirected() {
        // Acts only when the current url is a redirect page. The target becomes a search URL, and
        // window.location.replace swaps the page without adding a history entry, so Back does not
        // return to the redirect page.
        if (CommonUtils.isRedirectPage(url)) {
            String text = UrlHelper.buildSearchUrl(CommonUtils.getRedirectTarget(url));
            // 通过javascript替换当前页面
            loadUrl("javascript:" + "window.location.replace('" + text + "');");
        }
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getHasLoadUrl(){
        return this.hasLoadUrl;
    }

    public String getPageImgKey() {
        return this.pageImgKey;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public WebViewContainer getWebViewContainer() {
        return this.webViewContainer;
    }

    public String getWebViewKey() {
        return webViewKey;
    }

    /**
     * 装载页面
     *
     * @param url
     */
    public void loadUrl(String url) {

        // Cleared on every call, even for null or empty input that loads nothing.
        loadedUrl = null;

        if (url != null && url.length() > 0) {
            String loadUrl = null;

            // Check if it is a real url or not
            if (UrlHelper.looksLikeUrl(url)){
                // Input that UrlHelper judges to be a URL goes through addHttpScheme; anything
                // else becomes a search URL, and its raw text is kept in loadedUrl.
                loadUrl = UrlHelper.addHttpScheme(url);
            } else {
                loadedUrl = url;
                loadUrl = UrlHelper.buildSearchUrl(url);
            }

            hasLoadUrl = true;

            // With the option on, the agent is cut to the first 10 characters of the current
            // string; with it off, the agent captured in applySettings is restored. The choice is
            // made on every load, so toggling the option takes effect on the next load.
            if(CustomApplication.settings.isUaEnabled()) {
                super.getSettings().setUserAgentString(super.getSettings().getUserAgentString().substring(0, 10));
            }else{
                super.getSettings().setUserAgentString(userAgent);
            }
            // javascript: strings from reloadRedirected, and from BrowserWebViewClient when it
            // serves this view, also pass through this method and its looksLikeUrl check.
            super.loadUrl(loadUrl);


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

        // Back walks the WebView history while possible and consumes the key; otherwise default
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.canGoBack()) {
            this.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Parcelable onSaveInstanceState() {

        return super.onSaveInstanceState();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPageImgKey(String pageImgKey) {
        this.pageImgKey = pageImgKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 提供给外部使用
     *
     * @param title
     */
    public void setTopNavBarTitle(String title) {

        this.title = title;

        // Displays against the cached url field, not the WebView's live address.
        setTopNavBarTitle(url, this.title);
    }

    public void setTopNavBarTitle(String url, String title) {

        // Nothing happens while the static topNavBar is absent. A redirect page shows its target
        // when that is non-empty, and about:blank shows an empty title. Otherwise a null or empty
        // title falls back to the url, so a normal page with the title "" shows its address.
        if (GetBrowserDialogFragment.topNavBar != null) {
            if (CommonUtils.isRedirectPage(url)) {
                String target = CommonUtils.getRedirectTarget(url);
                if(target != null && target.length() > 0){
                    GetBrowserDialogFragment.topNavBar.setTitle(target);
                }else{
                    GetBrowserDialogFragment.topNavBar.setTitle(title == null || title.length() == 0 ? url: title);
                }
            } else if ("about:blank".equals(url)) {
                GetBrowserDialogFragment.topNavBar.setTitle("");
            } else {
                GetBrowserDialogFragment.topNavBar.setTitle(title == null || title.length() == 0 ? url: title);
            }

        }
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
        // Every client set this way turns JavaScript on.
        webSettings.setJavaScriptEnabled(true);

        // 包裹自定义的Client
        if (client instanceof TabWebChromeClient) {
            // Stored so BrowserWebViewClient can check isCustomViewShowing before it allows
            // navigation; clients of other types leave the previous value in place.
            this.customChromeClient = (TabWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    public void setWebViewContainer(WebViewContainer webViewContainer) {
        // Until this is set, BrowserWebViewClient skips history, script injection and button
        // updates.
        this.webViewContainer = webViewContainer;
    }

    public void setWebViewKey(String webViewKey) {
        this.webViewKey = webViewKey;
    }
}
