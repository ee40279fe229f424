/*
 * Writes each change of the user agent switch straight to the shared settings, with no other
 * effect on the screen.
 */
package com.caltelix.get.tab.profile.fragment;

import android.widget.CompoundButton;

import com.caltelix.get.common.CustomApplication;

class UaSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	final GetProfileSettingDialogFragment fragment;

	UaSwitchListener(GetProfileSettingDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean select)
	{
		CustomApplication.settings.setUaEnabled(select);
	}
}
