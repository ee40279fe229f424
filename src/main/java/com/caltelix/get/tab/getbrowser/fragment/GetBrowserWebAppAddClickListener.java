/*
 * Click handler for the add control. Outside edit mode it opens the web-app dialog in a new
 * fragment transaction; in edit mode it does nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserEngineDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserWebAppDialogFragment;

class GetBrowserWebAppAddClickListener implements View.OnClickListener {
    final GetBrowserWebAppFragment fragment;

    GetBrowserWebAppAddClickListener(GetBrowserWebAppFragment getBrowserWebAppFragment) {
        fragment = getBrowserWebAppFragment;
    }

    public void onClick(View view) {
        if (!fragment.editMode)
        {
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            // Any fragment found under GetBrowserEngineDialogFragment.logTag is removed in the
            // same transaction before the new dialog is shown.
            Fragment prev = fragment.getFragmentManager().findFragmentByTag(GetBrowserEngineDialogFragment.logTag);
            if (prev != null)
                ft.remove(prev);
            // Putting the transaction on the back stack lets the back button reverse it.
            ft.addToBackStack(null);
            (new GetBrowserWebAppDialogFragment()).show(ft, GetBrowserWebAppDialogFragment.TAG);
        }
    }
}
