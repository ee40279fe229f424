package com.caltelix.get.data;

import android.content.Context;
import android.util.Log;

import com.lzy.okhttputils.model.HttpParams;
import com.caltelix.get.R;
import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.JsConfig;
import com.caltelix.get.security.Natives;
import com.caltelix.get.tab.getbrowser.model.EngineInfo;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Things the app keeps in step with its server or ships with: the search engines, the recommended
 * web apps, the web-app catalogue, the suggestion address and the remote config.
 */
public class SyncHandle {

    private static final String TAG = "SyncHandle";
    private static final String KEY_WEB_APPS = "recommended_web_apps";
    private static final String KEY_CONFIG = "remote_config";

    /**
     * The engines that ship with the app: key, name and search URL, where %s takes the URL-encoded
     * query. The picker shows nine a page; engines from FIRST_LOCKED on fill the third page and
     * must be unlocked with gold.
     */
    private static final String[][] ENGINES = {
            {"baidu", "Baidu", "https://www.baidu.com/s?wd=%s"},
            {"google", "Google", "https://www.google.com/search?q=%s"},
            {"bing", "Bing", "https://www.bing.com/search?q=%s"},
            {"sogou", "Sogou", "https://www.sogou.com/web?query=%s"},
            {"so360", "360 Search", "https://www.so.com/s?q=%s"},
            {"shenma", "Shenma", "https://m.sm.cn/s?q=%s"},
            {"yahoo", "Yahoo", "https://search.yahoo.com/search?p=%s"},
            {"duckduckgo", "DuckDuckGo", "https://duckduckgo.com/?q=%s"},
            {"yandex", "Yandex", "https://yandex.com/search/?text=%s"},
            {"ask", "Ask", "https://www.ask.com/web?q=%s"},
            {"aol", "AOL", "https://search.aol.com/aol/search?q=%s"},
            {"wiki", "Wikipedia", "https://en.wikipedia.org/wiki/Special:Search?search=%s"},
            {"naver", "Naver", "https://search.naver.com/search.naver?query=%s"},
            {"daum", "Daum", "https://search.daum.net/search?q=%s"},
            {"ecosia", "Ecosia", "https://www.ecosia.org/search?q=%s"},
            {"startpage", "Startpage", "https://www.startpage.com/do/search?query=%s"},
            {"qwant", "Qwant", "https://www.qwant.com/?q=%s"},
            {"seznam", "Seznam", "https://search.seznam.cz/?q=%s"},
            {"brave", "Brave", "https://search.brave.com/search?q=%s"},
            {"github", "GitHub", "https://github.com/search?q=%s"},
            {"stackoverflow", "Stack Overflow", "https://stackoverflow.com/search?q=%s"},
    };
    /**
     * Must keep the same length and order as ENGINES; getAllEngines pairs them by index, and a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ENGINE_ICONS = {
            R.drawable.engine_baidu, R.drawable.engine_google, R.drawable.engine_bing,
            R.drawable.engine_sogou, R.drawable.engine_so360, R.drawable.engine_shenma,
            R.drawable.engine_yahoo, R.drawable.engine_duckduckgo, R.drawable.engine_yandex,
            R.drawable.engine_ask, R.drawable.engine_aol, R.drawable.engine_wiki,
            R.drawable.engine_naver, R.drawable.engine_daum, R.drawable.engine_ecosia,
            R.drawable.engine_startpage, R.drawable.engine_qwant, R.drawable.engine_seznam,
            R.drawable.engine_brave, R.drawable.engine_github, R.drawable.engine_stackoverflow,
    };
    /**
     * 18 = two full pages of nine, so the last three of the 21 engines are locked.
     */
    private static final int FIRST_LOCKED = 18;

    /**
     * Used when the saved config has no share_title or share_content.
     */
    private static final String DEFAULT_SHARE_TITLE = "Get Browser";
    private static final String DEFAULT_SHARE_CONTENT = "A light, fast browser. Check in every day for gold.";

    /** A new list on every call, in picker order. */
    public static List getAllEngines(Context context) {
        List engines = new ArrayList<EngineInfo>();
        for (int i = 0; i < ENGINES.length; i++) {
            // Locked here means locked by default; unlocks saved in the settings are not applied
            // to this list.
            engines.add(new EngineInfo(ENGINES[i][0], ENGINES[i][1], ENGINE_ICONS[i], i >= FIRST_LOCKED, ENGINES[i][2]));
        }
        return engines;
    }

    /** The engine whose key is saved in the settings; the first engine when none matches. */
    public static EngineInfo getCurrentEngine(Context context) {
        String key = new SettingsStore(context).getEngineKey();
        List engines = getAllEngines(context);
        for (Object o : engines) {
            EngineInfo engine = (EngineInfo) o;
            // equals is called on the engine's key, so an empty saved key simply matches nothing.
            if (engine.getKey().equals(key)) {
                return engine;
            }
        }
        // ENGINES[0] is the fallback; reordering ENGINES changes the default engine.
        return (EngineInfo) engines.get(0);
    }

