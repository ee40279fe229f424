package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.caltelix.get.data.SyncHandle;

/**
 * On each change of the text, updates the go button and keyboard mode and fetches new suggestions.
 */
class SearchTextWatcher implements TextWatcher {
    final GetBrowserSearchDialogFragment fragment;

    SearchTextWatcher(GetBrowserSearchDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d(GetBrowserSearchDialogFragment.TAG, "afterTextChanged: " + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d(GetBrowserSearchDialogFragment.TAG, "beforeTextChanged: " + s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.fragment.setGoVisible(s.length() > 0);
        this.fragment.initialized = true;
        // Old suggestions are cleared before each fetch, and a reply to older text is dropped, so
        // the list never mixes results from two queries.
        this.fragment.suggestions.clear();
        this.fragment.setupSuggestions();

        Log.d(GetBrowserSearchDialogFragment.TAG, "onTextChanged: " + s);

        // The typed text, URL-encoded, replaces the %@ placeholder in the autocomplete URL.
        OkHttpUtils.get(SyncHandle.getAutocompleteUrl().replace("query=%@", "query=" + Uri.encode(s.toString()))).execute(new SearchSuggestionCallback(this, s.toString()));
        // Mode 0 is used for empty input and mode 1 otherwise.
        this.fragment.setKeyboardMode(s.length() <= 0 ? 0 : 1);
    }
}
