/*
 * Handles the autocomplete reply for one query: replies whose query no longer matches the search
 * box are dropped, otherwise each entry's "word" from the JSON "data" array is appended to the
 * fragment's suggestions and the list is refreshed.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.util.Log;

import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchSuggestionCallback extends StringCallback {
    final SearchTextWatcher listener;
    /**
     * The raw, untrimmed text the request was made for, compared as-is with the input's current
     * text.
     */
    final String query;

    SearchSuggestionCallback(SearchTextWatcher listener, String query){
        this.listener = listener;
        this.query = query;
    }

    @Override
    public void onResponse(boolean fromCache, String s, Request request, Response response) {
        Log.d(GetBrowserSearchDialogFragment.TAG, "onResponse: " + s);
        // A reply to text that has since changed is stale.
        if (!query.equals(this.listener.fragment.searchInput.getText().toString())) {
            return;
        }
        try {
            JSONArray words = new JSONObject(s).getJSONArray("data");
            int total = words.length();
            for(int i = 0;i < total; i++){
                JSONObject wordObject = words.getJSONObject(i);
                this.listener.fragment.suggestions.add(wordObject.getString("word"));
            }
            this.listener.fragment.setupSuggestions();
        } catch (Exception e) {
            Log.d(GetBrowserSearchDialogFragment.TAG, "onResponse: Exception->" + e);
        }
    }
}
