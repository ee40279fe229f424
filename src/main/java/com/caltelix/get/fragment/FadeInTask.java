package com.caltelix.get.fragment;

/**
 * Fades the search tab's content in from the transparency it was created with.
 */
class FadeInTask implements Runnable {
    final TabMainSearchFragment fragment;

    FadeInTask(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Animates to fully opaque over 200 ms from whatever alpha rootLayout has when this runs.
        fragment.rootLayout.animate().alpha(1.0f).setDuration(200).start();
    }
}
