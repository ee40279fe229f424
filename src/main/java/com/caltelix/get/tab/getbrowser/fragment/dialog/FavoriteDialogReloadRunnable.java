/*
 * Rebuilds the favorites dialog's views when run, so a reload can be posted for later.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

class FavoriteDialogReloadRunnable implements Runnable {
    final GetBrowserFavoriteDialogFragment fragment;

    FavoriteDialogReloadRunnable(GetBrowserFavoriteDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.initViews();
    }
}
