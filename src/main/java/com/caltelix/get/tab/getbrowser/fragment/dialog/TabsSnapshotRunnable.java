/*
 * Saves the open tabs to settings. For each web view in CustomApplication.webViews, in order, it
 * builds a TabInfo holding the URL, page image key, title and web view key. It then stores the
 * list as JSON together with the current tab index.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.JsonUtil;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;
import com.caltelix.get.tab.getbrowser.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

//对页签快照进行处理
class TabsSnapshotRunnable implements Runnable {
    final GetBrowserDialogFragment fragment;

    TabsSnapshotRunnable(GetBrowserDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        List<TabInfo> tabsList = new ArrayList<>();
        // Every element of webViews must be a GetBrowserWebView, or the cast below throws.
        for (int i = 0; i < CustomApplication.webViews.size(); i++) {
            GetBrowserWebView wv = (GetBrowserWebView) CustomApplication.webViews.get(i);
            TabInfo info = new TabInfo();
            info.setUrl(wv.getUrl());
            info.setImg(wv.getPageImgKey());
            info.setTitle(wv.getTitle());
            info.setTag(wv.getWebViewKey());

            // List order matches webViews order, and this is what gives the saved current index
            // its meaning.
            tabsList.add(info);
        }

        // With no web views, an empty list is serialised and saved.
        String tabsJson = JsonUtil.listToJson((List) tabsList);
        CustomApplication.settings.saveTabs(tabsJson);
        // For example, with three tabs and currentIndex 1, the second JSON entry is the current
        // tab.
        CustomApplication.settings.saveCurrentTab(CustomApplication.currentIndex);
    }
}
