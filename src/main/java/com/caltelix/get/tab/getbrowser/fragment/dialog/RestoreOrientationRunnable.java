/*
 * When run, sets the host activity's requested orientation back to the value held in
 * CustomApplication.orientation, so the fragment must still be attached at that time.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.common.CustomApplication;

class RestoreOrientationRunnable implements Runnable {
    final GetBrowserDialogFragment fragment;

    RestoreOrientationRunnable(GetBrowserDialogFragment GetBrowserFragment) {
        fragment = GetBrowserFragment;
    }

    @Override
    public void run() {
        fragment.getActivity().setRequestedOrientation(CustomApplication.orientation);
    }
}
