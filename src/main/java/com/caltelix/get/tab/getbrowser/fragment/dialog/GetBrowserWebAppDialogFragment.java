/*
 * Frameless dialog that shows a title, a back button and a tabbed pager whose tabs and pages come
 * from an adapter built with this fragment. onCreateView inflates the layout, sets the title,
 * wires the back button to a close listener and then builds the pager. The pager helper joins the
 * indicator to the pager and takes the adapter created when the fragment was constructed. close()
 * is the package-visible way to dismiss the dialog.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shizhefei.view.viewpager.SViewPager;
import com.caltelix.get.R;
import com.caltelix.get.fragment.BaseDialogFragment;

public class GetBrowserWebAppDialogFragment extends BaseDialogFragment {

    public static String TAG = "GetBrowserWebAppDialogFragment";

    // UI
    private FrameLayout container;
    private FrameLayout navBack;
    private SViewPager viewPager;
    private com.shizhefei.view.indicator.Indicator indicator;
    private com.shizhefei.view.indicator.IndicatorViewPager indicatorHelper;

    /**
     * Built from the application context when the pager is set up; package-visible so other
     * classes in this package can read it.
     */
    LayoutInflater inflater;

    /**
     * Created in a field initializer, so the adapter holds this fragment before any view exists.
     */
    private com.shizhefei.view.indicator.IndicatorViewPager.IndicatorPagerAdapter tabListener = new WebAppTypePagerAdapter(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_GetBrowser_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browser_webapp_add_type_dialog, container, false);
        this.container = rootView.findViewById(R.id.webapp_add_dialog_container);
        TextView mTitle = this.container.findViewById(R.id.nav_title);
        mTitle.setText(R.string.browser_webapp_add_title);
        navBack = this.container.findViewById(R.id.nav_back);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new WebAppCloseClickListener(this));
        // Must follow the container lookup, because the pager and indicator are found inside that
        // container.
        initViewPager();

        return rootView;
    }

    private void initViewPager(){
        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        viewPager = this.container.findViewById(R.id.webapp_add_dialog_viewPager);
        indicator = (com.shizhefei.view.indicator.Indicator) this.container.findViewById(R.id.webapp_add_dialog_indicator);
        indicatorHelper = new com.shizhefei.view.indicator.IndicatorViewPager(indicator, viewPager);

        indicatorHelper.setAdapter(tabListener);
        // Opens the first tab without a scroll animation.
        indicatorHelper.setCurrentItem(0, false);

    }

    final void close(){
        dismiss();
    }
}
