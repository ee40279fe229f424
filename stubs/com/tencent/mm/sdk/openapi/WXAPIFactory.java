/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not the real library).
 * No WeChat app is reached: the IWXAPI it makes records each request, and answers a sign-in
 * request itself, the way the WeChat app would, with the answer chosen by authAnswer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {
    /**
     * The stand-in WeChat's answer to a sign-in (SendAuth.Req): a BaseResp.ErrCode value.
     * ERR_OK (the default) answers with a fresh code; ERR_USER_CANCEL, ERR_AUTH_DENIED and the
     * like answer with that error and no code. Set by a test.
     */
    public static volatile int authAnswer = BaseResp.ErrCode.ERR_OK;
    /** What isWXAppInstalled answers. */
    public static volatile boolean wxAppInstalled = true;
    /** The last request passed to sendReq, from any IWXAPI. */
    public static volatile BaseReq lastRequest;
    /** The app id last passed to registerApp. */
    public static volatile String registeredAppId;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Ignores context, appId and checkSignature, unlike the WeChat SDK, whose api keeps that
        // appId.
        return new StandInWXAPI();
    }
}
