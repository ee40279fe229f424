package com.caltelix.get.fragment;

import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.NetworkUtils;
import com.caltelix.get.data.MeInfoReplyCallback;
import com.caltelix.get.tab.profile.model.MeInfo;

/**
 * Continues the second profile tab's login once the user info is fetched: a positive uid starts
 * WeChat login, otherwise a toast reports no network or an error.
 */
class LoginCallback implements MeInfoReplyCallback {
    final TabMainProfileV2Fragment fragment;

    LoginCallback(TabMainProfileV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMeInfo(MeInfo meInfo) {
        // meInfo is dereferenced without a check, so callers must pass a non-null one.
        if (meInfo.getUid() > 0) {
            fragment.startWeChatLogin();
        } else {
            int status = NetworkUtils.getNetworkState(CustomApplication.getInstance().getApplicationContext());
            // State 0 is taken as no network. The app context shows that toast and the fragment's
            // activity shows the generic one.
            if (status == 0) {
                Toast.makeText(CustomApplication.getInstance()
                        .getApplicationContext(), R.string.Net_Invalid, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(fragment.getActivity(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
