/*
 * Acts on the clear-favorites confirm dialog: OK deletes every stored favorite and redraws the
 * fragment, while cancel leaves everything as it is.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.fragment.ConfirmCallback;

class FavoriteClearCallback implements ConfirmCallback {
    final FavoriteNavClickListener controller;

    FavoriteClearCallback(FavoriteNavClickListener c) {
        controller = c;
    }

    @Override
    public void onOk() {
        CustomApplication.getDaoSession().getFavoriteDao().deleteAll();
        // Redrawing reruns the query, so the now-empty result shows the empty tip in place of the
        // list.
        controller.fragment.initViews();
    }

    @Override
    public void onCancel() {

    }
}
