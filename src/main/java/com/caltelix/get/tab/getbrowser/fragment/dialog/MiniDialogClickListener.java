/*
 * Dismisses the mini browser dialog when its back button is tapped; clicks from any other view ID
 * are ignored.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.R;

class MiniDialogClickListener implements View.OnClickListener {
    final GetBrowserMiniDialogFragment fragment;

    MiniDialogClickListener(GetBrowserMiniDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_back:
                this.fragment.dismiss();
                break;
        }
    }
}
