/*
 * Runs after the delay set by PrivateModeSwitchListener and enables that listener's switch again.
 */
package com.caltelix.get.tab.profile.fragment;

class SwitchReenableTask implements Runnable
{
	final PrivateModeSwitchListener listener;

	SwitchReenableTask(final PrivateModeSwitchListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.switchView.setEnabled(true);
	}
}
