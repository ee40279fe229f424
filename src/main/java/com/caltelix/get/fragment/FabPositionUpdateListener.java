/*
 * Animator listener that sets the floating tab button container's Y position, in pixels, to each
 * animated integer value. animateFab creates and starts it.
 */
package com.caltelix.get.fragment;

import android.animation.ValueAnimator;

class FabPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TabMainSearchFragment fragment;

    FabPositionUpdateListener(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        fragment.floatingButtonContainer.setY(value);
    }
}
