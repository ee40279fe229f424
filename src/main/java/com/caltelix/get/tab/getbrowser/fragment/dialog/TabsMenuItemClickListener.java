/*
 * Handles the tab list's overflow menu. Any item that is picked closes all tabs in the view pager.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;

//页签item项上更多按钮的事件监听器
class TabsMenuItemClickListener implements OnMenuItemClickListener {
    final GetBrowserTabsListDialogFragment fragment;

    TabsMenuItemClickListener(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMenuItemClick (MenuItem item) {
        // The menu item is not inspected, so every entry in this menu has the same effect.
        fragment.viewPager.closeAllTabs();
        // Returning true marks the selection as handled.
        return true;
    }
}
