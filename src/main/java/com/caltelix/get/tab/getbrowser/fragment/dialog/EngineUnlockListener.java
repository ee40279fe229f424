/*
 * Receives the result code of an engine unlock request and updates the engine dialog. On success
 * it adds the engine key to the fragment's engineNames, saves that list to the settings, hides the
 * tapped cell's lock mark and shows a toast. When gold is short, it opens the gold dialog for
 * users that UserRepository.isLoggedInWx reports as logged in and shows a scarcity toast to
 * others. Any other code shows a generic toast.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.data.IntCallback;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.tab.getbrowser.model.EngineInfo;

class EngineUnlockListener implements IntCallback {
    final GetBrowserEngineDialogFragment fragment;
    final EngineInfo engineInfo;
    final View view;

    EngineUnlockListener(GetBrowserEngineDialogFragment GetBrowserEngineDialogFragment, EngineInfo engine, View tabIndicator) {
        fragment = GetBrowserEngineDialogFragment;
        engineInfo = engine;
        view = tabIndicator;
    }

    @Override
    public void onIndexSelected(int selectedIndex) {

        if(selectedIndex == ApiCodes.CODE_SUCCESS) {
            // The contains check keeps a repeated success from adding the key twice. The whole
            // list is joined by CommonUtils.listToString and saved as one value.
            if(!fragment.engineNames.contains(engineInfo.getKey())) {
                fragment.engineNames.add(engineInfo.getKey());
                String result = CommonUtils.listToString(fragment.engineNames);
                CustomApplication.settings.saveUnlockedEngines(result);
            }
            ImageView lockedMark = (ImageView) view.findViewWithTag("locked_mark");
            // A cell without a locked_mark child is skipped instead of failing.
            if(lockedMark != null) {
                lockedMark.setVisibility(View.GONE);
            }
            // Toasts here use the application context rather than the fragment's activity.
            Toast.makeText(CustomApplication.getInstance().getApplicationContext(), R.string.profile_unlock_success, Toast.LENGTH_SHORT).show();
        } else if(selectedIndex == ApiCodes.CODE_GOLD_NOT_ENOUGH) {
            if(UserRepository.isLoggedInWx()) {
                fragment.openGoldDialog();
            } else {
                Toast.makeText(CustomApplication.getInstance().getApplicationContext(), R.string.profile_your_gold_scarcity, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(CustomApplication.getInstance().getApplicationContext(), R.string.Unknown_Invalid, Toast.LENGTH_SHORT).show();
        }
    }
}
