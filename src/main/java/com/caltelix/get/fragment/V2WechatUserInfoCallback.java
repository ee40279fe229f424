/*
 * Second step of WeChat login. When the user-info reply has a nickname, it asks UserRepository to
 * look up the account by openid, passing a V2UserInfoFiller that reads openId, refreshToken and
 * unionId back from this object along with the reply JSON. Every failure here (unparsable JSON, a
 * missing nickname, a request error) closes the fragment's progress dialog and shows the same
 * error toast, so the dialog opened for login does not stay up.
 */
package com.caltelix.get.fragment;

import android.widget.Toast;

import com.lzy.okhttputils.callback.StringCallback;
import com.caltelix.get.R;
import com.caltelix.get.data.UserRepository;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the WeChat user-info response for the second profile tab. It carries the login
 * identifiers through to V2UserInfoFiller once the account is looked up by openid.
 */
class V2WechatUserInfoCallback extends StringCallback {
    final TabMainProfileV2Fragment fragment;

    /**
     * Kept only so V2UserInfoFiller can copy them into the saved MeInfo; the lookup itself uses
     * just openId.
     */
    final String openId;
    final String refreshToken;
    final String unionId;

    V2WechatUserInfoCallback(TabMainProfileV2Fragment fragment, String openId, String refreshToken,
            String unionId) {
        this.fragment = fragment;
        this.openId = openId;
        this.refreshToken = refreshToken;
        this.unionId = unionId;
    }

    public void parseUserInfoResponse(boolean isFromCache, String s, Request request, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A missing nickname throws and ends up in the catch block.
            if (jsonObject.getString("nickname") != null) {
                // The progress dialog is left open on this path; handling of the lookup's reply
                // takes over from here.
                UserRepository.pullUserInfoByWxOpenId(openId,
                        new V2UserInfoFiller(this, jsonObject));
            } else {
                fragment.dismissProgressDialog();
                Toast.makeText(fragment
                        .getActivity(), R.string.profile_wechat_login_error, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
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
        parseUserInfoResponse(b, (String) o, request, response);
    }
}
