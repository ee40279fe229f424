/*
 * Builds the web-app list from the catalogue reply and hands it to the ListCallback. onResponse
 * passes the reply text to parseResponse, and onError reports null after the base class has
 * handled the error. The callback is called once per reply either way.
 */
package com.caltelix.get.data;

import android.util.Log;

import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.HttpCallback;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Web-app catalogue reply: data is an array of {id, title, img, url}. The callback gets the
 * items in reply order, or null when the request or the reply failed.
 */
final class WebAppListHandler extends HttpCallback {
    final ListCallback callback;

    WebAppListHandler(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(boolean ok, Object o, Request request, Response response) {
        parseResponse(ok, (String) o, request, response);
    }

    public void parseResponse(boolean ok, String result, Request request, Response response) {
        // Stays null when errno is not STATUS_OK, so a server-side error reaches the callback as
        // null, just like a failed request. An empty data array gives an empty list instead.
        List items = null;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getInt(ApiCodes.KEY_ERRNO) == ApiCodes.STATUS_OK) {
                JSONArray data = jsonObj.getJSONArray(ApiCodes.KEY_DATA);
                items = new ArrayList<WebAppInfo>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    // An item missing any of the four keys throws and drops the whole list, not
                    // only that item. The loop index is passed as the item's position, so the
                    // first item gets 0.
                    items.add(new WebAppInfo(item.getLong("id"), item.getString("title"),
                            item.getString("img"), item.getString("url"), i));
                }
            }
        } catch (JSONException e) {
            Log.d("SyncHandle", "fetchWebAppsByType Exception: " + e);
            items = null;
        }
        if (callback != null)
            callback.onLoaded(items);
    }

    @Override
    public void onError(boolean b, Call call, Response response, Exception e) {
        super.onError(b, call, response, e);
        if (callback != null)
            callback.onLoaded(null);
    }
}
