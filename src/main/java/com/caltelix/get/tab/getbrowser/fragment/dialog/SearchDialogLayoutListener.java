/*
 * Detects the soft keyboard on each layout pass by comparing the window's root height with this
 * view's height, and drives the fragment's keyboard flags and animation from the result.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;
import android.view.ViewTreeObserver;

class SearchDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GetBrowserSearchDialogFragment fragment;
    final View rootView;

    SearchDialogLayoutListener(GetBrowserSearchDialogFragment fragment, View rootView){
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // Example: a 1920 px root and a 1100 px view give a gap of 820, above 100.
        if(this.rootView.getRootView().getHeight() - this.rootView.getHeight() > 100){
            // The flag makes the opening animation start only once per keyboard appearance.
            if(!this.fragment.keyboardHidden){
                this.fragment.keyboardHidden = true;
                this.fragment.keyboardShown = false;
                this.fragment.animateKeyboard(true);
            }
        } else {
            // With no gap this branch runs on every layout pass, with no once-only guard.
            this.fragment.keyboardHidden = false;
            this.fragment.animateKeyboard(false);
        }
    }
}
