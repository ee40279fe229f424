/*
 * Turns no-image mode on or off from the "more" sheet, shows a toast with the new state and closes
 * the sheet.
 */
package com.caltelix.get.tab.getbrowser;

import android.view.View;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.data.SettingsStore;

class BlockImagesClickListener implements View.OnClickListener {
    final BrowserMoreBottomSheet sheet;
    final SettingsStore settings;
    /**
     * This is the value read when the sheet was built, and it is final, so every click writes the
     * same negated value and never rereads the setting.
     */
    final boolean isBlockImages;

    BlockImagesClickListener(BrowserMoreBottomSheet sheet, SettingsStore settings, boolean isBlockImages) {
        this.sheet = sheet;
        this.settings = settings;
        this.isBlockImages = isBlockImages;
    }

    @Override
    public void onClick(View v) {
        settings.setBlockImages(!isBlockImages);
        // An old value of true means images are now allowed again, so the "off" string is shown.
        String toast = sheet.context.getResources().getString(isBlockImages ? R.string.browser_block_images_off : R.string.browser_block_images_on);
        Toast.makeText(sheet.context, toast, Toast.LENGTH_SHORT).show();

        sheet.dismiss();
    }
}
