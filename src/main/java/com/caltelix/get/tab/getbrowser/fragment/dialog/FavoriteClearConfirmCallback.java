package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.ConfirmCallback;

/**
 * Runs after the user confirms clearing favorites.
 */
class FavoriteClearConfirmCallback implements ConfirmCallback {
    final FavoriteDialogClickListener favoriteListener;

    FavoriteClearConfirmCallback(FavoriteDialogClickListener listener){
        this.favoriteListener = listener;
    }

    @Override
    public void onOk() {
        // Clearing comes first so the rebuilt views and event listeners see the empty store.
        CustomApplication.getInstance().getFavoriteDao().f();
        this.favoriteListener.fragment.initViews();
        // Lets other screens showing favorites refresh.
        org.greenrobot.eventbus.c.a().c(new EventMessage("name_favorite_changed"));
    }

    @Override
    public void onCancel() {

    }
}
