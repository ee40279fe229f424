// Stand-in for com.lzy.okhttputils.callback.StringCallback, written for this project (not the
// original library).
package com.lzy.okhttputils.callback;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Delivers the body as a String. Callers override either onResponse(boolean, Object, ...) or
 * onResponse(boolean, String, ...); the first passes on to the second.
 */
public abstract class StringCallback extends AbsCallback<Object> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }

    @Override
    public void onResponse(boolean isFromCache, Object o, Request request, Response response) {
        onResponse(isFromCache, (String) o, request, response);
    }

    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
    }
}
