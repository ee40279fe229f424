/*
 * Handles the reply to an add-favorite request by only logging it: onResponse casts the payload to
 * String and passes it to parseResponse, and no caller is notified.
 */
package com.caltelix.get.data;

import android.util.Log;

import com.caltelix.get.common.HttpCallback;

import okhttp3.Request;
import okhttp3.Response;

final class AddFavoriteHandler extends HttpCallback {
    AddFavoriteHandler() {
    }

    @Override
    public void onResponse(boolean ok, Object o, Request request, Response response) {
        parseResponse(ok, (String) o, request, response);
    }

    public void parseResponse(boolean ok, String result, Request request, Response response) {
        Log.d("ProfileHandle", "addFavorite onResponse: " + result);
    }
}
