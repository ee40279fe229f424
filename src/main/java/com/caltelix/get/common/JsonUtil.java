package com.caltelix.get.common;

import com.caltelix.get.tab.getbrowser.model.TabInfo;
import com.caltelix.get.tab.getbrowser.model.WebAppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * JSON forms of the app's items.
 */
public class JsonUtil {

    /** The web app as a JSON object with the keys id, title, img and url. */
    public static String toJson(WebAppInfo info) {
        return toJsonObject(info).toString();
    }

    /** The tabs as a JSON array of objects with the keys url, img, title and tag. */
    public static String listToJson(List tabs) {
        JSONArray array = new JSONArray();
        try {
            for (Object o : tabs) {
                // Every element must be a TabInfo; anything else throws ClassCastException here,
                // which the JSONException catch does not stop.
                TabInfo tab = (TabInfo) o;
                JSONObject item = new JSONObject();
                item.put("url", tab.getUrl());
                item.put("img", tab.getImg());
                item.put("title", tab.getTitle());
                item.put("tag", tab.getTag());
                array.put(item);
            }
        } catch (JSONException e) {
            // put only fails on non-finite numbers, which are not used here
        }
        return array.toString();
    }

    /**
     * The web apps in list order as one text (a JSON array of toJson's objects), so two lists
     * give the same text exactly when they hold the same apps in the same order.
     */
    public static String webAppsToJson(List webApps) {
        JSONArray array = new JSONArray();
        for (Object o : webApps) {
            // Shares toJsonObject with toJson, so both forms carry the same four keys built the
            // same way.
            array.put(toJsonObject((WebAppInfo) o));
        }
        return array.toString();
    }

    /**
     * A new object on every call; a null getter value leaves its key out, because JSONObject.put
     * with null removes the key.
     */
    private static JSONObject toJsonObject(WebAppInfo info) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", info.getId());
            object.put("title", info.getTitle());
            object.put("img", info.getImg());
            object.put("url", info.getUrl());
        } catch (JSONException e) {
            // put only fails on non-finite numbers, which are not used here
        }
        return object;
    }
}
