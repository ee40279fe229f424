/*
 * Submits a tapped suggestion as the search: the row position indexes the fragment's suggestions
 * list, and that string goes to submitSearch; long presses do nothing.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;

import com.caltelix.get.widget.recycler.ItemClickListener;

class SearchSuggestionItemListener implements ItemClickListener {
    final GetBrowserSearchDialogFragment fragment;

    SearchSuggestionItemListener(GetBrowserSearchDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        this.fragment.submitSearch((String) this.fragment.suggestions.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
