package com.caltelix.get.fragment;

import com.caltelix.get.data.PointsCallback;

/**
 * Redraws the paste card and gold button from the gold info, without any toast.
 */
class RefreshProfileCallback implements PointsCallback {
    final TabMainProfileV2Fragment fragment;

    RefreshProfileCallback(TabMainProfileV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPoints(int pastGold, int goldCount, int myGold, boolean pastedToday) {
        // Must be set before updateGoldView, which reads it to pick the text.
        fragment.pasted = pastedToday;
        // Unlike PasteCallback, pasting is left untouched and no toast is shown.
        fragment.updateGoldView(pastGold, goldCount, myGold);
    }
}
