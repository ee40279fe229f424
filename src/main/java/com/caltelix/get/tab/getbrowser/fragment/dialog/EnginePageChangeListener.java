/*
 * Tracks the engine picker's page. Each change stores the new current item in the fragment and
 * saves it in the application settings under "engineCurrentPageKey".
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import com.caltelix.get.common.CustomApplication;

class EnginePageChangeListener implements com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener {
    final GetBrowserEngineDialogFragment fragment;

    EnginePageChangeListener(GetBrowserEngineDialogFragment GetBrowserEngineDialogFragment) {
        fragment = GetBrowserEngineDialogFragment;
    }

    @Override
    public void onIndicatorPageChange(int position, int currentItem) {
        fragment.currentPage = currentItem;
        CustomApplication.settings.putInt("engineCurrentPageKey", fragment.currentPage);
    }
}
