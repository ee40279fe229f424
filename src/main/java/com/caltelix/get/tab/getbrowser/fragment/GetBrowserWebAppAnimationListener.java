/*
 * Animator update listener that moves the fragment's listView vertically to each animated value.
 * The animator must produce integers, since the value is cast to Integer.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.animation.ValueAnimator;

class GetBrowserWebAppAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final GetBrowserWebAppFragment fragment;

    GetBrowserWebAppAnimationListener(GetBrowserWebAppFragment getBrowserWebAppFragment) {
        fragment = getBrowserWebAppFragment;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        int i = ((Integer) animation.getAnimatedValue()).intValue();
        fragment.listView.setY(i);
    }
}
