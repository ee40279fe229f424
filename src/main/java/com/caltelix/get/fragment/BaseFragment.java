/*
 * Base for lazily loaded tab fragments. It reapplies the activity configuration through
 * CommonUtils when the activity is created and on each configuration change, and sets the status
 * bar mode at creation. Between onCreate and onDestroy it listens on the default EventBus and
 * turns name_onWindowFocusChanged events into onWindowFocus calls for subclasses.
 */
package com.caltelix.get.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import com.shizhefei.fragment.LazyFragment;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.common.WindowUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends LazyFragment {

    // Subclasses override this to react to window focus changes.
    public void onWindowFocus(boolean isFocus){
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CommonUtils.updateActivityConfig(this.getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonUtils.updateActivityConfig(this.getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, so the fragment must already be attached for getActivity() to supply a
        // window.
        WindowUtil.setStatusBarMode(this.getActivity().getWindow());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMessage messageEvent) {
        if (messageEvent != null) {
            if ("name_onWindowFocusChanged".equals(messageEvent.getName())) {
                // Extra "true" or "1" means focused; any other value, including null, passes
                // false.
                onWindowFocus("true".equals(messageEvent.getExtra()) || "1".equals(messageEvent.getExtra()));
            }
        }
    }

}
