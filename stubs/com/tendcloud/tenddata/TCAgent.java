/*
 * Stand-in for TalkingData's com.tendcloud.tenddata.TCAgent (not the real library): analytics
 * are not sent anywhere; the calls are only recorded and logged.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public final class TCAgent {
    private static final String TAG = "TCAgent-standin";
    public static volatile boolean initialized = false;
    public static volatile String appId;
    public static volatile String channelId;
    public static volatile boolean reportUncaughtExceptions = true;

    private TCAgent() {
    }

    public static void init(Context context, String appId, String channelId) {
        TCAgent.appId = appId;
        TCAgent.channelId = channelId;
        initialized = true;
        Log.d(TAG, "init: appId=" + appId + ", channel=" + channelId);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        // Only stores the flag, unlike TalkingData, which reports crashes.
        reportUncaughtExceptions = report;
        Log.d(TAG, "setReportUncaughtExceptions: " + report);
    }
}
