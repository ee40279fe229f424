/*
 * Lets the Enter key submit the search: the input's text, trimmed of surrounding whitespace, goes
 * to submitSearch, whose result tells the system whether the key was consumed.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.KeyEvent;
import android.view.View;

class SearchDialogKeyListener implements View.OnKeyListener {
    final GetBrowserSearchDialogFragment fragment;

    SearchDialogKeyListener(GetBrowserSearchDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any other key is left to default handling.
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            return this.fragment.submitSearch(this.fragment.searchInput.getText().toString().trim());
        }else{
            return false;
        }
    }
}
