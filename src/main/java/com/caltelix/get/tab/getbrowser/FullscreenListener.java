package com.caltelix.get.tab.getbrowser;

/**
 * Told by TabWebChromeClient when a page's video enters or leaves full screen.
 */
public interface FullscreenListener {
    /**
     * enabled is true when the video enters full screen and false when it leaves.
     */
    void onFullscreenChanged(boolean enabled);
}
