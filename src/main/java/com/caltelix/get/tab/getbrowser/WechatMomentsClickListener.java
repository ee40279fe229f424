/*
 * Shares the current page to WeChat Moments by calling the sheet's shareWebpage with
 * WXSceneTimeline; that call also closes the sheet.
 */
package com.caltelix.get.tab.getbrowser;

import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WechatMomentsClickListener implements View.OnClickListener {
    final BrowserMoreBottomSheet sheet;

    WechatMomentsClickListener(BrowserMoreBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.shareWebpage(SendMessageToWX.Req.WXSceneTimeline);
    }
}
