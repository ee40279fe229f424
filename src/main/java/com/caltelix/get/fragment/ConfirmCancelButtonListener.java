/*
 * Click listener that calls onCancel on GetConfirmDialogFragment's static callback. It ignores
 * which button fired it, and a null callback makes the click do nothing.
 */
package com.caltelix.get.fragment;

import android.content.DialogInterface;

class ConfirmCancelButtonListener implements DialogInterface.OnClickListener {
    final GetConfirmDialogFragment fragment;

    ConfirmCancelButtonListener(GetConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (GetConfirmDialogFragment.callback != null) {
            GetConfirmDialogFragment.callback.onCancel();
        }
    }
}
