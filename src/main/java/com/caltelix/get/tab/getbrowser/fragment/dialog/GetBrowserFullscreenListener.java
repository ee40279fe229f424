/*
 * Passes each fullscreen on/off change straight to the browser dialog fragment, which applies it
 * through setFullScreen.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.tab.getbrowser.FullscreenListener;

class GetBrowserFullscreenListener implements FullscreenListener {
    final GetBrowserDialogFragment fragment;

    GetBrowserFullscreenListener(GetBrowserDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFullscreenChanged(boolean enabled) {
        this.fragment.setFullScreen(enabled);
    }
}
