/*
 * A posted task that makes a given FrameLayout visible. It lets the sub-dialog reveal a layout
 * after a delay instead of at once.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;
import android.widget.FrameLayout;

class ShowLayoutRunnable implements Runnable {
    final GetBrowserWebAppTypeSubDialogFragment fragment;
    /**
     * The layout whose visibility the task changes. The fragment field is kept alongside it.
     */
    final FrameLayout layout;

    ShowLayoutRunnable(GetBrowserWebAppTypeSubDialogFragment fragment, FrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    /**
     * Posted task that shows the layout.
     */
    public void run() {
        // Only changes visibility. Layout parameters and position stay as they were.
        this.layout.setVisibility(View.VISIBLE);
    }
}
