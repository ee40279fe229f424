/*
 * Dismisses the search dialog on any click of the view it is attached to.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

class SearchDialogDismissListener implements View.OnClickListener {
    final GetBrowserSearchDialogFragment fragment;

    SearchDialogDismissListener(GetBrowserSearchDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismiss();
    }
}
