package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

/**
 * Despite the class name, the click only cancels edit mode.
 */
class GetBrowserWebAppRefreshClickListener implements View.OnClickListener {
    final GetBrowserWebAppFragment fragment;

    GetBrowserWebAppRefreshClickListener(GetBrowserWebAppFragment getBrowserWebAppFragment) {
        fragment = getBrowserWebAppFragment;
    }

    public void onClick(View view) {
        fragment.cancelEdit();
    }
}
