/*
 * Parses a user-info reply for one uid and reports check-in points through the optional
 * PointsCallback. For a STATUS_OK errno with a matching uid, it stores the engine setting, caches
 * the raw reply, then reads the qianD object for mark and point. It uses the top-level point as
 * total and reports whether the last check-in fell on today's date. Uid mismatches, other errno
 * values, negative values, JSON errors and onError report (-1, -1, -1, false).
 */
package com.caltelix.get.data;

import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.HttpCallback;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoHandler extends HttpCallback {
    final PointsCallback callback;
    /**
     * The uid the request was made for; replies for any other uid are not cached or reported as
     * success.
     */
    final int uid;

    UserInfoHandler(PointsCallback callback, int uid) {
        this.callback = callback;
        this.uid = uid;
    }

    @Override
    public void onResponse(boolean b, Object o, Request request, Response response) {
        parseResponse(b, (String) o, request, response);
    }

    public void parseResponse(boolean ok, String result, Request request, Response response) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getInt(ApiCodes.KEY_ERRNO)== ApiCodes.STATUS_OK) {
                JSONObject dataObj = jsonObj.getJSONObject(ApiCodes.KEY_DATA);
                if (uid == dataObj.getInt("uid")) {
                    // getString throws if engine is missing, jumping to the failure report before
                    // anything is cached.
                    if (dataObj.getString("engine") != null) {
                        CustomApplication.settings.setEngine(dataObj.getString("engine"));
                    }

                    // The raw reply is stored under CACHE_USER_INFO_ plus the uid, only after the
                    // uid matched, with 20 passed as the expiry argument.
                    CustomApplication.cache.putWithExpiry("CACHE_USER_INFO_" + uid, result, 20);

                    // getJSONObject throws if qianD is absent or not an object, so such a reply
                    // ends in failure even though it was already cached above.
                    JSONObject qianDObj = dataObj.getJSONObject("qianD");
                    // mark, point and timeline must all be non-negative; timeline is treated as
                    // seconds, matching the conversion of the current time below.
                    if (qianDObj != null && qianDObj.getInt("mark") >= 0 && qianDObj.getInt("point") >= 0 && qianDObj.getInt("timeline") >= 0) {
                        if (dataObj.getInt("point") >= 0) {
                            if (callback != null) {
                                // checked in today if the last check-in date equals the current date
                                String time = CommonUtils.formatTime("yyyy-MM-dd", (long) qianDObj.getInt("timeline"));
                                // Dividing milliseconds by 1000 puts now in the same seconds unit
                                // as timeline. Both are formatted as yyyy-MM-dd and compared as
                                // strings, so a check-in earlier on the same calendar day gives
                                // true.
                                String curTime = CommonUtils.formatTime("yyyy-MM-dd", new Date().getTime() / 1000);
                                // qianD's point goes in the point slot and the top-level point in
                                // the total slot.
                                callback.onPoints(qianDObj.getInt("mark"), qianDObj.getInt("point"), dataObj.getInt("point")
                                        , time.equals(curTime)
                                );
                            }
                            return;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // malformed response is reported as a failure below
        }

        // Every path that did not return above, including a JSONException, ends here.
        if (callback != null)
            callback.onPoints(-1, -1, -1, false);
    }

    @Override
    public void onError(boolean b, Call call, Response response, Exception e) {
        super.onError(b, call, response, e);
        if (callback != null)
            callback.onPoints(-1, -1, -1, false);
    }
}
