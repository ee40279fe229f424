/*
 * Dialog click listener that forwards a click on any button to the static callback on
 * GetAlertDialogFragment, and does nothing while no callback is set.
 */
package com.caltelix.get.fragment;

import android.content.DialogInterface;

class AlertDialogClickListener implements DialogInterface.OnClickListener {
    final GetAlertDialogFragment fragment;

    AlertDialogClickListener(GetAlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (GetAlertDialogFragment.callback != null) GetAlertDialogFragment.callback.onConfirmed();
    }
}
