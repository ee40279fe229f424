package com.caltelix.get.fragment;

import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.NetworkUtils;
import com.caltelix.get.data.PointsCallback;

/**
 * Handles the result of the daily paste: ends the request, shows a toast, then redraws the paste
 * card and gold button.
 */
class PasteCallback implements PointsCallback {
    final TabMainProfileV2Fragment fragment;

    PasteCallback(TabMainProfileV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPoints(int pastGold, int goldCount, int myGold, boolean pastedToday) {
        // The request is over, so taps are taken again (unless the paste is now done).
        fragment.pasting = false;
        // The toast amount is the previously stored goldAmount; updateGoldView updates it only
        // afterwards.
        if (goldCount > 0 && fragment.goldAmount > 0) {
            String text = fragment.getResources().getString(R.string.profile_gain_x_of_gold);
            // The string uses an "%@" placeholder, not a Java format spec, so it is replaced as
            // text: with goldAmount 5, "%@" becomes "5".
            text = text.replace("%@", "" + fragment.goldAmount);
            Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
        } else if (pastedToday) {
            Toast.makeText(fragment.getActivity(), R.string.profile_pasted_today,
                    Toast.LENGTH_SHORT).show();
        }
        // pasted is set before updateGoldView, in the same order as RefreshProfileCallback.
        fragment.pasted = pastedToday;
        fragment.updateGoldView(pastGold, goldCount, myGold);

        // goldCount -1 with network type 0 is reported as no network.
        if (goldCount == -1 && NetworkUtils.getNetworkType(fragment.getActivity()) == 0) {
            Toast.makeText(fragment.getActivity(), R.string.Net_Invalid, Toast.LENGTH_SHORT).show();
        }
    }
}
