/*
 * Routes clicks on the profile screen's views by view id. Each box opens its matching dialog on
 * TabMainProfileFragment, while the toolbar and the profile image both lead to the login check.
 */
package com.caltelix.get.fragment;

import android.view.View;

import com.caltelix.get.R;

class ProfileClickListener implements View.OnClickListener {
    final TabMainProfileFragment fragment;

    ProfileClickListener(TabMainProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An id not listed here matches no case, so the click is ignored. Each case returns at
        // once, so only one action runs per click.
        switch (v.getId()) {
            case R.id.profile_box_history:
                fragment.showHistoryDialog();
                return;
            case R.id.profile_box_favorite:
                fragment.showFavoriteDialog();
                return;
            case R.id.profile_box_tag:
                fragment.showWordDialog();
                return;
            case R.id.profile_box_download:
                fragment.showDownloadDialog();
                return;
            case R.id.profile_box_setting:
                fragment.showSettingDialog();
                return;
            case R.id.profile_toolbar:
            case R.id.profile_image:
                fragment.checkLoginAndProceed();
                return;
        }
    }
}
