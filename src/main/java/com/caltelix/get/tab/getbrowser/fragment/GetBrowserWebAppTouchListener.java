/*
 * Touch listener that calls the fragment's animateBack on up or move events while edit mode is on.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import androidx.core.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class GetBrowserWebAppTouchListener implements View.OnTouchListener {
    final GetBrowserWebAppFragment fragment;

    GetBrowserWebAppTouchListener(GetBrowserWebAppFragment getBrowserWebAppFragment) {
        fragment = getBrowserWebAppFragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Up or move while editing leaves edit mode
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                if (fragment.editMode)
                    fragment.animateBack();
                break;
        }
        // Returning false leaves every event for the view's own handling.
        return false;
    }
}
