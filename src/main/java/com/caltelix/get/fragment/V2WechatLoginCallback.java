package com.caltelix.get.fragment;

import android.widget.Toast;

import com.lzy.okhttputils.callback.StringCallback;
import com.caltelix.get.R;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the WeChat token response for the second profile tab. On success it passes the four
 * token fields to fetchWechatUserInfo; any failure closes the progress dialog and shows an error
 * toast.
 */
class V2WechatLoginCallback extends StringCallback {
    final TabMainProfileV2Fragment fragment;

    V2WechatLoginCallback(TabMainProfileV2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the body text is used; isFromCache, request and response are passed in but not read.
     */
    public void parseLoginResponse(boolean isFromCache, String s, Request request, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getString throws JSONException for a missing key, so missing fields end up in the
            // catch block.
            if (!(jsonObject.getString("access_token") != null && jsonObject
                    .getString("openid") != null
                    && jsonObject.getString("refresh_token") != null
                    && jsonObject.getString("unionid") != null)) {
                fragment.dismissProgressDialog();
                Toast.makeText(fragment
                        .getActivity(), R.string.profile_wechat_login_error, Toast.LENGTH_LONG).show();
            } else {
                // The order is access token, openid, refresh token, unionid, and it must match
                // fetchWechatUserInfo's parameters.
                fragment.fetchWechatUserInfo(jsonObject.getString("access_token"),
                        jsonObject.getString("openid"),
                        jsonObject.getString("refresh_token"),
                        jsonObject.getString("unionid"));
            }
        } catch (JSONException e) {
            // Each failure path both dismisses the progress dialog and shows the error toast, so
            // no path leaves the dialog open.
            fragment.dismissProgressDialog();
            Toast.makeText(fragment
                    .getActivity(), R.string.profile_wechat_login_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        super.onError(isFromCache, call, response, e);
        Toast.makeText(fragment
                .getActivity(), R.string.profile_wechat_login_error, Toast.LENGTH_LONG).show();
        fragment.dismissProgressDialog();
    }

    @Override
    public void onResponse(boolean b, Object o, Request request, Response response) {
        // The cast assumes the body arrives as a String. Any other type throws here, before the
        // try block.
        parseLoginResponse(b, (String) o, request, response);
    }
}
