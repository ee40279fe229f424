/*
 * Opens the search engine picker: one transaction removes any picker already shown under the same
 * tag, is added to the back stack, and is committed by show with the new picker.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

class SearchEngineClickListener implements View.OnClickListener {
    final GetBrowserSearchDialogFragment fragment;

    SearchEngineClickListener(GetBrowserSearchDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = this.fragment.getFragmentManager().beginTransaction();
        Fragment dialog = this.fragment.getFragmentManager().findFragmentByTag(GetBrowserEngineDialogFragment.logTag);
        if(dialog != null){
            fragmentTransaction.remove(dialog);
        }
        // Back then pops the whole transaction, closing the new picker.
        fragmentTransaction.addToBackStack(null);
        new GetBrowserEngineDialogFragment().show(fragmentTransaction, GetBrowserEngineDialogFragment.logTag);
    }
}
