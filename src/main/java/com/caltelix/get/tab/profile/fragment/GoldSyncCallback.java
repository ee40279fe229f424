/*
 * Handles the result of a daily gold claim by toasting the outcome, then storing the flag and
 * refreshing the display as a fetch does.
 */
package com.caltelix.get.tab.profile.fragment;

import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.NetworkUtils;
import com.caltelix.get.data.PointsCallback;

class GoldSyncCallback implements PointsCallback
{
	final GetProfileGoldDialogFragment fragment;

	GoldSyncCallback(GetProfileGoldDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPoints(int serverGold, int earnedGold, int totalGold, boolean pastedToday)
	{
		// The toast uses goldAmount from before this call; updateGoldDisplay below replaces it
		// with a positive earnedGold only afterwards.
		if (earnedGold > 0 && fragment.goldAmount > 0)
		{
			String text = fragment.getResources().getString(R.string.profile_gain_x_of_gold);
			text = text.replace("%@", "" + fragment.goldAmount);
			Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
		}
		else if (pastedToday)
		{
			Toast.makeText(fragment.getActivity(), R.string.profile_pasted_today,
					Toast.LENGTH_SHORT).show();
		}
		fragment.pastedToday = pastedToday;
		fragment.updateGoldDisplay(serverGold, earnedGold, totalGold);

		// earnedGold -1 together with network type 0 adds the network-invalid toast, after the
		// display has already been updated.
		if (earnedGold == -1 && NetworkUtils.getNetworkType(fragment.getActivity()) == 0)
		{
			Toast.makeText(fragment.getActivity(), R.string.Net_Invalid, Toast.LENGTH_SHORT).show();
		}
	}
}
