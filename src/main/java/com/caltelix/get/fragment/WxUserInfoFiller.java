/*
 * Completes the account record once UserRepository returns it for the openid. It copies the three
 * WeChat identifiers from the parent callback and the profile fields from the WeChat JSON, then
 * saves the record with UserRepository.updateMeInfo.
 */
package com.caltelix.get.fragment;

import android.util.Log;

import com.caltelix.get.data.MeInfoListener;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.tab.profile.model.MeInfo;

import org.json.JSONObject;

class WxUserInfoFiller implements MeInfoListener {
    final WechatUserInfoCallback parentCallback;
    final JSONObject userJson;

    WxUserInfoFiller(WechatUserInfoCallback callback, JSONObject userJson) {
        parentCallback = callback;
        this.userJson = userJson;
    }

    @Override
    public void onMeInfoUpdate(MeInfo meInfo) {
        Log.d("TabMainProfileFragment", "onPullUserInfoByWXOpenId: " + meInfo);
        meInfo.setWx_openid(parentCallback.openId);
        meInfo.setWx_refresh_token(parentCallback.refreshToken);
        meInfo.setWx_unionid(parentCallback.unionId);
        // Fields are set in order and any exception is only logged. A missing key skips the
        // remaining fields; for example, no province leaves province, city and country unset, yet
        // the record is still saved.
        try {
            meInfo.setNickname(userJson.getString("nickname"));
            meInfo.setAvatar(userJson.getString("headimgurl"));
            meInfo.setProvince(userJson.getString("province"));
            meInfo.setCity(userJson.getString("city"));
            meInfo.setCountry(userJson.getString("country"));
        } catch (Exception e) {
            Log.d("TabMainProfileFragment", "onPullUserInfoByWXOpenId: " + e);
        }
        UserRepository.updateMeInfo(meInfo);
    }
}
