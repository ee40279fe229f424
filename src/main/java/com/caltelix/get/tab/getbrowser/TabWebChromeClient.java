package com.caltelix.get.tab.getbrowser;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.caltelix.get.tab.getbrowser.ui.WebViewContainer;

/**
 * Chrome client of a browser tab: feeds the page's progress and title to the container and top
 * bar, and moves a page's full-screen video into the video view (video_fullView).
 */
public class TabWebChromeClient extends WebChromeClient {
    private final WebViewContainer webViewContainer;
    private final ViewGroup videoFullView;
    private final View loadingView;
    private final GetBrowserWebView webView;
    private FullscreenListener fullscreenListener;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public TabWebChromeClient(WebViewContainer webViewContainer, ViewGroup videoFullView, View loadingView, GetBrowserWebView webView) {
        this.webViewContainer = webViewContainer;
        this.videoFullView = videoFullView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    /**
     * True while a full-screen video is shown.
     */
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * Links are not followed while a full-screen video is shown.
     */
    public boolean shouldBlockUrlLoading() {
        return isCustomViewShowing();
    }

    /**
     * Only the tab on show (the one attached to the container) drives the progress bar; the bar
     * hides once the page reaches 100.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // A tab not attached to the container is off screen, so its progress must not move the
        // shared bar.
        if (webView.getParent() == null) {
            return;
        }
        webViewContainer.setProgressbarValue(newProgress);
        webViewContainer.setProgressbarLoading(newProgress < 100);
        // Refreshing stops only when the page reaches 100, so lower values leave the refresh
        // indicator alone.
        if (newProgress >= 100) {
            webViewContainer.setRefreshing(false);
        }
    }

    /**
     * The tab keeps the title for its card; the top bar shows it only for the tab on show.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is stored even for a background tab, so its card shows it later.
        webView.setTitle(title);
        if (webView.getParent() != null) {
            webViewContainer.setUrlAndTitle(webView.getUrl(), title);
        }
    }

    /**
     * Shown in the video area while a video buffers.
     */
    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    /**
     * Puts the video view into the full-screen container, hides the page and asks the listener
     * for landscape full screen. A second view while one is shown is reported hidden at once.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one full-screen view at a time. The newcomer is reported hidden so the page stops
        // waiting on it.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // The video fills the container.
        videoFullView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoFullView.setVisibility(View.VISIBLE);
        // The page is hidden so it cannot take touches behind the video.
        webView.setVisibility(View.GONE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    /**
     * Takes the video view out, shows the page again and leaves full screen. Does nothing when no
     * video is shown, so the page and the video-end script may both call it.
     */
    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        customView.setVisibility(View.GONE);
        videoFullView.removeView(customView);
        videoFullView.setVisibility(View.GONE);
        // This is cleared before the callback runs, so a call back into this method from it
        // returns at the guard.
        customView = null;
        customViewCallback.onCustomViewHidden();
        // The callback is dropped so it is told at most once.
        customViewCallback = null;
        webView.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }
}
