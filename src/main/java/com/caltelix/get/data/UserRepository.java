package com.caltelix.get.data;

import android.text.TextUtils;
import android.util.Log;

import com.lzy.okhttputils.model.HttpParams;
import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.HistoryInfo;
import com.caltelix.get.tab.profile.model.MeInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The current user: kept in the settings (one saved record per uid, plus the current uid) and in
 * step with the API server, which also holds the user's gold, engine unlocks and favorites.
 */
public class UserRepository {

    /**
     * Followed by the uid, e.g. "me_info_42"; records of earlier users stay in the settings after
     * a switch.
     */
    private static final String KEY_ME_INFO = "me_info_";

    /** The saved user with this uid; an empty MeInfo with that uid when none was saved. */
    public static MeInfo loadMeInfo(long uid) {
        String json = CustomApplication.settings.getValue(KEY_ME_INFO + uid, "");
        // A corrupt record falls through to the empty MeInfo below, as if none had been saved.
        if (json.length() > 0) {
            try {
                return fromJson(new JSONObject(json));
            } catch (JSONException e) {
                Log.d("ProfileHandle", "loadMeInfo Exception: " + e);
            }
        }
        MeInfo meInfo = new MeInfo();
        // Carries the requested uid even though no other fields were saved.
        meInfo.setUid((int) uid);
        return meInfo;
    }

    public static long getCurrentUid() {
        return CustomApplication.settings.getCurrentUid();
    }

    /** True when the current user is an account bound to a WeChat openid. */
    public static boolean isLoggedInWx() {
        MeInfo meInfo = CustomApplication.currentUser;
        // A user with a uid but no openid, e.g. a guest account, is not a WeChat login.
        return meInfo != null && meInfo.getUid() > 0 && !TextUtils.isEmpty(meInfo.getWx_openid());
    }

    /** Re-reads the current user from the server and saves it; nothing happens before a first sign-in. */
    public static void refreshUserInfo() {
        // uid 0 means nobody has signed in yet.
        if (getCurrentUid() > 0) {
            fetchUserInfo(null);
        }
    }

    /**
     * Gets the current user, or when there is none the device's guest account (by mid), from the
     * server, saves it as the current user and passes it on; uid 0 means it failed.
     */
    public static void fetchUserInfo(MeInfoReplyCallback callback) {
        HttpParams params = new HttpParams();
        // Both ids go along; with uid 0 the server falls back to the device's mid.
        params.put("uid", String.valueOf(getCurrentUid()));
        params.put("mid", ApiUrls.getMid());
        ApiCodes.postEncrypted(ApiUrls.getUserInfoUrl(), params, new MeInfoHandler(callback));
    }

    /** Looks up (or has the server make) the account of a WeChat openid; it is not saved here. */
    public static void pullUserInfoByWxOpenId(String openId, MeInfoListener listener) {
        HttpParams params = new HttpParams();
        params.put("openid", openId);
        params.put("mid", ApiUrls.getMid());
        ApiCodes.postEncrypted(ApiUrls.getWxUserUrl(), params, new WxUserHandler(listener));
    }

    /**
     * Makes meInfo the current user (saved at once), sends it to the server, which binds its
     * WeChat openid to the account, and posts name_change_user.
     */
    public static void updateMeInfo(MeInfo meInfo) {
        // Saved locally first, so currentUser and the settings change even if the update request
        // fails.
        saveMeInfo(meInfo);
        ApiCodes.postEncrypted(ApiUrls.getUserUpdateUrl(), toParams(meInfo), new BindWxHandler(null));
        // Posted right after sending, before the server replies.
        EventBus.getDefault().post(new EventMessage("name_change_user", String.valueOf(meInfo.getUid())));
    }

    /** Saves a change to the current user's own fields (e.g. tagON) and sends it to the server. */
    public static void saveUserInfo(MeInfo meInfo) {
        saveMeInfo(meInfo);
        // A user with uid 0 is saved locally but never sent.
        if (meInfo.getUid() > 0) {
            ApiCodes.postEncrypted(ApiUrls.getUserUpdateUrl(), toParams(meInfo), new PushUserInfoHandler(null, 1, null, null));
        }
    }

    /** Signs out locally: the current user becomes an empty one (uid 0) and name_change_user is posted. */
    public static void logout(VoidCallback callback) {
        // The old user's record stays under its uid; the current uid becomes 0 and an empty record
        // is saved under "me_info_0".
        saveMeInfo(new MeInfo());
        EventBus.getDefault().post(new EventMessage("name_change_user", "0"));
        if (callback != null)
            callback.onComplete();
    }

    /**
     * Gold info of the user: the check-in reward, the total and whether today's paste is done.
     * The current engine key goes along, and the server keeps it as the user's engine.
     */
    public static void fetchGoldInfo(long uid, PointsCallback callback) {
        HttpParams params = new HttpParams();
        params.put("uid", String.valueOf(uid));
        // Empty when no engine has been chosen; the key is sent anyway.
        params.put("engine", CustomApplication.settings.getEngineKey());
        ApiCodes.postEncrypted(ApiUrls.getUserInfoUrl(), params, new UserInfoHandler(callback, (int) uid));
    }

    /** The daily paste; code is SyncHandle.getUidEncrypt() of the user who pastes. */
    public static void pasteGold(String code, PointsCallback callback) {
        HttpParams params = new HttpParams();
        params.put("aid", code);
        ApiCodes.postEncrypted(ApiUrls.getPasteUrl(), params, new PointsHandler(callback));
    }

