/*
 * Handles fetched account info. A positive uid starts the WeChat login. Otherwise a toast is
 * shown: the no-network message or a generic error, chosen by the current network state.
 */
package com.caltelix.get.fragment;

import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.NetworkUtils;
import com.caltelix.get.data.MeInfoReplyCallback;
import com.caltelix.get.tab.profile.model.MeInfo;

class ProfileUserInfoCallback implements MeInfoReplyCallback {
    final TabMainProfileFragment fragment;

    ProfileUserInfoCallback(TabMainProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMeInfo(MeInfo meInfo) {
        if (meInfo.getUid() > 0) {
            fragment.startWeChatLogin();
        } else {
            int status = NetworkUtils.getNetworkState(CustomApplication.getInstance().getApplicationContext());
            // A network state of 0 gets the network-invalid message; any other state gets the
            // plain "error" toast shown over the fragment's activity.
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
