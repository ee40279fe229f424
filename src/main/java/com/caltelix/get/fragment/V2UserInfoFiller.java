package com.caltelix.get.fragment;

import android.util.Log;

import com.caltelix.get.data.MeInfoListener;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.tab.profile.model.MeInfo;

import org.json.JSONObject;

/**
 * Copies the WeChat identifiers and profile fields into the looked-up MeInfo, then saves it; the
 * save posts name_change_user, which redraws the second profile tab.
 */
class V2UserInfoFiller implements MeInfoListener {
    final V2WechatUserInfoCallback parentCallback;
    final JSONObject userJson;

    V2UserInfoFiller(V2WechatUserInfoCallback callback, JSONObject userJson) {
        parentCallback = callback;
        this.userJson = userJson;
    }

    @Override
    public void onMeInfoUpdate(MeInfo meInfo) {
        Log.d("TabMainProfileV2", "onPullUserInfoByWXOpenId: " + meInfo);
        // The WeChat identifiers are set before the profile fields, so they are kept even when a
        // profile key is missing.
        meInfo.setWx_openid(parentCallback.openId);
        meInfo.setWx_refresh_token(parentCallback.refreshToken);
        meInfo.setWx_unionid(parentCallback.unionId);
        // The first missing key leaves the remaining profile fields unset; the update still runs.
        try {
            meInfo.setNickname(userJson.getString("nickname"));
            meInfo.setAvatar(userJson.getString("headimgurl"));
            meInfo.setProvince(userJson.getString("province"));
            meInfo.setCity(userJson.getString("city"));
            meInfo.setCountry(userJson.getString("country"));
        } catch (Exception e) {
            Log.d("TabMainProfileV2", "onPullUserInfoByWXOpenId: " + e);
        }
        // The save runs whether or not the profile fields parsed; per the class comment it also
        // triggers the tab redraw.
        UserRepository.updateMeInfo(meInfo);
    }
}
