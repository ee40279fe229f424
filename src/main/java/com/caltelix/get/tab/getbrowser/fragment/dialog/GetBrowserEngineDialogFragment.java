/*
 * Dialog for choosing the browser's search engine, paged in a ViewPager with a spring-bar
 * indicator fed by EnginePagerAdapter. onCreateView loads all engines, the stored ids and the last
 * page from settings, then builds the pager. Choosing an engine saves its key, sets it as current
 * and posts "name_engine" with its drawable id, which the browser turns into its engine icon and a
 * page reload. A locked engine goes through a confirmation and then UserRepository.unlockEngine.
 * If there is not enough gold, a second confirmation can lead to the gold dialog.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.SpringBar;
import com.caltelix.get.R;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.fragment.BaseDialogFragment;
import com.caltelix.get.fragment.GetConfirmDialogFragment;
import com.caltelix.get.tab.getbrowser.model.EngineInfo;
import com.caltelix.get.tab.profile.fragment.GetProfileGoldDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetBrowserEngineDialogFragment extends BaseDialogFragment {

    List engineInfos;
    /**
     * Stays an empty list when SyncHandle.getStoredIds returns null.
     */
    List engineNames = new ArrayList<String>();
    public static String logTag = "GetBrowserEngineDialogFragment";
    LayoutInflater inflater;
    private com.shizhefei.view.indicator.IndicatorViewPager indicatorHelper;
    /**
     * Page to show, read from settings under pageKey and starting at page 0.
     */
    int currentPage = 0;
    private final String pageKey = "engineCurrentPageKey";
    /**
     * The pager keeps three pages on each side of the current one alive.
     */
    private final int offscreenPageLimit = 3;
    private com.shizhefei.view.indicator.IndicatorViewPager.IndicatorPagerAdapter indicatorAdapter = new EnginePagerAdapter(this);

    public GetBrowserEngineDialogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = STYLE_NO_FRAME, theme = R.style.AppTheme_DialogDark;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_browser_engine_dialog, container, false);

        engineInfos = SyncHandle.getAllEngines(getActivity());
        String[] storedIds = SyncHandle.getStoredIds();
        if (storedIds != null) {
            engineNames = new ArrayList<String>(Arrays.asList(storedIds));
        }
        currentPage = CustomApplication.settings.getInt(pageKey, 0);

        setupIndicator(view);
        return view;
    }

    /**
     * Re-attaching the adapter rebuilds pages for the new configuration; the pager then jumps back
     * to currentPage.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        indicatorHelper.setAdapter(indicatorAdapter);
        indicatorHelper.setCurrentItem(currentPage, false);
    }

    private void setupIndicator(View view) {
        ViewPager viewPager = view.findViewById(R.id.spring_viewPager);
        com.shizhefei.view.indicator.Indicator indicator = (com.shizhefei.view.indicator.Indicator) view.findViewById(R.id.spring_indicator);

        int normalColor = Color.parseColor("#c8c8c8");
        int selectColor = Color.parseColor("#999999");
        indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(normalColor, selectColor));
        indicator.setScrollBar(new SpringBar(getActivity(), Color.rgb(200, 200, 200)));
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        indicatorHelper = new com.shizhefei.view.indicator.IndicatorViewPager(indicator, viewPager);
        // Set before the adapter is attached below.
        inflater = LayoutInflater.from(getActivity());
        indicatorHelper.setAdapter(indicatorAdapter);
        indicatorHelper.setCurrentItem(currentPage, false);
        indicatorHelper.setOnIndicatorPageChangeListener(new EnginePageChangeListener(this));
    }

    /**
     * The callback keeps the tapped view and engine so the unlock step can act on them.
     */
    final void confirmUnlock(View clickedView, EngineInfo engineInfo) {
        GetConfirmDialogFragment.newInstance(
                R.string.Warning,
                R.string.profile_use_600_of_gold_to_unlock,
                new EngineLockConfirmCallback(this, clickedView, engineInfo)
        ).show(getActivity().getFragmentManager(), "dialog");
    }

    /**
     * The drawable id is posted as text; the browser's handler turns it back with
     * Integer.parseInt, so it must stay numeric.
     */
    void selectEngine(EngineInfo engineInfo) {
        CustomApplication.settings.setEngineKey(engineInfo.getKey());
        CustomApplication.setCurrentEngine(engineInfo);
        EventBus.getDefault().post(new EventMessage("name_engine", String.valueOf(engineInfo.getDrawable())));
        dismissDialog();
    }

    final void unlockEngine(View view, EngineInfo engineInfo) {
        UserRepository.unlockEngine(engineInfo.getKey(), new EngineUnlockListener(this, engineInfo, view));
    }

    final void dismissDialog() {
        dismiss();
    }

    /**
     * The callback behind the "my gold" button is EngineRefreshCallback.
     */
    final void showNoGoldMessage() {
        GetConfirmDialogFragment.newInstance(
                R.string.Warning,
                R.string.profile_your_gold_scarcity,
                "",
                R.string.profile_my_gold,
                new EngineRefreshCallback(this)).show(getActivity().getFragmentManager(), "dialog");
    }

    final View.OnClickListener createBuyGoldListener() {
        return new EngineItemClickListener(this);
    }

    /**
     * Any fragment already tagged "GetProfileGoldDialogFragment" is removed before the new one is
     * shown, so only one is stacked.
     */
    protected void openGoldDialog() {
        // Create and show the dialog.
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        android.app.Fragment prev = getFragmentManager().findFragmentByTag("GetProfileGoldDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        DialogFragment newFragment = new GetProfileGoldDialogFragment();
        newFragment.show(ft, "GetProfileGoldDialogFragment");
    }
}
