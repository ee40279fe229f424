/*
 * Guards the add-tab button so that at most one tab is added per two seconds. The first click sets
 * the fragment's addBlocked flag, schedules ClickResetRunnable to clear it and then adds the tab.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.os.Handler;
import android.view.View;

//添加页签的逻辑处理
class DebouncedClickListener implements View.OnClickListener {
    final GetBrowserTabsListDialogFragment fragment;

    DebouncedClickListener(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // For example, a tap at 0 s adds a tab, a tap at 1.5 s is ignored, and a tap at 2.1 s adds
        // another tab.
        if (!fragment.addBlocked) {
            fragment.addBlocked = true;

            (new Handler()).postDelayed(new ClickResetRunnable(this), 2000);
            fragment.addTab();
        }
    }
}
