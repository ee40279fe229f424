package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.data.ListCallback;

import java.util.List;

class WebAppListCallback implements ListCallback {
    final GetBrowserWebAppTypeSubDialogFragment fragment;

    WebAppListCallback(GetBrowserWebAppTypeSubDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The loading view is always hidden (8 is GONE) once the load returns, whether or not it has
     * results.
     */
    public void onLoaded(List webApps) {
        this.fragment.loading.setVisibility(8);
        // Only a non-empty result replaces the items and rebuilds the grid; a null or empty result
        // hides the tips instead.
        if (webApps != null && webApps.size() > 0) {
            this.fragment.items = webApps;
            this.fragment.adapter = new WebAppSubAdapter(this.fragment, this.fragment.getActivity());
            this.fragment.setupGrid();
        } else {
            this.fragment.tips.setVisibility(8);
        }

    }
}
