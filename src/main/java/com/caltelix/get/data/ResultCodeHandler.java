/*
 * Turns a server reply into an integer code for the optional IntCallback. Any non-negative errno
 * is passed through unchanged. Negative errno values and malformed JSON map to
 * ApiCodes.ERR_VERSION, and transport errors map to ApiCodes.ERR_LOGIN.
 */
package com.caltelix.get.data;

import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.HttpCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ResultCodeHandler extends HttpCallback {
    final IntCallback callback;

    ResultCodeHandler(IntCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(boolean b, Object o, Request request, Response response) {
        parseResponse(b, (String)o, request, response);
    }

    public void parseResponse(boolean ok, String result, Request request, Response response) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            // Any errno of 0 or more is forwarded as is; for example, errno 3 becomes
            // onIndexSelected(3).
            if (jsonObj.getInt(ApiCodes.KEY_ERRNO)>= 0) {
                if (callback != null)
                    callback.onIndexSelected( jsonObj.getInt(ApiCodes.KEY_ERRNO));
                return;
            }
        } catch (JSONException e) {
            // malformed response is reported as a failure below
        }

        // Reached on a negative errno or unparseable JSON; both are reported as ERR_VERSION.
        if (callback != null)
            callback.onIndexSelected(ApiCodes.ERR_VERSION);
    }

    @Override
    public void onError(boolean b, Call call, Response response, Exception e) {
        super.onError(b, call, response, e);
        // Request failures report ERR_LOGIN, separate from the ERR_VERSION used for bad replies.
        if (callback != null)
            callback.onIndexSelected(ApiCodes.ERR_LOGIN);
    }
}
