/*
 * Handles the history dialog's top bar: the back button dismisses the dialog, and the edit button
 * opens a confirmation whose callback clears all history.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.fragment.GetConfirmDialogFragment;

class HistoryDialogClickListener implements View.OnClickListener {
    final GetBrowserHistoryDialogFragment fragment;

    HistoryDialogClickListener(GetBrowserHistoryDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_back:
                this.fragment.dismiss();
                break;
            case R.id.nav_edit:
                GetConfirmDialogFragment confirmDialog = GetConfirmDialogFragment.newInstance(R.string.browser_clear_history_confirm_text, new HistoryClearConfirmCallback(this));
                // Shown through the activity's framework fragment manager under the tag "dialog";
                // clicks from any other view ID fall through the switch and do nothing.
                confirmDialog.show(this.fragment.getActivity().getFragmentManager(), "dialog");
                break;
        }
    }
}
