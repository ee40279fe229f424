/*
 * When run, reloads the favorites dialog's list by calling loadFavorites on the fragment.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

class FavoriteRefreshRunnable implements Runnable {
    final GetBrowserFavoriteDialogFragment fragment;

    FavoriteRefreshRunnable(GetBrowserFavoriteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadFavorites();
    }
}
