/*
 * The IWXAPI of the WeChat SDK stand-in (not the real library). sendReq records the request; a
 * sign-in request is answered with a SendAuth.Resp, posted on the main thread to the handler last
 * given to handleIntent (or to the next one given, if none is waiting yet).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

class StandInWXAPI implements IWXAPI {
    private static final String TAG = "WXAPI-standin";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Handler waiting for an answer, and an answer waiting for a handler. */
    private static IWXAPIEventHandler eventHandler;
    private static BaseResp pendingResp;
    private static int codeCount = 0;

    @Override
    public boolean registerApp(String appId) {
        WXAPIFactory.registeredAppId = appId;
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        eventHandler = handler;
        postDelivery();
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        WXAPIFactory.lastRequest = req;
        Log.d(TAG, "sendReq: " + req.getClass().getName() + " transaction=" + req.transaction);
        // Unlike the SDK, which hands the request to the WeChat app, this stub answers a sign-in
        // request itself, with a made-up code.
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = WXAPIFactory.authAnswer;
            resp.transaction = req.transaction;
            resp.state = ((SendAuth.Req) req).state;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                codeCount++;
                resp.code = "code-" + codeCount;
            }
            pendingResp = resp;
            postDelivery();
        }
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return WXAPIFactory.wxAppInstalled;
    }

    private static void postDelivery() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingResp != null && eventHandler != null) {
                    BaseResp resp = pendingResp;
                    IWXAPIEventHandler handler = eventHandler;
                    pendingResp = null;
                    eventHandler = null;
                    handler.onResp(resp);
                }
            }
        });
    }
}
