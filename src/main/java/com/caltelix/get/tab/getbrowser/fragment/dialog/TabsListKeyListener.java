/*
 * Handles the hardware back key on the tab list dialog by closing it through dismissAfterSelect,
 * using the fragment's dismissing flag so the close runs only once.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 添加物理返回键的快捷键点击事件监听器
class TabsListKeyListener implements DialogInterface.OnKeyListener {
    final GetBrowserTabsListDialogFragment fragment;

    TabsListKeyListener(GetBrowserTabsListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onKey receives both the key-down and key-up events of one press. The flag lets only
            // the first one start the dismissal.
            if (!fragment.dismissing) {
                fragment.dismissing = true;
                fragment.dismissAfterSelect();
            }
            // Back is always consumed, even while a dismissal is already running, so the dialog's
            // default back handling never runs.
            return true;
        }

        // Every other key falls through to default handling.
        return false;
    }
}
