/*
 * Go button handler: until the search text first changes, initialized is false and a tap dismisses
 * the dialog; afterwards it submits the trimmed search text.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

class SearchDialogSubmitListener implements View.OnClickListener {
    final GetBrowserSearchDialogFragment fragment;

    SearchDialogSubmitListener(GetBrowserSearchDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(this.fragment.initialized){
            this.fragment.submitSearch(this.fragment.searchInput.getText().toString().trim());
        }else{
            this.fragment.dismiss();
        }
    }
}
