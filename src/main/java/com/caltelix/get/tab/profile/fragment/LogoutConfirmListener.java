/*
 * Confirmation callback: on OK asks the repository to log out, passing a callback that leads back
 * to the settings dialog; cancel does nothing.
 */
package com.caltelix.get.tab.profile.fragment;

import com.caltelix.get.data.UserRepository;
import com.caltelix.get.fragment.ConfirmCallback;

class LogoutConfirmListener implements ConfirmCallback
{
	final SettingsClickListener listener;

	LogoutConfirmListener(SettingsClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onOk()
	{
		UserRepository.logout(new LogoutDoneCallback(this));
	}

	@Override
	public void onCancel()
	{

	}
}
