/*
 * Closes the web app dialog when its close button is tapped.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

class WebAppCloseClickListener implements View.OnClickListener {
    final GetBrowserWebAppDialogFragment fragment;

    WebAppCloseClickListener(GetBrowserWebAppDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // All closing is left to the fragment's own close method.
        fragment.close();
    }
}
