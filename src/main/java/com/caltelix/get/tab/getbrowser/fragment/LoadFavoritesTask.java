package com.caltelix.get.tab.getbrowser.fragment;

/**
 * Runnable posted by initViews that calls loadFavorites when its message is handled.
 */
class LoadFavoritesTask implements Runnable {
    final GetBrowserFavoriteFragment controller;

    LoadFavoritesTask(GetBrowserFavoriteFragment fragment) {
        controller = fragment;
    }

    @Override
    public void run() {
        controller.loadFavorites();
    }
}
