/*
 * Ends a keyboard-bar animation: when the animation finishes it clears the fragment's
 * keyboardShown flag and sets the bar's alpha to the value given at construction.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.animation.Animation;

class SearchDialogAnimationListener implements Animation.AnimationListener {
    final GetBrowserSearchDialogFragment fragment;
    /**
     * Applied only when the animation ends, not at its start or on repeats.
     */
    final float alpha;

    SearchDialogAnimationListener(GetBrowserSearchDialogFragment fragment, float alpha){
        this.fragment = fragment;
        this.alpha = alpha;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.keyboardShown = false;
        this.fragment.keyboardBar.setAlpha(this.alpha);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
