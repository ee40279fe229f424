package com.caltelix.get.fragment;

import android.view.View;

import com.caltelix.get.activity.QRCodeScanActivity;

/**
 * Starts the QR scanner; the scanned text comes back as a "name_search_from_main" event, which
 * the search tab opens in the browser.
 */
class ScanClickListener implements View.OnClickListener {
    final TabMainSearchFragment fragment;

    ScanClickListener(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This event name must match the one the search tab listens for, or the scanned text is
        // not opened.
        QRCodeScanActivity.start(fragment.getActivity(), "name_search_from_main");
    }
}
