/*
 * Click handler for the search logo and the engine button. It marks the engine tip as seen,
 * refreshes the tip image, and then shows the engine picker dialog. The dialog is shown in one
 * transaction that first removes any earlier instance found by the same tag.
 */
package com.caltelix.get.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserEngineDialogFragment;

class EngineClickListener implements View.OnClickListener {
    final TabMainSearchFragment fragment;

    EngineClickListener(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Setting the flag to true makes updateEngineTips hide the tip image from now on, because
        // it shows the image only while the flag is false.
        CustomApplication.settings.putBoolean(fragment.engineTipsKey, true);
        fragment.updateEngineTips();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        Fragment prev = fragment.getFragmentManager().findFragmentByTag(
                GetBrowserEngineDialogFragment.logTag);
        if (prev != null) {
            ft.remove(prev);
        }
        // The transaction goes on the back stack so the Back key undoes it.
        ft.addToBackStack(null);
        GetBrowserEngineDialogFragment dialog = new GetBrowserEngineDialogFragment();
        dialog.show(ft, GetBrowserEngineDialogFragment.logTag);
    }
}
