/*
 * Deletes every stored favorite once the user confirms, then rebuilds the favorites dialog and
 * posts a "name_favorite_changed" event so other subscribers can refresh.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.fragment.ConfirmCallback;

import org.greenrobot.eventbus.EventBus;

class FavoriteClearConfirmCallback implements ConfirmCallback {
    final FavoriteDialogClickListener favoriteListener;

    FavoriteClearConfirmCallback(FavoriteDialogClickListener listener){
        this.favoriteListener = listener;
    }

    @Override
    public void onOk() {
        // Runs before initViews so the rebuilt list reads the emptied table.
        CustomApplication.getDaoSession().getFavoriteDao().deleteAll();
        this.favoriteListener.fragment.initViews();
        EventBus.getDefault().post(new EventMessage("name_favorite_changed"));
    }

    @Override
    public void onCancel() {

    }
}
