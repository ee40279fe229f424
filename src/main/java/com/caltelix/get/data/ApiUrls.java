package com.caltelix.get.data;

import android.net.Uri;

import com.caltelix.get.common.CustomApplication;

import java.util.UUID;

/**
 * Addresses of the app's API server and of WeChat's OAuth endpoints. Both are served by the
 * stand-in server in stubs/ (com.caltelix.stub.ApiServer). The base URL is the Java system
 * property "get.api.base", read on every call, and is http://127.0.0.1:8765 when it is not set.
 */
public class ApiUrls {

    public static final String BASE_URL_PROPERTY = "get.api.base";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765";
    /** The WeChat app id used until SyncHandle.loadWechatConfig reads one from the synced config. */
    public static final String DEFAULT_WX_APP_ID = "wx6b3f0c1d2e4a5978";

    private static final String KEY_MID = "mid";

    /**
     * Starts as DEFAULT_WX_APP_ID and changes only through setWxAppId, which SyncHandle calls only
     * with a non-empty id from the config.
     */
    private static String wxAppId = DEFAULT_WX_APP_ID;

    public static String getBaseUrl() {
        // Read on every call, so changing the property sends all later requests to the new server
        // without a restart.
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * The device id: a random UUID made on the first call and kept in the settings, so it stays
     * the same for the life of the install. The settings must be open (CustomApplication.onCreate).
     */
    public static String getMid() {
        String mid = CustomApplication.settings.getValue(KEY_MID, "");
        // An empty saved value counts as missing, so a blank mid is replaced rather than sent.
        if (mid.length() == 0) {
            mid = UUID.randomUUID().toString();
            CustomApplication.settings.saveValue(KEY_MID, mid);
        }
        return mid;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    /**
     * Package-private, so only code in this package (SyncHandle) can change the app id.
     */
    static void setWxAppId(String appId) {
        wxAppId = appId;
    }

    /** WeChat OAuth: exchanges the sign-in code for an access token and openid. */
    public static String getWxAccessTokenUrl(String code) {
        // Every value goes through Uri.encode, so a code containing '&' or '=' cannot break the
        // query.
        return getBaseUrl() + "/sns/oauth2/access_token?appid=" + Uri.encode(getWxAppId())
                + "&code=" + Uri.encode(code) + "&grant_type=authorization_code";
    }

    /** WeChat OAuth: the profile (nickname, avatar, place) of the user the token belongs to. */
    public static String getWxUserInfoUrl(String accessToken, String openId) {
        return getBaseUrl() + "/sns/userinfo?access_token=" + Uri.encode(accessToken)
                + "&openid=" + Uri.encode(openId);
    }

    /** The user's record by uid, or the device's guest account by mid; also the gold info. */
    public static String getUserInfoUrl() {
        // fetchUserInfo and fetchGoldInfo both post here; they differ only in the params they
        // send.
        return getBaseUrl() + "/api/user/info";
    }

    /** The account bound to a WeChat openid, made on first sign-in. */
    public static String getWxUserUrl() {
        return getBaseUrl() + "/api/user/wx";
    }

    public static String getUserUpdateUrl() {
        return getBaseUrl() + "/api/user/update";
    }

    /** The daily paste (check-in) that pays gold once a day. */
    public static String getPasteUrl() {
        return getBaseUrl() + "/api/gold/paste";
    }

    public static String getUnlockEngineUrl() {
        return getBaseUrl() + "/api/engine/unlock";
    }

    public static String getAddFavoriteUrl() {
        return getBaseUrl() + "/api/favorite/add";
    }

    public static String getDelFavoriteUrl() {
        return getBaseUrl() + "/api/favorite/del";
    }

    /** The web-app catalogue of one type. */
    public static String getWebAppsUrl() {
        return getBaseUrl() + "/api/webapp/list";
    }

    /** The remote config: page script, WeChat app id, share texts. */
    public static String getConfigUrl() {
        return getBaseUrl() + "/api/config";
    }

    /** Search suggestions, a plain GET with the typed text in "query". */
    public static String getSuggestUrl() {
        return getBaseUrl() + "/api/suggest";
    }
}
