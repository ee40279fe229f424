/*
 * Turns the text reply to SyncHandle.syncConfig's request into a saved config by parsing it,
 * checking errno and handing the data object to SyncHandle.saveConfig, which also puts it into
 * effect.
 */
package com.caltelix.get.data;

import android.util.Log;

import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.HttpCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote config reply: on STATUS_OK its data object is saved and applied. The callback, when
 * there is one, is told whether that happened.
 */
final class ConfigHandler extends HttpCallback {
    /**
     * May be null; each path below checks it before calling.
     */
    final ConfigSyncCallback callback;

    ConfigHandler(ConfigSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(boolean ok, Object o, Request request, Response response) {
        parseResponse(ok, (String) o, request, response);
    }

    public void parseResponse(boolean ok, String result, Request request, Response response) {
        boolean success = false;
        try {
            // Malformed text, a missing errno or a missing data object all throw JSONException, so
            // success stays false.
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getInt(ApiCodes.KEY_ERRNO) == ApiCodes.STATUS_OK) {
                SyncHandle.saveConfig(jsonObj.getJSONObject(ApiCodes.KEY_DATA));
                success = true;
            }
        } catch (JSONException e) {
            Log.d("SyncHandle", "syncConfig Exception: " + e);
        }
        if (callback != null)
            callback.onSynced(success);
    }

    @Override
    public void onError(boolean b, Call call, Response response, Exception e) {
        // Base-class error handling runs first; the callback then hears false.
        super.onError(b, call, response, e);
        if (callback != null)
            callback.onSynced(false);
    }
}
