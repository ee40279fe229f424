/*
 * Answers a confirmation prompt from the engine dialog: OK opens the gold dialog through the
 * fragment, and cancel does nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.fragment.ConfirmCallback;

class EngineRefreshCallback implements ConfirmCallback {
    final GetBrowserEngineDialogFragment fragment;

    EngineRefreshCallback(GetBrowserEngineDialogFragment GetBrowserEngineDialogFragment) {
        fragment = GetBrowserEngineDialogFragment;
    }

    @Override
    public void onOk() {
        fragment.openGoldDialog();
    }

    @Override
    public void onCancel() {

    }
}
