/*
 * Closes the tab list when its footer close button is tapped.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

//页签底部的关闭按钮
class TabsFooterClickListener implements View.OnClickListener {
    final GetBrowserTabsListDialogFragment fragment;

    TabsFooterClickListener(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Unlike the back key handler, this path does not set the fragment's dismissing flag.
        fragment.dismissAfterSelect();
    }
}
