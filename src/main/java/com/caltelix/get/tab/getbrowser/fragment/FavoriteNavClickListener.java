/*
 * Serves both nav-bar buttons of the favorites fragment: back closes the hosting activity, and the
 * edit button opens a confirm dialog whose OK clears the favorites through FavoriteClearCallback.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.fragment.ConfirmCallback;
import com.caltelix.get.fragment.GetConfirmDialogFragment;

class FavoriteNavClickListener implements View.OnClickListener {
    final GetBrowserFavoriteFragment fragment;

    FavoriteNavClickListener(GetBrowserFavoriteFragment controller) {
        fragment = controller;
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the view id, so one listener type can be set on both buttons; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.nav_back:
                fragment.getActivity().finish();
                break;
            case R.id.nav_edit:
                ConfirmCallback callback = new FavoriteClearCallback(this);
                GetConfirmDialogFragment.newInstance(
                        R.string.browser_clear_favorite_confirm_text, callback)
                        .show(fragment.getActivity().getFragmentManager(), "dialog");
                break;
            default:
                break;
        }
    }
}
