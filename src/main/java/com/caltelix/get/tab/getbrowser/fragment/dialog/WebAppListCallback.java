/*
 * Receives the loaded web app list for the sub-dialog. A non-empty result is put into the
 * fragment's items and displayed through a new WebAppSubAdapter and grid. A null or empty result
 * hides the tips view.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.data.ListCallback;

import java.util.List;

class WebAppListCallback implements ListCallback {
    final GetBrowserWebAppTypeSubDialogFragment fragment;

    WebAppListCallback(GetBrowserWebAppTypeSubDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The loading view is always hidden once the load returns, whether or not it has
     * results.
     */
    public void onLoaded(List webApps) {
        this.fragment.loading.setVisibility(View.GONE);
        if (webApps != null && webApps.size() > 0) {
            // Items must be set before the adapter is built, because the adapter counts and binds
            // rows from fragment.items.
            this.fragment.items = webApps;
            this.fragment.adapter = new WebAppSubAdapter(this.fragment, this.fragment.getActivity());
            this.fragment.setupGrid();
        } else {
            // When nothing loaded, no adapter or grid is created.
            this.fragment.tips.setVisibility(View.GONE);
        }

    }
}
