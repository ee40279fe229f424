/*
 * Turns ad blocking on or off from the "more" sheet, shows a toast with the new state and closes
 * the sheet.
 */
package com.caltelix.get.tab.getbrowser;

import android.view.View;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.data.SettingsStore;

class BlockAdsClickListener implements View.OnClickListener {
    final BrowserMoreBottomSheet sheet;
    final SettingsStore settings;
    /**
     * This is the value read when the sheet was built, and it is final, so every click writes its
     * negation and never rereads the current setting.
     */
    final boolean isBlockAds;

    BlockAdsClickListener(BrowserMoreBottomSheet sheet, SettingsStore settings, boolean isBlockAds) {
        this.sheet = sheet;
        this.settings = settings;
        this.isBlockAds = isBlockAds;
    }

    @Override
    public void onClick(View v) {
        settings.setBlockAds(!isBlockAds);
        // The toast reports the new state, so an old value of true picks the "off" string.
        String toast = sheet.context.getResources().getString(isBlockAds ? R.string.browser_block_ads_off : R.string.browser_block_ads_on);
        Toast.makeText(sheet.context, toast, Toast.LENGTH_SHORT).show();

        sheet.dismiss();
    }
}
