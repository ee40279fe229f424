package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.support.v7.widget.dr;
import android.view.MenuItem;

//页签item项上更多按钮的事件监听器
class TabsMenuItemClickListener implements dr {
    final GetBrowserTabsListDialogFragment fragment;

    TabsMenuItemClickListener(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every menu item takes the same action on the view pager and always reports the click
     * handled.
     */
    public boolean a (MenuItem item) {
        fragment.viewPager.w();
        return true;
    }
}
