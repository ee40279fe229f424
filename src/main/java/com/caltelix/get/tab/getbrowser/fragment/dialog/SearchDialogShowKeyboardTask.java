/*
 * Timer task that asks the input method manager to show the soft keyboard for the search field
 * with no flags; it runs on the Timer's own thread, not the main thread.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SearchDialogShowKeyboardTask extends TimerTask {
    final GetBrowserSearchDialogFragment fragment;

    SearchDialogShowKeyboardTask(GetBrowserSearchDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((InputMethodManager)this.fragment.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.fragment.searchInput, 0);
    }
}
