/*
 * Click handler for the history screen's two navigation buttons. The edit button opens a confirm
 * dialog whose OK clears history through GetBrowserHistoryClearCallback, and the back button
 * finishes the hosting activity.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.fragment.GetConfirmDialogFragment;

class GetBrowserHistoryClickListener implements View.OnClickListener {
    final GetBrowserHistoryFragment fragment;

    GetBrowserHistoryClickListener(GetBrowserHistoryFragment getBrowserHistoryFragment) {
        fragment = getBrowserHistoryFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_edit:
                // The callback gets this listener and reaches the fragment through its fragment
                // field. Other view ids do nothing.
                GetConfirmDialogFragment.newInstance(R.string.browser_clear_history_confirm_text, new GetBrowserHistoryClearCallback(this))
                        .show(fragment.getActivity().getFragmentManager(), "dialog");
                break;
            case R.id.nav_back:
                fragment.getActivity().finish();
                break;
        }
    }
}
