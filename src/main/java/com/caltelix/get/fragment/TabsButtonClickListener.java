package com.caltelix.get.fragment;

import android.view.View;

/**
 * Opens the browser dialog straight into its tabs list.
 */
class TabsButtonClickListener implements View.OnClickListener {
    final TabMainSearchFragment fragment;

    TabsButtonClickListener(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty URL together with true opens the tabs list instead of loading a page.
        fragment.showBrowserDialog("", true);
    }
}
