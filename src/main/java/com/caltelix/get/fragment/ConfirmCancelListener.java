/*
 * Forwards a dialog click to onCancel of the static callback held by GetConfirmDialogFragment. The
 * button index is ignored, and nothing happens while no callback is set.
 */
package com.caltelix.get.fragment;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final GetConfirmDialogFragment fragment;

    ConfirmCancelListener(GetConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (GetConfirmDialogFragment.callback != null) {
            GetConfirmDialogFragment.callback.onCancel();
        }
    }
}
