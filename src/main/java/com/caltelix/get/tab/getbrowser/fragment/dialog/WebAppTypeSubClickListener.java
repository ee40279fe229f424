package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

/**
 * Closes the category sub-dialog when its close view is tapped.
 */
class WebAppTypeSubClickListener implements View.OnClickListener {
    final GetBrowserWebAppTypeSubDialogFragment fragment;

    WebAppTypeSubClickListener(GetBrowserWebAppTypeSubDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // All closing is left to the fragment's own close method.
        this.fragment.close();
    }
}
