/*
 * Saves the orientation switch choice to shared state and settings, then applies it to the current
 * activity at once.
 */
package com.caltelix.get.tab.profile.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.CompoundButton;

import com.caltelix.get.common.CustomApplication;

class OrientationSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	final GetProfileSettingDialogFragment fragment;

	OrientationSwitchListener(GetProfileSettingDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean select)
	{
		// On locks portrait; off hands rotation to the sensor, which the settings dialog reads
		// back as off.
		CustomApplication.orientation = select ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		CustomApplication.settings.setOrientation(CustomApplication.orientation);

		Activity currentActivity = fragment.getActivity();
		currentActivity.setRequestedOrientation(CustomApplication.orientation);
	}
}
