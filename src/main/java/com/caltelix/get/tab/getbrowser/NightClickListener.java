/*
 * Turns night mode on or off. It stores the negated setting, posts a "name_night_mask" event with
 * "1" to switch the mask on or "0" to switch it off, shows a toast and closes the sheet.
 */
package com.caltelix.get.tab.getbrowser;

import android.view.View;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.SettingsStore;

import org.greenrobot.eventbus.EventBus;

class NightClickListener implements View.OnClickListener {
    final BrowserMoreBottomSheet sheet;
    final SettingsStore settings;
    final boolean isNight;

    NightClickListener(BrowserMoreBottomSheet sheet, SettingsStore settings, boolean isNight) {
        this.sheet = sheet;
        this.settings = settings;
        this.isNight = isNight;
    }

    @Override
    public void onClick(View v) {
        settings.setNightMode(!isNight);
        // For example, isNight true means night mode is being turned off, so "0" is posted and the
        // "off" string is shown.
        EventBus.getDefault().post(new EventMessage("name_night_mask", (isNight) ? "0" : "1"));

        String toast = sheet.context.getResources().getString(isNight ? R.string.browser_night_off : R.string.browser_night_on);
        Toast.makeText(sheet.context, toast, Toast.LENGTH_SHORT).show();

        sheet.dismiss();
    }
}
