/*
 * Parses a points reply and reports mark, point, total and a check-in flag through the optional
 * PointsCallback. A STATUS_OK errno with valid data gives real values with checkedIn true.
 * ERR_VERSION gives -5 in each numeric slot. Other errno values, bad data, JSON errors and onError
 * give (-1, -1, -1, false).
 */
package com.caltelix.get.data;

import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.HttpCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class PointsHandler extends HttpCallback {
    final PointsCallback callback;

    PointsHandler(PointsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(boolean ok, Object o, Request request, Response response) {
        parseResponse(ok, (String) o, request, response);
    }

    public void parseResponse(boolean ok, String result, Request request, Response response) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getInt(ApiCodes.KEY_ERRNO)== ApiCodes.STATUS_OK) {
                JSONObject dataObj = jsonObj.getJSONObject(ApiCodes.KEY_DATA);
                // Only non-negative mark and point pass. If total is missing, getInt throws before
                // onPoints runs, so the failure values below are sent instead.
                if ( dataObj.getInt("mark") >= 0 && dataObj.getInt("point") >= 0 && dataObj.getInt("point") >= 0) {
                    if (callback != null)
                        callback.onPoints(dataObj.getInt("mark"), dataObj.getInt("point"), dataObj.getInt("total"), true);
                    return;
                }
            } else if (jsonObj.getInt(ApiCodes.KEY_ERRNO) == ApiCodes.ERR_VERSION){
                if (callback != null)
                    callback.onPoints(-5, -5, -5, true);
                return;
            }
        } catch (JSONException e) {
            // malformed response is reported as a failure below
        }

        // Reached on any other errno, on a negative mark or point, or on a JSONException. For
        // example, errno STATUS_OK with mark -1 ends here with (-1, -1, -1, false).
        if (callback != null)
            callback.onPoints(-1, -1, -1, false);
    }

    @Override
    public void onError(boolean ok, Call call, Response response, Exception e) {
        super.onError(ok, call, response, e);
        if (callback != null)
            callback.onPoints(-1, -1, -1, false);
    }
}
