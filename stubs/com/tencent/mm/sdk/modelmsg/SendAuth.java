/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (not the real library):
 * the sign-in request and its response carrying the OAuth code.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** e.g. "snsapi_userinfo". */
        public String scope;
        /** Echoed back in the response. */
        public String state;
    }

    public static class Resp extends BaseResp {
        /** OAuth code to exchange for an access token; set only when errCode is ERR_OK. */
        public String code;
        public String state;
    }
}
