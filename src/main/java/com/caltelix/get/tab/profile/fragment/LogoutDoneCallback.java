/*
 * After logout completes, follows the listener chain back to the settings fragment and updates its
 * logout card.
 */
package com.caltelix.get.tab.profile.fragment;

import com.caltelix.get.data.VoidCallback;

class LogoutDoneCallback implements VoidCallback
{
	final LogoutConfirmListener listener;

	LogoutDoneCallback(LogoutConfirmListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onComplete()
	{
		listener.listener.fragment.updateLogoutVisibility();
	}
}
