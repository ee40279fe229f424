/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not the real library): a
 * request sent to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Caller's id for the request, handed back in the response. */
    public String transaction;
    public String openId;
}
