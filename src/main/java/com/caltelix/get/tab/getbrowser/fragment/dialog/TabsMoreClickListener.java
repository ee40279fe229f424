/*
 * Opens the tab list's more-options menu when the title bar button is tapped.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

//标题栏上更多按钮的点击事件
class TabsMoreClickListener implements View.OnClickListener {
    final GetBrowserTabsListDialogFragment fragment;

    TabsMoreClickListener(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }


    public void onClick(View view) {
        // The tapped view is passed on to showMoreMenu.
        fragment.showMoreMenu(view);
    }
}
