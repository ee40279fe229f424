/*
 * Answers the unlock prompt for a locked engine: OK asks the fragment to unlock that engine and
 * passes along the tapped cell view, and cancel does nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.fragment.ConfirmCallback;
import com.caltelix.get.tab.getbrowser.model.EngineInfo;

class EngineLockConfirmCallback implements ConfirmCallback {
    final GetBrowserEngineDialogFragment fragment;
    final View view;
    final EngineInfo engineInfo;

    EngineLockConfirmCallback(GetBrowserEngineDialogFragment GetBrowserEngineDialogFragment, View view, EngineInfo engineInfo) {
        fragment = GetBrowserEngineDialogFragment;
        this.view = view;
        this.engineInfo = engineInfo;
    }

    @Override
    public void onOk() {
        fragment.unlockEngine(view, engineInfo);
    }

    @Override
    public void onCancel() {

    }
}
