/*
 * Forwards any dialog click to onOk of the static callback shared through
 * GetConfirmDialogFragment. With no callback registered, the click does nothing.
 */
package com.caltelix.get.fragment;

import android.content.DialogInterface;

class ConfirmOkListener implements DialogInterface.OnClickListener {
    final GetConfirmDialogFragment fragment;

    ConfirmOkListener(GetConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (GetConfirmDialogFragment.callback != null) {
            GetConfirmDialogFragment.callback.onOk();
        }
    }
}
