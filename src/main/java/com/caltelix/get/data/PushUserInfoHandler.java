/*
 * Handles the reply to a request that updates one user-info key/value pair. A STATUS_OK errno
 * counts as success and, in mode 0, also stores the pair in CustomApplication.settings. The
 * outcome goes to the optional BooleanCallback's onResult, and onError reports false.
 */
package com.caltelix.get.data;

import android.util.Log;

import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.HttpCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

final class PushUserInfoHandler extends HttpCallback {

    final BooleanCallback callback;
    /**
     * Mode 0 also writes the confirmed pair to local settings; any other mode only reports the
     * result.
     */
    final int mode;
    /**
     * key and value are kept so they can be saved when the reply arrives rather than when the
     * request is sent.
     */
    final String key;
    final String value;

    PushUserInfoHandler(BooleanCallback callback, int mode, String key, String value) {
        this.callback = callback;
        this.mode = mode;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onResponse(boolean ok, Object o, Request request, Response response) {
        parseResponse(ok, (String) o, request, response);
    }

    /**
     * The local save happens only after the server returns STATUS_OK, so prefs never hold an
     * unconfirmed value. Every outcome reaches onResult exactly once.
     */
    public void parseResponse(boolean ok, String result, Request request, Response response) {
        Log.d("ProfileHandle", "pushCurUserInfo onResponse: " + result);
        boolean success = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getInt(ApiCodes.KEY_ERRNO)== ApiCodes.STATUS_OK) {
                success = true;
                if (mode == 0) {
                    // success is set before this save, so if saveValue throws, the exception is
                    // logged and the callback still receives true.
                    CustomApplication.settings.saveValue(key, value);
                }
            }
        } catch (Exception e) {
            Log.d("ProfileHandle", "pushCurUserInfo Exception: " + e);
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }

    @Override
    public void onError(boolean b, Call call, Response response, Exception e) {
        super.onError(b, call, response, e);
        if (callback != null)
            callback.onResult(false);
    }
}
