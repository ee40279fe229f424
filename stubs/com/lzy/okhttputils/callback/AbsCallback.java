// Stand-in for com.lzy.okhttputils.callback.AbsCallback, written for this project (not the original
// library).
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of one request: parseNetworkResponse runs on OkHttp's thread, onResponse and onError on
 * the main thread. isFromCache is always false (no cache here).
 */
public abstract class AbsCallback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    /** response is null when no response came back. */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }
}
