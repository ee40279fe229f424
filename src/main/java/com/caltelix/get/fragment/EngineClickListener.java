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

    /**
     * Marks the engine tip as seen before the chooser opens, so the tip disappears immediately.
     * Any engine dialog already open is removed so only one is ever shown.
     */
    @Override
    public void onClick(View v) {
        CustomApplication.settings.putBoolean(fragment.engineTipsKey, true);
        fragment.updateEngineTips();
        FragmentTransaction localFragmentTransaction = fragment.getFragmentManager().beginTransaction();
        Fragment localFragment = fragment.getFragmentManager().findFragmentByTag(
                GetBrowserEngineDialogFragment.logTag);
        if (localFragment != null) {
            localFragmentTransaction.remove(localFragment);
        }
        localFragmentTransaction.addToBackStack(null);
        GetBrowserEngineDialogFragment localDialogFragment = new GetBrowserEngineDialogFragment();
        localDialogFragment.show(localFragmentTransaction, GetBrowserEngineDialogFragment.logTag);
    }
}
