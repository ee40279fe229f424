/*
 * Main search tab. It lazily builds a collapsing header (logo, search card, engine and scan
 * buttons) above a paged content area, plus a floating tabs button. App bar offsets drive a header
 * animation that shrinks the logo, widens the card and hides the floating button once the header
 * is collapsed. URLs from view intents and event messages open browser dialogs through
 * SearchHandler, which reads pendingUrl, so pendingUrl is always set before a message is sent. The
 * offset listener is added on resume and removed on pause, and events can rebuild the pager or
 * switch the header into edit mode.
 */
package com.caltelix.get.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.viewpager.SViewPager;
import com.caltelix.get.R;
import com.caltelix.get.activity.MainActivity;
import com.caltelix.get.activity.TouchListener;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserMiniDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserSearchDialogFragment;
import com.caltelix.get.widget.imageview.CircleImageView;

public class TabMainSearchFragment extends BaseFragment implements
        AppBarLayout.OnOffsetChangedListener {
    /**
     * The last app bar offset handled. It is static, so it is shared across instances, and an
     * offset equal to it skips the whole update.
     */
    public static int verticalOffset = 0;
    public static String TAG = "TabMainSearchFragment";
    protected Activity activity;
    TouchListener mainListener;
    CoordinatorLayout rootLayout;
    /**
     * Moved vertically by FabPositionUpdateListener during animateFab.
     */
    FrameLayout floatingButtonContainer;
    /**
     * Set in setupViewPager and used by SearchPagerAdapter to inflate tab views.
     */
    LayoutInflater inflater;
    /**
     * Margin in pixels on each side of the search card, read from the search_box_margin dimension.
     * The expanded card width is screenWidth minus twice this value.
     */
    float searchBoxMargin;


    private AppBarLayout appBarLayout;
    private CircleImageView searchLogo;
    private CardView searchCardView;
    private ImageButton engineButton;

    private NestedScrollView scrollView;
    private SViewPager viewPager;
    private com.shizhefei.view.indicator.Indicator indicator;
    private SearchPagerAdapter pagerAdapter;
    private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;
    /**
     * Settings key whose true value marks the engine tip as seen.
     */
    String engineTipsKey = "change_search_engine_tips";

    /**
     * The state animateFab last moved toward; it starts true. A call asking for the same state
     * starts no new animation.
     */
    private boolean fabShown = true;
    /**
     * Pixels of app bar collapse over which the header animation runs. It is 300 until
     * onWindowFocus measures the app bar height minus the toolbar height.
     */
    private float scrollRange = 300;

    /**
     * Slides the tabs button from its current Y over 200 ms: to 126 dp above screenHeight when
     * showing, or to screenHeight when hiding. For example, with screenHeight 2000 px and 126 dp
     * converting to 378 px, showing targets Y 1622.
     */
    private void animateFab(final boolean show) {
        if (fabShown != show) {
            // The flag is updated before the animation starts, so a call made during it compares
            // against the new target.
            fabShown = show;
            int shownOffset = CommonUtils.dipToPx(getActivity(), 126f);
            ValueAnimator valueAnimator = ValueAnimator.ofInt((int) floatingButtonContainer.getY(),
                    show ? CustomApplication.screenHeight - shownOffset : CustomApplication.screenHeight);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new FabPositionUpdateListener(this));
            valueAnimator.start();
        }
    }

    /**
     * Shows the open tab count on the tabs button, never below 1: a count of 0 or less displays 1.
     * It does nothing if the layout has no count view.
     */
    private void updateTabsCount(int count) {
        TextView tabsNum = rootLayout.findViewById(R.id.tabmain_tabs_num);
        if (tabsNum != null) {
            tabsNum.setText(count < 1 ? "1" : (count + ""));
        }
    }

    /**
     * Applies a pixel width to the search card, and is skipped while the card has no layout params
     * yet.
     */
    final void setCardWidth(int width) {
        if (searchCardView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = searchCardView.getLayoutParams();
            params.width = width;
            searchCardView.setLayoutParams(params);
        }
    }

    /**
     * Shows the engine tip image until the seen flag is set. The drawable is found by name: the
     * change_search_engine_tips string resource holds the drawable name, which is looked up in
     * this app's package.
     */
    final void updateEngineTips() {
        ImageView tips = rootLayout.findViewById(R.id.change_search_engine_tips);
        if (!CustomApplication.settings.getBoolean(engineTipsKey, false)) {
            tips.setImageResource(getActivity().getResources().getIdentifier(getActivity().getResources()
                    .getString(R.string.change_search_engine_tips), "drawable", getActivity().getPackageName()));
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
    }

    /**
     * Builds or rebuilds the pager: a new adapter, page listener and indicator binding, then the
     * saved page is restored. It runs on creation and again after a user change or when tags are
     * switched on, so the page count is recomputed each time. It must run after rootLayout is set.
     */
    private void setupViewPager() {
        inflater = LayoutInflater.from(getAppContext());
        pagerAdapter = new SearchPagerAdapter(this, getFragmentManager());
        viewPager = rootLayout.findViewById(R.id.main_viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        indicator = (com.shizhefei.view.indicator.Indicator) rootLayout.findViewById(R.id.main_indicator);
        indicatorViewPager = new com.shizhefei.view.indicator.IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(pagerAdapter);

        // SearchPageChangeListener saves this index on each page selection.
        int currentItem = CustomApplication.settings.getMainPageIndex();
        if (pagerAdapter.getCount() == 1) {
            // a single page needs no indicator and always starts at the first page
            ((LinearLayout) indicatorViewPager.getIndicatorView()).setVisibility(View.GONE);
            currentItem = 0;
        } else {
            ((LinearLayout) indicatorViewPager.getIndicatorView()).setVisibility(View.VISIBLE);
        }
        indicatorViewPager.setCurrentItem(currentItem, false);
        // Re-enables swiping, which the recommend edit mode turns off.
        viewPager.setCanScroll(true);
    }

    /**
     * Created when the fragment is constructed, so it already exists when setupViewPager registers
     * it.
     */
    private SearchPageChangeListener pageChangeListener = new SearchPageChangeListener(this);

    /**
     * Maps app bar collapse to header visuals in three bands. At offset 0 or above: full logo,
     * card with margins, elevation 3, button shown. Between 0 and -scrollRange: everything scales
     * linearly. At or beyond -scrollRange: logo hidden, full-width card, almost flat card, button
     * hidden.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (verticalOffset != offset) {
            int screenWidth = CustomApplication.screenWidth;
            // While the screen width is unknown, verticalOffset is left unchanged, so the same
            // offset is processed again once the width is set.
            if (screenWidth > 0) {
                verticalOffset = offset;
                // Expanded width with margins on both sides; for example, a 1080 px screen with a
                // 48 px margin gives 984.
                int cardWidth = (int) (screenWidth - searchBoxMargin * 2);
                float alpha = 0, scaleWH = 0, cardElevation = 0;
                float sR = scrollRange;

                if (offset >= 0) {
                    animateFab(true);
                    alpha = 1;
                    scaleWH = 1;
                    cardElevation = scaleWH * 3;
                } else if (offset > -sR) {
                    // scaleWH runs from 1 at offset 0 down to 0 at -scrollRange. Example:
                    // scrollRange 300 and offset -150 give 0.5, so a 984 px card on a 1080 px
                    // screen becomes 1080 - (96 * 0.5) = 1032, with alpha 0.3 and elevation 1.5.
                    scaleWH = (sR + offset) / sR;
                    cardWidth = screenWidth - (int) ((screenWidth - cardWidth) * scaleWH);
                    alpha = scaleWH - 0.2f;
                    cardElevation = scaleWH * 3;
                } else {
                    // Scale and alpha keep their initial 0 in this band, so the logo disappears.
                    animateFab(false);
                    cardElevation = 0.01f;
                    cardWidth = screenWidth;
                    alpha = 0f;
                }
                searchLogo.setScaleX(scaleWH);
                searchLogo.setScaleY(scaleWH);
                searchLogo.setAlpha(alpha);
                searchCardView.setCardElevation(cardElevation);
                setCardWidth(cardWidth);
            }
        }
    }

    /**
     * URL read by SearchHandler; every path that sends the handler a message sets this first. It
     * starts empty.
     */
    String pendingUrl = "";

    /**
     * Shows a single mini browser dialog, removing any earlier one first.
     */
    protected void showMiniBrowserDialog(String url){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment f = getFragmentManager().findFragmentByTag(GetBrowserMiniDialogFragment.TAG);
        if (f != null) {
            ft.remove(f);
        }
        ft.addToBackStack(null);
        GetBrowserMiniDialogFragment newFragment = new GetBrowserMiniDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        newFragment.setArguments(bundle);
        newFragment.show(ft, GetBrowserMiniDialogFragment.TAG);
    }

    /**
     * Replaces any open browser dialog with a new one, passing the input text and whether to open
     * on the tabs list. The earlier tagged dialog is removed in the same transaction that shows
     * the new one.
     */
    protected void showBrowserDialog(String inputText, boolean isShowTabsList) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment f = getFragmentManager().findFragmentByTag(GetBrowserDialogFragment.logTag);
        if (f != null) {
            ft.remove(f);
        }
        ft.addToBackStack(null);
        GetBrowserDialogFragment newFragment = new GetBrowserDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("inputText", inputText);
        bundle.putBoolean("isShowTabsList", isShowTabsList);
        newFragment.setArguments(bundle);
        newFragment.show(ft, GetBrowserDialogFragment.logTag);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so messages sent from the
     * event callbacks and delayed tasks are handled there.
     */
    Handler handler = new SearchHandler(this);

    /**
     * Once the app bar has a measured height, the animation range becomes app bar height minus
     * toolbar height; for example, 600 - 168 = 432 px. A zero app bar height keeps the previous
     * range.
     */
    @Override
    public void onWindowFocus(boolean hasFocus) {
        super.onWindowFocus(hasFocus);
        if (appBarLayout.getHeight() > 0) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            scrollRange = (appBarLayout.getHeight() - toolbar.getHeight());
        }
    }

    /**
     * Inflates the layout and wires each control. The root starts fully transparent, and
     * FadeInTask is posted to run 360 ms later. The logo and the engine button each get their own
     * EngineClickListener.
     */
    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_tabmain_search);
        activity = getActivity();
        rootLayout = (CoordinatorLayout) findViewById(R.id.tabmain_search);
        rootLayout.setAlpha(0.0f);

        // Read here so it is available before any offset callback computes the card width.
        searchBoxMargin = getResources().getDimension(R.dimen.search_box_margin);

        new Handler().postDelayed(new FadeInTask(this), 360);
        appBarLayout = rootLayout.findViewById(R.id.browser_appBarLayout);

        searchLogo = rootLayout.findViewById(R.id.search_logo);
        searchCardView = rootLayout.findViewById(R.id.search_cardview);
        updateEngineTips();
        searchLogo.setOnClickListener(this.createEngineClickListener());
        engineButton = rootLayout.findViewById(R.id.browser_top_bar_engine);
        // Uses the current search engine's icon; later changes arrive through name_engine events.
        engineButton.setBackgroundResource(CustomApplication.getSearchEngine().getDrawable());
        engineButton.setOnClickListener(this.createEngineClickListener());

        TextView searchInput = rootLayout.findViewById(R.id.tabmain_search_input);

        searchInput.setOnClickListener(new SearchInputClickListener(this));

        ImageButton scanButton = rootLayout.findViewById(R.id.browser_top_bar_scan);
        scanButton.setOnClickListener(new ScanClickListener(this));

        scrollView = rootLayout.findViewById(R.id.search_scrollview);

        // Runs after rootLayout is set, because it looks up the pager and indicator inside it.
        setupViewPager();

        floatingButtonContainer = rootLayout.findViewById(R.id.tabsFloatingActionButton);
        floatingButtonContainer.setOnClickListener(new TabsButtonClickListener(this));

        // The first count comes from stored settings. onShowLazy replaces it with the live web
        // view count when there are any web views.
        updateTabsCount(CustomApplication.settings.getTabCount());
    }

    /**
     * Runs each time the tab becomes visible. It requires the host to be MainActivity because of
     * the cast, and it registers mainListener, which onHideLazy removes again.
     */
    @Override
    protected void onShowLazy() {
        super.onShowLazy();
        ((MainActivity)activity).addTouchListener(mainListener);
        // Resets the button after a collapsed scroll left it hidden; it animates only if fabShown
        // was false.
        animateFab(true);
        if (CustomApplication.webViews.size() > 0) {
            updateTabsCount(CustomApplication.webViews.size());
        }
    }

    /**
     * Sizes the pager to the child at the given index plus 1000 px; for example, a 700 px child
     * gives 1700. A missing child leaves the height unchanged. measure(0, 0) passes unspecified
     * specs so the child reports its natural height, and the pager's parent must use FrameLayout
     * params for the cast.
     */
    public void adjustPagerHeight(int position) {
        View item = viewPager.getChildAt(position);
        if (item != null) {
            item.measure(0, 0);
            int pagerHeight = item.getMeasuredHeight();
            FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)viewPager.getLayoutParams();
            params.height = pagerHeight + 1000;
            viewPager.setLayoutParams(params);
        }
    }

    @Override
    protected void onHideLazy() {
        super.onHideLazy();
        ((MainActivity)activity).removeTouchListener(mainListener);
    }

    /**
     * Starts listening to app bar offsets while resumed. If the intent has no data, the scheme and
     * data are both null and the link branch is skipped.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        appBarLayout.addOnOffsetChangedListener(this);
        String scheme = this.activity.getIntent().getScheme();
        String data = this.activity.getIntent().getDataString();

        Log.d(TAG, "onResumeLazy: scheme:" + scheme + ",data:" + data);
        // An http or https intent opens in the browser dialog after a 1 s delay, once: its link is
        // taken off the intent.
        if ("http".equals(scheme)||"https".equals(scheme)) {
            pendingUrl = data;
            this.activity.getIntent().setData(null);
            new Handler().postDelayed(new DelayedSearchTask(this), 1000);
        }

    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Paired with the add in onResumeLazy, so no offset updates arrive while the tab is
        // paused.
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * Each call returns a new listener instance.
     */
    protected View.OnClickListener createEngineClickListener() {
        return new EngineClickListener(this);
    }

    /**
     * Opens the search dialog with empty input and a from argument of name_search_from_main, the
     * same string this fragment handles as an event name below.
     */
    protected void showSearchDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment f = getFragmentManager().findFragmentByTag(GetBrowserSearchDialogFragment.TAG);
        if (f != null) {
            ft.remove(f);
        }
        ft.addToBackStack(null);
        GetBrowserSearchDialogFragment newFragment = new GetBrowserSearchDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("from", "name_search_from_main");
        bundle.putString("inputText", "");
        newFragment.setArguments(bundle);
        newFragment.show(ft, GetBrowserSearchDialogFragment.TAG);
    }

    /**
     * Resets the card to its expanded width with margins, for example 1080 - 2 * 48 = 984 px,
     * whatever the current offset is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCardWidth((int) (CustomApplication.screenWidth - searchBoxMargin * 2));
    }

    /**
     * Dispatches on the event name; null events and unknown names are ignored. A name_engine event
     * carries a drawable id as decimal text, so a non-numeric value throws NumberFormatException.
     */
    @Override
    public void onEventMainThread(EventMessage ev) {
        super.onEventMainThread(ev);
        if (ev != null) {
            if ("name_engine".equals(ev.getName())) {
                this.rootLayout.findViewById(R.id.browser_top_bar_engine)
                        .setBackgroundResource(Integer.parseInt(ev.getValue()));
            } else if ("name_search_from_main".equals(ev.getName())) {
                // SearchFromMainTask is posted to run 200 ms later, with pendingUrl already
                // holding the value.
                this.pendingUrl = ev.getValue();
                new Handler().postDelayed(new SearchFromMainTask(this), 200);
            } else if ("name_open_url".equals(ev.getName())) {
                // Mini-browser requests carry the URL in the extra field and use message 1; other
                // requests carry it in the value and use message 0 for the full dialog.
                if ("EVENT_ACTION_BROWSER_MINI_OPEN".equals(ev.getValue())){
                    this.pendingUrl = ev.getExtra();
                    handler.sendEmptyMessage(1);
                } else {
                    this.pendingUrl = ev.getValue();
                    handler.sendEmptyMessage(0);
                }
            } else if ("name_recommend".equals(ev.getName())) {
                // Refits the pager to child index 2.
                if (ev.getValue().equals("action_recommend_add_request_layout")) {
                    adjustPagerHeight(2);
                } else if ("action_recommend_edit_model".equals(ev.getValue())) {
                    // Edit mode collapses the app bar to zero height, locks paging, and hides both
                    // the indicator and the tabs button.
                    ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                    params.height = 0;
                    appBarLayout.setLayoutParams(params);
                    viewPager.setCanScroll(false);
                    ((LinearLayout)indicatorViewPager.getIndicatorView()).setVisibility(View.GONE);
                    rootLayout.findViewById(R.id.tabsFloatingActionButton).setVisibility(View.GONE);
                } else if ("action_recommend_edit_model_cancel".equals(ev.getValue())) {
                    // Leaving edit mode restores the app bar height from resources and unlocks
                    // paging. The indicator comes back only when there is more than one page.
                    ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                    params.height = (int) getResources().getDimension(R.dimen.main_appBarLayout_height);
                    appBarLayout.setLayoutParams(params);
                    viewPager.setCanScroll(true);
                    if (pagerAdapter.getCount() > 1) {
                        ((LinearLayout)indicatorViewPager.getIndicatorView()).setVisibility(View.VISIBLE);
                    }
                    rootLayout.findViewById(R.id.tabsFloatingActionButton).setVisibility(View.VISIBLE);
                }
            } else if ("name_change_user".equals(ev.getName())) {
                // getCount reads the current user's tag setting, so a user change rebuilds the
                // pager with a fresh page count.
                setupViewPager();
            } else if ("name_tabmain_search".equals(ev.getName())) {
                if ("action_tagON".equals(ev.getValue())) {
                    setupViewPager();
                }
            } else if ("name_history_changed".equals(ev.getName())) {
                // Passes the live web view count even when it is 0, which updateTabsCount displays
                // as 1.
                updateTabsCount(CustomApplication.webViews.size());
            }
        }

    }


}
