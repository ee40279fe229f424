/*
 * When run, sets the browser container's background to the dark dialog color and then clears the
 * fragment's tabsListAnimating flag to mark the tab list animation as finished.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.R;

class ApplyBackgroundRunnable implements Runnable {
    final GetBrowserDialogFragment fragment;

    ApplyBackgroundRunnable(GetBrowserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.browserContainer.setBackgroundColor(fragment.getResources().getColor(R.color.dialogBgDark));
        fragment.tabsListAnimating = false;
    }
}
