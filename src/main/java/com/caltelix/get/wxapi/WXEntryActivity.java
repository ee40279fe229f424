package com.caltelix.get.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.ApiUrls;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's entry point into the app. launch(activity, 1) sends the sign-in request; WeChat's
 * answer is posted as "name_wx_entry" with "action_ok" and the OAuth code as extra, or with
 * "action_cancel" or "action_error", and the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String EXTRA_TYPE = "type";
    /**
     * The launch type that sends the WeChat sign-in request.
     */
    private static final int TYPE_LOGIN = 1;

    private IWXAPI api;

    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, WXEntryActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app is registered before any intent is handled or request sent.
        api = WXAPIFactory.createWXAPI(this, ApiUrls.getWxAppId());
        api.registerApp(ApiUrls.getWxAppId());
        // Hands WeChat's answer, when this start carries one, to onResp.
        api.handleIntent(getIntent(), this);
        // When WeChat starts this activity with its answer, there is no type extra (it reads as
        // 0), so no new request is sent.
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) == TYPE_LOGIN) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "get_wx_login";
            api.sendReq(req);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see WeChat's latest answer rather than the first start's.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not served; the activity just closes.
        finish();
    }

    /**
     * Only sign-in answers are posted; a share's answer just closes the activity.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // code is the one-time OAuth code that WeChat returns on sign-in.
                EventBus.getDefault().post(new EventMessage("name_wx_entry", "action_ok", ((SendAuth.Resp) resp).code));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new EventMessage("name_wx_entry", "action_cancel"));
            } else {
                EventBus.getDefault().post(new EventMessage("name_wx_entry", "action_error"));
            }
        }
        // Closes after every answer, whatever its kind.
        finish();
    }
}