    /** Spends the current user's gold to unlock an engine; the callback gets the server's errno. */
    public static void unlockEngine(String engineKey, IntCallback callback) {
        HttpParams params = new HttpParams();
        params.put("uid", String.valueOf(getCurrentUid()));
        params.put("engine", engineKey);
        ApiCodes.postEncrypted(ApiUrls.getUnlockEngineUrl(), params, new ResultCodeHandler(callback));
    }

    public static void addFavorite(long uid, HistoryInfo info) {
        HttpParams params = new HttpParams();
        params.put("uid", String.valueOf(uid));
        // A null title is sent as "", while the url is sent as it is.
        params.put("title", info.getTitle() == null ? "" : info.getTitle());
        params.put("url", info.getUrl());
        ApiCodes.postEncrypted(ApiUrls.getAddFavoriteUrl(), params, new AddFavoriteHandler());
    }

    public static void deleteFavorite(long uid, HistoryInfo info) {
        HttpParams params = new HttpParams();
        params.put("uid", String.valueOf(uid));
        params.put("url", info.getUrl());
        ApiCodes.postEncrypted(ApiUrls.getDelFavoriteUrl(), params, new DelFavoriteHandler());
    }

    /** Saves meInfo under its uid, makes that uid current and meInfo the app's current user. */
    static void saveMeInfo(MeInfo meInfo) {
        // Record first, then current uid, then the in-memory user; afterwards all three refer to
        // the same uid.
        CustomApplication.settings.saveValue(KEY_ME_INFO + meInfo.getUid(), toJson(meInfo).toString());
        CustomApplication.settings.setCurrentUid(meInfo.getUid());
        // The caller's own object, so later changes to it show up in currentUser too.
        CustomApplication.currentUser = meInfo;
    }

    /** A user record as the server sends it; fields it lacks stay null or 0. */
    static MeInfo fromJson(JSONObject o) {
        MeInfo meInfo = new MeInfo();
        // optInt gives 0 for a missing or non-numeric uid, which the handlers treat as failure.
        meInfo.setUid(o.optInt("uid"));
        meInfo.setUsername(text(o, "username"));
        meInfo.setNickname(text(o, "nickname"));
        meInfo.setCountry(text(o, "country"));
        meInfo.setSex(o.optInt("sex"));
        meInfo.setSetting(text(o, "setting"));
        meInfo.setProvince(text(o, "province"));
        meInfo.setCity(text(o, "city"));
        meInfo.setAge(o.optInt("age"));
        meInfo.setTagON(text(o, "tagON"));
        meInfo.setTagcloud(text(o, "tagcloud"));
        meInfo.setTagcount(o.optInt("tagcount"));
        meInfo.setFollow_public(text(o, "follow_public"));
        meInfo.setFollow(text(o, "follow"));
        meInfo.setFans(text(o, "fans"));
        meInfo.setSync_time(o.optInt("sync_time"));
        meInfo.setWx_openid(text(o, "wx_openid"));
        meInfo.setWx_refresh_token(text(o, "wx_refresh_token"));
        meInfo.setWx_unionid(text(o, "wx_unionid"));
        meInfo.setDevice_token(text(o, "device_token"));
        meInfo.setMid(text(o, "mid"));
        meInfo.setAvatar(text(o, "avatar"));
        return meInfo;
    }

    private static JSONObject toJson(MeInfo meInfo) {
        JSONObject o = new JSONObject();
        try {
            // Keys must match fromJson's, so a saved record reads back whole.
            o.put("uid", meInfo.getUid());
            // A null string field leaves its key out, since put with null removes the key.
            o.put("username", meInfo.getUsername());
            o.put("nickname", meInfo.getNickname());
            o.put("country", meInfo.getCountry());
            o.put("sex", meInfo.getSex());
            o.put("setting", meInfo.getSetting());
            o.put("province", meInfo.getProvince());
            o.put("city", meInfo.getCity());
            o.put("age", meInfo.getAge());
            o.put("tagON", meInfo.getTagON());
            o.put("tagcloud", meInfo.getTagcloud());
            o.put("tagcount", meInfo.getTagcount());
            o.put("follow_public", meInfo.getFollow_public());
            o.put("follow", meInfo.getFollow());
            o.put("fans", meInfo.getFans());
            o.put("sync_time", meInfo.getSync_time());
            o.put("wx_openid", meInfo.getWx_openid());
            o.put("wx_refresh_token", meInfo.getWx_refresh_token());
            o.put("wx_unionid", meInfo.getWx_unionid());
            o.put("device_token", meInfo.getDevice_token());
            o.put("mid", meInfo.getMid());
            o.put("avatar", meInfo.getAvatar());
        } catch (JSONException e) {
            Log.d("ProfileHandle", "toJson Exception: " + e);
        }
        return o;
    }

    /** The user's fields as request params; null fields are left out. */
    private static HttpParams toParams(MeInfo meInfo) {
        JSONObject o = toJson(meInfo);
        HttpParams params = new HttpParams();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // String.valueOf turns every value, numbers included, into text; only keys put by
            // toJson appear.
            params.put(key, String.valueOf(o.opt(key)));
        }
        return params;
    }

    private static String text(JSONObject o, String key) {
        // isNull is true for a missing key and for JSON null; both become Java null rather than
        // optString's "" or "null".
        return o.isNull(key) ? null : o.optString(key);
    }
}