    /** The keys of the unlocked engines, as CommonUtils.listToString saved them; null when none. */
    public static String[] getStoredIds() {
        String ids = CustomApplication.settings.getUnlockedEngines();
        if (ids == null || ids.length() == 0) {
            return null;
        }
        // String.split drops trailing empty strings, so "a,b," gives two keys.
        return ids.split(",");
    }

    /** A new, mutable list of the saved recommended web apps in their saved order. */
    public static List getRecommendedWebApps() {
        List items = new ArrayList<WebAppInfo>();
        try {
            JSONArray array = new JSONArray(CustomApplication.settings.getValue(KEY_WEB_APPS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Each entry needs id, title, img and url; a missing one throws, ending the loop,
                // so entries before it are kept and later ones dropped.
                items.add(new WebAppInfo(o.getLong("id"), o.getString("title"), o.getString("img"),
                        o.getString("url"), i));
            }
        } catch (JSONException e) {
            Log.d(TAG, "getRecommendedWebApps: " + e);
        }
        return items;
    }

    /** Saves the list in its order, leaving out the Add tile (id 0). */
    public static void saveWebApps(List items) {
        JSONArray array = new JSONArray();
        try {
            for (Object o : items) {
                WebAppInfo info = (WebAppInfo) o;
                // Id 0 is never written, so getRecommendedWebApps never returns the Add tile.
                if (info.getId() == 0) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("id", info.getId());
                item.put("title", info.getTitle());
                item.put("img", info.getImg());
                item.put("url", info.getUrl());
                array.put(item);
            }
        } catch (JSONException e) {
            Log.d(TAG, "saveWebApps: " + e);
        }
        // Runs after a JSONException too, storing the entries built before it over the old list.
        CustomApplication.settings.saveValue(KEY_WEB_APPS, array.toString());
    }

    /** Loads the catalogue of one web-app type (ming, tools, fun, ...) from the server. */
    public static void fetchWebAppsByType(String type, ListCallback callback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        ApiCodes.postEncrypted(ApiUrls.getWebAppsUrl(), params, new WebAppListHandler(callback));
    }

    /** The suggestion address; callers put the typed text in place of "%@". */
    public static String getAutocompleteUrl() {
        // "%@" is a literal marker, not a format specifier; String.format would throw on it, so
        // callers must use replace.
        return ApiUrls.getSuggestUrl() + "?query=%@";
    }

    /** Takes the WeChat app id from the last synced config, if it held one. */
    public static void loadWechatConfig(Context context) {
        // Reads the saved config only; no request is made here.
        String appId = readConfig(new SettingsStore(context)).optString("wx_appid", "");
        if (appId.length() > 0) {
            ApiUrls.setWxAppId(appId);
        }
    }

    /** The current uid in the wire encoding, used as the invite code and paste id. */
    public static String getUidEncrypt() {
        // With nobody signed in this encodes "0".
        return Natives.Encrypt(String.valueOf(UserRepository.getCurrentUid()));
    }

    public static String getShareTitle() {
        return readConfig(CustomApplication.settings).optString("share_title", DEFAULT_SHARE_TITLE);
    }

    public static String getShareContent() {
        return readConfig(CustomApplication.settings).optString("share_content", DEFAULT_SHARE_CONTENT);
    }

    /**
     * Applies the last saved config at once, then asks the server for the current one; the reply
     * is saved and applied, and the callback (may be null) is told whether that worked.
     */
    public static void syncConfig(ConfigSyncCallback callback) {
        // Applied before the request, so the last run's page script and app id are in effect while
        // the reply is pending; with nothing saved the script is empty.
        applyConfig(readConfig(CustomApplication.settings));
        HttpParams params = new HttpParams();
        // The mid is created and saved here on the first sync if it did not exist yet.
        params.put("mid", ApiUrls.getMid());
        ApiCodes.postEncrypted(ApiUrls.getConfigUrl(), params, new ConfigHandler(callback));
    }

    /** There is no ad service in this build, so there is nothing to schedule. */
    public static void scheduleAdDisplay() {
    }

    /** Saves the config data object from the server and puts it into effect. */
    static void saveConfig(JSONObject config) {
        // Saved before applying, so the next syncConfig applies this same config at once.
        CustomApplication.settings.saveValue(KEY_CONFIG, config.toString());
        applyConfig(config);
    }

    private static void applyConfig(JSONObject config) {
        // A config without "javascript" replaces the page script with an empty one; without
        // "wx_appid" the app id keeps its last value.
        CustomApplication.setJsConfig(new JsConfig(config.optString("javascript", "")));
        String appId = config.optString("wx_appid", "");
        if (appId.length() > 0) {
            ApiUrls.setWxAppId(appId);
        }
    }

    private static JSONObject readConfig(SettingsStore settings) {
        try {
            // A missing or corrupt saved config reads as empty, so callers fall back to their
            // defaults.
            return new JSONObject(settings.getValue(KEY_CONFIG, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
