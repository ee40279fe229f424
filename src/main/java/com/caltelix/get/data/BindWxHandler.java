/*
 * Handles the reply to the bindWX request. onResponse parses the body's errno and reports the
 * outcome as a boolean through the optional BoolResultCallback; onError reports false. On either
 * failure path, an EventMessage named name_wx_entry with action action_error is posted on the
 * default EventBus.
 */
package com.caltelix.get.data;

import android.util.Log;

import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.common.HttpCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

final class BindWxHandler extends HttpCallback {
    final BoolResultCallback callback;

    BindWxHandler(BoolResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(boolean ok, Object o, Request request, Response response) {
        parseResponse(ok, (String) o, request, response);
    }

    /**
     * Any exception, including a non-JSON or missing errno, counts as failure. A failure, as a
     * failed request in onError, posts the wx-entry error event before the callback runs.
     */
    public void parseResponse(boolean ok, String result, Request request, Response response) {
        // Starts false, so any path that misses the STATUS_OK branch is reported as failure.
        boolean success = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            // getInt throws if errno is absent or not numeric, which lands in the catch; any errno
            // other than STATUS_OK leaves success false.
            if (jsonObj.getInt(ApiCodes.KEY_ERRNO)== ApiCodes.STATUS_OK) {
                success = true;
            }
        } catch (Exception e) {
            Log.d("ProfileHandle", "bindWX Exception: " + e);
        }

        if (!success) {
            EventBus.getDefault().post(new EventMessage("name_wx_entry", "action_error"));
        }
        // The callback is optional; when it is null, the posted event is the only failure signal.
        if (callback != null)
            callback.onResult(success);
    }

    @Override
    public void onError(boolean b, Call call, Response response, Exception e) {
        super.onError(b, call, response, e);
        Log.d("ProfileHandle", "bindWX onError Response: " + response);
        Log.d("ProfileHandle", "bindWX onError Exception: " + e);
        EventBus.getDefault().post(new EventMessage("name_wx_entry", "action_error"));
        // The error path sends the same event and false result as a failed parse, so listeners
        // cannot tell the two apart.
        if (callback != null)
            callback.onResult(false);
    }
}
