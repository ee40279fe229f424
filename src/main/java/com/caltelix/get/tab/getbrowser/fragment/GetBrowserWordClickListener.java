/*
 * Click handler for the word screen's navigation buttons. The edit button opens a confirm dialog
 * about clearing favorites, with WordClearCallback receiving this listener, and the back button
 * finishes the hosting activity.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.fragment.GetConfirmDialogFragment;

class GetBrowserWordClickListener implements View.OnClickListener {
    final GetBrowserWordFragment fragment;

    GetBrowserWordClickListener(GetBrowserWordFragment getBrowserWordFragment) {
        fragment = getBrowserWordFragment;
    }

    public void onClick(View view) {
        // View ids other than edit and back are ignored.
        switch (view.getId()) {
            case R.id.nav_edit:
                GetConfirmDialogFragment.newInstance(R.string.browser_clear_favorite_confirm_text, new WordClearCallback(this))
                        .show(fragment.getActivity().getFragmentManager(), "dialog");
                break;
            case R.id.nav_back:
                fragment.getActivity().finish();
                break;
        }
    }
}
