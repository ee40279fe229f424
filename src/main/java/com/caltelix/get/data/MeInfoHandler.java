package com.caltelix.get.data;

import android.util.Log;

import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.HttpCallback;
import com.caltelix.get.tab.profile.model.MeInfo;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User-info reply: on STATUS_OK the data object becomes the saved current user and goes to the
 * callback. Any failure hands the callback an empty MeInfo (uid 0) and leaves the saved user as it
 * was.
 */
final class MeInfoHandler extends HttpCallback {
    final MeInfoReplyCallback callback;

    MeInfoHandler(MeInfoReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(boolean ok, Object o, Request request, Response response) {
        parseResponse(ok, (String) o, request, response);
    }

    public void parseResponse(boolean ok, String result, Request request, Response response) {
        MeInfo meInfo = null;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getInt(ApiCodes.KEY_ERRNO) == ApiCodes.STATUS_OK) {
                // Nothing is saved yet; only a positive uid below makes this the current user.
                meInfo = UserRepository.fromJson(jsonObj.getJSONObject(ApiCodes.KEY_DATA));
            }
        } catch (JSONException e) {
            Log.d("ProfileHandle", "fetchUserInfo Exception: " + e);
        }
        // A uid of 0, whether sent or missing, counts as failure and is never saved, so the
        // current user is not replaced by an empty record.
        if (meInfo != null && meInfo.getUid() > 0) {
            UserRepository.saveMeInfo(meInfo);
        } else {
            meInfo = new MeInfo();
        }
        if (callback != null)
            callback.onMeInfo(meInfo);
    }

    @Override
    public void onError(boolean b, Call call, Response response, Exception e) {
        super.onError(b, call, response, e);
        // Network errors give the same empty MeInfo as a bad reply, so a callback sees uid 0 for
        // every kind of failure.
        if (callback != null)
            callback.onMeInfo(new MeInfo());
    }
}
