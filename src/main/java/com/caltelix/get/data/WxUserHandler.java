package com.caltelix.get.data;

import android.util.Log;

import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.common.HttpCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the account lookup by WeChat openid: on STATUS_OK the account goes to the listener,
 * which fills in the WeChat profile and saves it. A failure posts the wx-entry error event, as
 * BindWxHandler does, so the waiting sign-in screen closes its progress dialog.
 */
final class WxUserHandler extends HttpCallback {
    final MeInfoListener listener;

    WxUserHandler(MeInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(boolean ok, Object o, Request request, Response response) {
        parseResponse(ok, (String) o, request, response);
    }

    public void parseResponse(boolean ok, String result, Request request, Response response) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getInt(ApiCodes.KEY_ERRNO) == ApiCodes.STATUS_OK) {
                // Without a listener the account is dropped, and the return below still skips the
                // error event.
                if (listener != null)
                    listener.onMeInfoUpdate(UserRepository.fromJson(jsonObj.getJSONObject(ApiCodes.KEY_DATA)));
                // Only this return avoids the error event. A non-OK errno, a malformed reply or a
                // bad data object all fall through to it.
                return;
            }
        } catch (JSONException e) {
            Log.d("ProfileHandle", "pullUserInfoByWxOpenId Exception: " + e);
        }
        EventBus.getDefault().post(new EventMessage("name_wx_entry", "action_error"));
    }

    @Override
    public void onError(boolean b, Call call, Response response, Exception e) {
        super.onError(b, call, response, e);
        // A failed request posts the same error event as a bad reply, so the sign-in screen
        // handles both alike.
        EventBus.getDefault().post(new EventMessage("name_wx_entry", "action_error"));
    }
}
