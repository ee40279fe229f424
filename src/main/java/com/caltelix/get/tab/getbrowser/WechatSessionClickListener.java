/*
 * Shares the current page to a WeChat chat by calling shareWebpage with WXSceneSession, which
 * builds the message and closes the sheet.
 */
package com.caltelix.get.tab.getbrowser;

import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WechatSessionClickListener implements View.OnClickListener {
    final BrowserMoreBottomSheet sheet;

    WechatSessionClickListener(BrowserMoreBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        sheet.shareWebpage(SendMessageToWX.Req.WXSceneSession);
    }
}
