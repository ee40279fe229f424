/*
 * Receives fetched gold info, records the pasted-today flag on the fragment first, then refreshes
 * the display, which reads that flag.
 */
package com.caltelix.get.tab.profile.fragment;

import com.caltelix.get.data.PointsCallback;

class GoldRefreshCallback implements PointsCallback
{
	final GetProfileGoldDialogFragment fragment;

	GoldRefreshCallback(GetProfileGoldDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPoints(int serverGold, int earnedGold, int totalGold, boolean pastedToday)
	{
		fragment.pastedToday = pastedToday;
		fragment.updateGoldDisplay(serverGold, earnedGold, totalGold);
	}
}
