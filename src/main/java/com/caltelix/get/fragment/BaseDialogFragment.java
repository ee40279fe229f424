/*
 * Base dialog fragment that makes dialogs frameless, sets status bar colour and mode once the
 * activity exists, and can overlay a night-mode mask. The mask is a separate
 * NightMaskDialogFragment under a fixed tag. onCreate shows it when SettingsStore reports night
 * mode, and later name_night_mask events show or hide it. The fragment is registered on the
 * default EventBus from onCreate to onDestroy, and name_onWindowFocusChanged events are forwarded
 * to onWindowFocus for subclasses.
 */
package com.caltelix.get.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.caltelix.get.R;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.common.WindowUtil;
import com.caltelix.get.data.SettingsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseDialogFragment extends DialogFragment {
    /**
     * The mask this instance last showed; hideNightMask dismisses it in addition to removing
     * whatever fragment holds the tag.
     */
    private NightMaskDialogFragment nightMaskFragment;

    protected void applyWindowTheme() {
        // getDialog() or its window can be null when the fragment is not shown as a dialog, so
        // theming is skipped then.
        if (getDialog() != null && getDialog().getWindow() != null) {
            //设置StatusBar颜色
            WindowUtil.setStatusBarColor(getDialog().getOwnerActivity(), R.color.navBg);
            //设置StatusBar背景亮/暗色
            WindowUtil.setStatusBarMode(getDialog().getWindow());
        }
    }

    // Subclasses override this to react to window focus changes.
    public void onWindowFocus(boolean isFocus){
    }

    protected void hideNightMask() {
        FragmentTransaction ts = getFragmentManager().beginTransaction();
        // The tag lookup finds any mask in the fragment manager, not only the one referenced by
        // nightMaskFragment.
        Fragment prev = getFragmentManager().findFragmentByTag(NightMaskDialogFragment.TAG);
        if (prev != null) {
            ts.remove(prev);
        }
        ts.commit();

        // Runs after the removal is committed, so a mask held by this instance is dismissed even
        // when the tag lookup found nothing.
        if (nightMaskFragment != null) {
            nightMaskFragment.dismiss();
        }
    }

    protected void showNightMask() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Removing an existing mask in the same transaction stops repeated shows from stacking a
        // second mask under the tag.
        Fragment prev = getFragmentManager().findFragmentByTag(NightMaskDialogFragment.TAG);
        if (prev != null) {
            ft.remove(prev);
        }

        nightMaskFragment = new NightMaskDialogFragment();

        // show adds the mask under the tag and commits ft, so the removal above and the add take
        // effect together.
        nightMaskFragment.show(ft, NightMaskDialogFragment.TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyWindowTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to no frame style
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Dialog);

        // Paired with unregister in onDestroy; registering the same subscriber twice makes
        // EventBus throw, so the pair must stay one-to-one.
        EventBus.getDefault().register(this);

        // Night mode is read only once, at creation; later changes arrive only as name_night_mask
        // events.
        SettingsStore settingsStore = new SettingsStore(this.getActivity());
        if (settingsStore.isNightMode()) {
            showNightMask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMessage messageEvent) {
        if (messageEvent != null) {
            if ("name_night_mask".equals(messageEvent.getName())) {
                // Action "1" shows the mask; any other action value hides it.
                if (messageEvent.getAction().equals("1")) {
                    showNightMask();
                } else {
                    hideNightMask();
                }
            } else if ("name_onWindowFocusChanged".equals(messageEvent.getName())) {
                // Extra "true" or "1" means focused; anything else, including null, means not
                // focused.
                onWindowFocus("true".equals(messageEvent.getExtra()) || "1".equals(messageEvent.getExtra()));
            }
        }
    }

    public static class NightMaskDialogFragment extends DialogFragment {
        /**
         * Shared tag used to find and remove the mask on both show and hide.
         */
        public static String TAG = "NightMaskDialogFragment";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // STYLE_NO_INPUT makes the mask's window neither focusable nor touchable, so it does
            // not take input meant for the dialog beneath.
            setStyle(DialogFragment.STYLE_NO_INPUT, R.style.AppTheme_NightMask);
        }
    }

}
