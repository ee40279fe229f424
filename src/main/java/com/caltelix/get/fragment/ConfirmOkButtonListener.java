/*
 * Click listener that calls onOk on GetConfirmDialogFragment's static callback for any button
 * index. It skips the call when that callback is null.
 */
package com.caltelix.get.fragment;

import android.content.DialogInterface;

class ConfirmOkButtonListener implements DialogInterface.OnClickListener {
    final GetConfirmDialogFragment fragment;

    ConfirmOkButtonListener(GetConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (GetConfirmDialogFragment.callback != null) {
            GetConfirmDialogFragment.callback.onOk();
        }
    }
}
