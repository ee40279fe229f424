/*
 * Handles the favorite toggle in the browser's more sheet. Based on the state captured when the
 * listener was built, it removes the existing entry or adds one for the current page. The change
 * is mirrored in UserRepository for the current user and in the local FavoriteDao, then the
 * listener shows a toast, broadcasts a refresh and closes the sheet.
 */
package com.caltelix.get.tab.getbrowser;

import android.view.View;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.tab.getbrowser.model.FavoriteDao;
import com.caltelix.get.tab.getbrowser.model.HistoryInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class FavoriteToggleListener implements View.OnClickListener {
    final BrowserMoreBottomSheet dialog;
    final boolean isFavorite;
    final List favorites;
    final FavoriteDao favoriteDao;
    final String title;
    final String url;

    FavoriteToggleListener(BrowserMoreBottomSheet dialog, boolean isFavorite, List favorites, FavoriteDao favoriteDao, String title, String url) {
        this.dialog = dialog;
        this.isFavorite = isFavorite;
        this.favorites = favorites;
        this.favoriteDao = favoriteDao;
        this.title = title;
        this.url = url;
    }

    public void onClick(View view) {
        // Removal uses the first element of favorites, so that list must be non-empty whenever
        // isFavorite is true.
        if (this.isFavorite) {
            UserRepository.deleteFavorite(CustomApplication.currentUser.getUid(), (HistoryInfo)this.favorites.get(0));
            this.favoriteDao.delete((HistoryInfo) this.favorites.get(0));
        } else {
            HistoryInfo favorite = new HistoryInfo(this.title, this.url);

            UserRepository.addFavorite(CustomApplication.currentUser.getUid(), favorite);
            this.favoriteDao.insert(favorite);
        }
        // isFavorite is the state before the click, so removing shows the off message and adding
        // shows the on message.
        Toast.makeText(this.dialog.context, this.dialog.context.getResources().getString(this.isFavorite ? R.string.browser_favorite_off : R.string.browser_favorite_on), Toast.LENGTH_SHORT).show();
        // "action_refresh": a bookmark list left open under the browser rebuilds at once.
        EventBus.getDefault().post(new EventMessage("name_favorite_changed", "action_refresh"));
        this.dialog.dismiss();
    }
}
