/*
 * Posts "browser_refresh" under an event name made of "name_browser_button" plus the sheet's
 * pageKey, then closes the sheet.
 */
package com.caltelix.get.tab.getbrowser;

import android.view.View;

import com.caltelix.get.common.EventMessage;

import org.greenrobot.eventbus.EventBus;

class RefreshClickListener implements View.OnClickListener {
    final BrowserMoreBottomSheet sheet;

    RefreshClickListener(BrowserMoreBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // 刷新
        EventBus.getDefault().post(new EventMessage("name_browser_button" + sheet.pageKey, "browser_refresh"));
        // For example, a pageKey of "1" gives the name "name_browser_button1", so the event name
        // is tied to that page key.
        sheet.dismiss();
    }
}
