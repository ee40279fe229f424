package com.caltelix.get.tab.getbrowser.fragment;

/**
 * Delayed Runnable for the user-change event; it reruns the whole initViews, spinner included.
 */
class ReloadFavoritesTask implements Runnable {
    final GetBrowserFavoriteFragment fragment;

    ReloadFavoritesTask(GetBrowserFavoriteFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.initViews();
    }
}
