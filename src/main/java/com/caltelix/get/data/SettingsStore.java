package com.caltelix.get.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import org.json.JSONArray;

/**
 * The app's saved settings. Every instance reads and writes the same preferences file, so a
 * value written through one instance is seen by all others at once.
 */
public class SettingsStore {

    private static final String FILE_NAME = "get_settings";

    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_BLOCK_IMAGES = "block_images";
    private static final String KEY_BLOCK_ADS = "block_ads";
    private static final String KEY_UA_ENABLED = "ua_enabled";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_MAIN_PAGE_INDEX = "main_page_index";
    private static final String KEY_ENGINE = "engine";
    private static final String KEY_UNLOCKED_ENGINES = "unlocked_engines";
    private static final String KEY_TABS = "tabs";
    private static final String KEY_CURRENT_TAB = "current_tab";
    private static final String KEY_CURRENT_UID = "current_uid";

    private final SharedPreferences preferences;

    public SettingsStore(Context context) {
        // The application context keeps no activity alive; the same file name means every instance
        // shares one preferences object.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value, but a crash before the write can lose it.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** Saves a user-info value under its own key. */
    public void saveValue(String key, String value) {
        // Keys from other classes (mid, me_info_<uid>, remote_config, recommended_web_apps) live
        // in this same file and must not collide with the constants above.
        preferences.edit().putString(key, value).apply();
    }

    /** Reads back a value saveValue stored, defValue when there is none. */
    public String getValue(String key, String defValue) {
        // Throws ClassCastException if the key was stored with putInt, putLong or putBoolean.
        return preferences.getString(key, defValue);
    }

    /** Night mode is off until the user turns it on. */
    public boolean isNightMode() {
        return preferences.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean enabled) {
        preferences.edit().putBoolean(KEY_NIGHT_MODE, enabled).apply();
    }

    public boolean isBlockImages() {
        return preferences.getBoolean(KEY_BLOCK_IMAGES, false);
    }

    public void setBlockImages(boolean block) {
        preferences.edit().putBoolean(KEY_BLOCK_IMAGES, block).apply();
    }

    public boolean isBlockAds() {
        return preferences.getBoolean(KEY_BLOCK_ADS, false);
    }

    public void setBlockAds(boolean block) {
        preferences.edit().putBoolean(KEY_BLOCK_ADS, block).apply();
    }

    public boolean isUaEnabled() {
        return preferences.getBoolean(KEY_UA_ENABLED, false);
    }

    public void setUaEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_UA_ENABLED, enabled).apply();
    }

    /** "" means the system language; otherwise "zh_CN", "zh_TW" or "en". */
    public String getLanguage() {
        return preferences.getString(KEY_LANGUAGE, "");
    }

    public void setLanguage(String language) {
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * The requested orientation as an ActivityInfo constant: the portrait lock (the default) or
     * the sensor's.
     */
    public int getOrientation() {
        return preferences.getInt(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setOrientation(int orientation) {
        preferences.edit().putInt(KEY_ORIENTATION, orientation).apply();
    }

    public int getMainPageIndex() {
        // 0 selects the first main page when nothing has been saved.
        return preferences.getInt(KEY_MAIN_PAGE_INDEX, 0);
    }

    public void setMainPageIndex(int index) {
        preferences.edit().putInt(KEY_MAIN_PAGE_INDEX, index).apply();
    }

    /** The key of the chosen search engine, "" when none has been chosen. */
    public String getEngineKey() {
        // An empty key matches no engine, so SyncHandle.getCurrentEngine falls back to the first
        // one.
        return preferences.getString(KEY_ENGINE, "");
    }

    public void setEngineKey(String key) {
        preferences.edit().putString(KEY_ENGINE, key).apply();
    }

    /** Same stored value as setEngineKey. */
    public void setEngine(String key) {
        setEngineKey(key);
    }

    /** The unlocked engine keys as CommonUtils.listToString wrote them, "" when none. */
    public String getUnlockedEngines() {
        return preferences.getString(KEY_UNLOCKED_ENGINES, "");
    }

    public void saveUnlockedEngines(String keys) {
        // Comma-separated keys; SyncHandle.getStoredIds splits them on ','.
        preferences.edit().putString(KEY_UNLOCKED_ENGINES, keys).apply();
    }

    /** Saves the open tabs as the JSON array JsonUtil.listToJson built. */
    public void saveTabs(String tabsJson) {
        preferences.edit().putString(KEY_TABS, tabsJson).apply();
    }

    public void saveCurrentTab(int index) {
        // Index into the list saved by saveTabs.
        preferences.edit().putInt(KEY_CURRENT_TAB, index).apply();
    }

    /** The number of tabs in the last saved list; 0 when none was saved or it cannot be read. */
    public int getTabCount() {
        try {
            return new JSONArray(preferences.getString(KEY_TABS, "[]")).length();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The uid of the signed-in user, 0 when nobody is signed in. */
    public long getCurrentUid() {
        // Stored with putLong, so this key must never be written with putInt.
        return preferences.getLong(KEY_CURRENT_UID, 0);
    }

    public void setCurrentUid(long uid) {
        preferences.edit().putLong(KEY_CURRENT_UID, uid).apply();
    }
}
