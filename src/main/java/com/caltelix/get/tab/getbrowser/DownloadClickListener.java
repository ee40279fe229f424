/*
 * Opens download management by posting an EventMessage named "name_browser" with action
 * "EVENT_ACTION_DOWNLOAD_MANAGER" on the default EventBus, then closes the sheet.
 */
package com.caltelix.get.tab.getbrowser;

import android.view.View;

import com.caltelix.get.common.EventMessage;

import org.greenrobot.eventbus.EventBus;

class DownloadClickListener implements View.OnClickListener {
    final BrowserMoreBottomSheet sheet;

    DownloadClickListener(BrowserMoreBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // 下载管理
        EventBus.getDefault().post(new EventMessage("name_browser", "EVENT_ACTION_DOWNLOAD_MANAGER"));
        sheet.dismiss();
    }
}
