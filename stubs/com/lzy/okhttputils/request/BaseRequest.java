// Stand-in for the request base of com.lzy.okhttputils, written for this project (not the original
// library): builds an OkHttp request and runs it on OkHttp's async dispatcher.
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request to a URL; execute enqueues it and hands the outcome to the callback on the main
 * thread.
 */
public abstract class BaseRequest {

    protected final String url;

    BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request this builds; the download manager runs it itself. */
    public abstract Request generateRequest();

    /**
     * The body is parsed on OkHttp's thread; a failed call, a non-2xx code or a parse error goes
     * to onError, anything else to onResponse. Results never come from a cache.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        // The library also calls the callback's onBefore and onAfter around a request. This stub
        // has neither and goes straight to the call.
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(generateRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(utils, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    sendError(utils, callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                final T result;
                try {
                    result = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    sendError(utils, callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(false, result, call.request(), response);
                    }
                });
            }
        });
    }

    private static void sendError(OkHttpUtils utils, final AbsCallback<?> callback, final Call call,
            final Response response, final Exception e) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(false, call, response, e);
            }
        });
    }
}
