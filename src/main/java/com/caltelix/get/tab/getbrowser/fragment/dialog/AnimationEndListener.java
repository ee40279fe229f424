/*
 * Reacts to the end of an animation on the browser dialog by hiding its top bar, bottom toolbar
 * and web view container, then opening the tab list dialog.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final GetBrowserDialogFragment fragment;

    AnimationEndListener(GetBrowserDialogFragment GetBrowserFragment) {
        fragment = GetBrowserFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.topNavBar.setVisibility(View.GONE);
        fragment.bottomToolBar.setVisibility(View.GONE);
        fragment.webViewContainer.setVisibility(View.GONE);
        // The tab list opens only once the animation has finished and the three views are hidden.
        fragment.openTabsListDialog();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
