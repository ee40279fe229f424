package com.caltelix.get.tab.getbrowser.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull down at the top of the page reloads the current tab; the tab's chrome client stops the
 * spinner once the page has loaded.
 */
class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WebViewContainer container;

    PullRefreshListener(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onRefresh() {
        // Reloads whichever tab is current at the moment of the pull.
        container.reloadCurrentWebView();
    }
}
