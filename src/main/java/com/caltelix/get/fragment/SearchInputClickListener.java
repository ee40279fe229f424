package com.caltelix.get.fragment;

import android.view.View;

/**
 * Opens the search dialog when the home search box is tapped.
 */
class SearchInputClickListener implements View.OnClickListener {
    final TabMainSearchFragment fragment;

    SearchInputClickListener(TabMainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is not used, so any view given this listener opens the search dialog.
        fragment.showSearchDialog();
    }
}
