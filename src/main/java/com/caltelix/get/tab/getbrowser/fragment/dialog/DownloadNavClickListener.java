/*
 * Handles the download dialog's top navigation: back dismisses the dialog, and edit shows a
 * confirmation whose OK, through ClearAllConfirmCallback, clears all downloads.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.fragment.GetConfirmDialogFragment;

class DownloadNavClickListener implements View.OnClickListener {
    final GetBrowserDownloadManagerDialogFragment fragment;

    DownloadNavClickListener(GetBrowserDownloadManagerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.nav_back:
                fragment.dismiss();
                break;
            case R.id.nav_edit:
                GetConfirmDialogFragment confirmFragment = GetConfirmDialogFragment.newInstance(R.string.browser_clear_favorite_confirm_text, new ClearAllConfirmCallback(this));
                // The confirmation is shown with the activity's fragment manager under the tag
                // "dialog", and any other view id is ignored.
                confirmFragment.show(fragment.getActivity().getFragmentManager(), "dialog");
                break;
            default:
                break;
        }
    }
}
