/*
 * Stores the private mode switch as the user's tag, saves the user, and posts an event to the
 * search tab, disabling the switch for two seconds.
 */
package com.caltelix.get.tab.profile.fragment;

import android.os.Handler;
import androidx.appcompat.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.UserRepository;

import org.greenrobot.eventbus.EventBus;

class PrivateModeSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	final SwitchCompat switchView;
	final GetProfileSettingDialogFragment fragment;

	PrivateModeSwitchListener(GetProfileSettingDialogFragment fragment,
			SwitchCompat switchView)
	{
		this.fragment = fragment;
		this.switchView = switchView;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean select)
	{
		// Disabled first so rapid toggles cannot fire again before SwitchReenableTask turns it
		// back on 2000 ms later on this thread's looper.
		switchView.setEnabled(false);
		new Handler().postDelayed(new SwitchReenableTask(this), 2000);

		// Inverted mapping: on stores N and off stores Y, matching the check in the settings
		// dialog.
		String tagON = select ? "N" : "Y";
		CustomApplication.currentUser.setTagON(tagON);
		UserRepository.saveUserInfo(CustomApplication.currentUser);

		EventBus.getDefault().post(
				new EventMessage("name_tabmain_search", "action_tagON"));
	}
}
