/*
 * Answers any broadcast it receives by creating a WeChat API object, running
 * SyncHandle.loadWechatConfig with the same context and then registering the app id taken from
 * ApiUrls.
 */
package com.caltelix.get.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltelix.get.data.ApiUrls;
import com.caltelix.get.data.SyncHandle;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class CustomBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        SyncHandle.loadWechatConfig(context);
        api.registerApp(ApiUrls.getWxAppId());
    }
}
