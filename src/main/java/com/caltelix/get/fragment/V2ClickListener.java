package com.caltelix.get.fragment;

import android.view.View;

import com.caltelix.get.R;

/**
 * Routes the second profile tab's taps: the avatar and the name start the login check, the paste
 * card claims the daily gold, the gold button opens the gold dialog, and the boxes open their
 * dialogs.
 */
class V2ClickListener implements View.OnClickListener {
    final TabMainProfileV2Fragment fragment;

    V2ClickListener(TabMainProfileV2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each case returns, so one tap triggers exactly one action.
     */
    @Override
    public void onClick(View v) {
        // Other view ids are ignored.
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
            case R.id.past:
                fragment.onPasteClicked();
                return;
            // The gold button only opens the dialog. Claiming gold is done through the paste card.
            case R.id.gold:
                fragment.showGoldDialog();
                return;
            // The name and the avatar share one case, so both start the login check.
            case R.id.username:
            case R.id.profile_image:
                fragment.checkLoginAndProceed();
                return;
        }
    }
}
