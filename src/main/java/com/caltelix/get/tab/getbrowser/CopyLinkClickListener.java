/*
 * Copies the current tab's URL to the clipboard with a success message, then closes the sheet.
 */
package com.caltelix.get.tab.getbrowser;

import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;

class CopyLinkClickListener implements View.OnClickListener {
    final BrowserMoreBottomSheet sheet;

    CopyLinkClickListener(BrowserMoreBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // If the list is empty or currentIndex is beyond its end, nothing is copied and the sheet
        // stays open. For example, with three web views an index of 3 or more is rejected.
        if (CustomApplication.webViews.size() > 0 && (CustomApplication.webViews.size() - 1 >= CustomApplication.currentIndex)) {

            GetBrowserWebView webView = (GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex);
            // getOriginalUrl gives the URL first requested for the page, so a redirect target is
            // not what gets copied.
            CommonUtils.copyText(sheet.context, webView.getOriginalUrl(), sheet.context.getResources().getString(R.string.browser_copy_link_success));

            sheet.dismiss();
        }
    }
}
