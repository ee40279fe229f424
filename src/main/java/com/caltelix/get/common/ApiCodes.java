/*
 * Holds status and error numbers plus two response keys, and sends form parameters as one
 * encrypted POST body. postEncrypted flattens the parameters into a URL-encoded query string,
 * passes it through Natives.Encrypt and posts the result with OkHttpUtils, handing the reply to
 * the given HttpCallback, which runs the body through Natives.Decrypt.
 */
package com.caltelix.get.common;

import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;
import com.caltelix.get.security.Natives;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiCodes {

    private static String TAG = "HttpUtils";

    public static int STATUS_OK = 0;
    public static int ERR_NET = 10001;
    public static int ERR_TIMEOUT = 10002;
    public static int ERR_PARSE = 10003;
    public static int ERR_AUTH = 10004;
    public static int ERR_SERVER = 10005;
    public static int ERR_CANCEL = 10006;
    public static int ERR_UNKNOWN = 10007;
    public static int ERR_LOGIN = 50001;
    public static int ERR_TOKEN = 50002;
    public static int ERR_LIMIT = 50003;
    public static int ERR_VERSION = 15005;
    public static int ERR_DATA = 20001;
    /** errno of a request that did what it asked, e.g. an engine unlock. */
    public static int CODE_SUCCESS = 0;
    /** errno of an engine unlock refused because the user's gold is short of the price. */
    public static int CODE_GOLD_NOT_ENOUGH = 30001;
    public static String KEY_ERRNO = "errno";
    public static String KEY_DATA = "data";

    /**
     * Only values are URL-encoded, keys go in as they are, and each value of a multi-valued key
     * gets its own pair. Example: a -> [1, 2] and b -> [x y] yields a=1&a=2&b=x+y, in the map's
     * iteration order. With null params or a failed encoding the empty string is encrypted and
     * sent.
     */
    public static void postEncrypted(String url, HttpParams params, HttpCallback callback) {
        String postString = "";
        if (params != null) {
            try {
                StringBuilder sb = new StringBuilder();
                Set<Map.Entry<String, List<String>>> set = params.urlParamsMap.entrySet();
                for (Map.Entry<String, List<String>> entry : set) {
                    List<String> values = entry.getValue();
                    for (String v : values) {
                        String encodedValue = URLEncoder.encode(v, "UTF-8");
                        sb.append(entry.getKey()).append("=").append(encodedValue).append("&");
                    }
                }
                // Drops the trailing '&' left by the last pair; an empty builder is left as it is.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                postString = sb.toString();
            } catch (UnsupportedEncodingException e) {
                Log.d(TAG, "post: UnsupportedEncodingException -> " + e);
            }
        }
        String encryptString = Natives.Encrypt(postString);
        OkHttpUtils.post(url)
                .postString(encryptString)
                .execute(callback);
    }
}
