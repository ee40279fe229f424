/*
 * Runs the in-app browser as a full-screen dialog with a top bar, a bottom toolbar and a container
 * of web views, kept in static fields so static helpers such as updateTabCount can reach them.
 * onCreateView must run first: it binds those views and then either loads a URL or opens the tabs
 * list. After that, EventBus messages drive the dialog; names ending in the class's browser key
 * come from this browser's own toolbar and tabs list. Tabs live in CustomApplication.webViews,
 * with CustomApplication.currentIndex as the selected tab. showTabsList shrinks the page and locks
 * orientation, and showTab undoes this.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.app.DialogFragment;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.okhttpserver.download.DownloadService;
import com.caltelix.get.R;
import com.caltelix.get.activity.QRCodeScanActivity;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.fragment.BaseDialogFragment;
import com.caltelix.get.fragment.GetConfirmDialogFragment;
import com.caltelix.get.tab.getbrowser.BrowserMoreBottomSheet;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;
import com.caltelix.get.tab.getbrowser.TabWebChromeClient;
import com.caltelix.get.tab.getbrowser.ui.BottomToolBar;
import com.caltelix.get.tab.getbrowser.ui.TopNavBar;
import com.caltelix.get.tab.getbrowser.ui.WebViewContainer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GetBrowserDialogFragment extends BaseDialogFragment {
    FrameLayout browserContainer;
    public static TopNavBar topNavBar;
    public static BottomToolBar bottomToolBar;
    public static WebViewContainer webViewContainer;
    public static ViewGroup videoFullView;
    /**
     * showTabsList returns at once while this is true and sets it on entry, so a second tap during
     * the transition starts nothing.
     */
    boolean tabsListAnimating = false;
    TabWebChromeClient videoChromeClient;
    private LinearLayout tabsListToolbar;
    /**
     * Title from the last action_set_title event; it is stored before message 0 is sent to
     * handler.
     */
    String pageTitle = "";
    /**
     * confirmDownload opens no dialog while this is true, so repeated download events for one page
     * raise only one confirmation.
     */
    boolean downloadConfirmShown = false;
    Handler handler = new TopNavTitleHandler(this);
    /**
     * Set in onWindowFocus from moveIconRight's width, because a view has no width until it has
     * been laid out.
     */
    public static int moveIconWidth = 0;
    public static ImageView moveIconLeft;
    public static ImageView moveIconRight;
    /**
     * Static, so it is created once when the class loads and shared by every instance. It is
     * appended to event names and handed to the bars, the container and the tabs list.
     */
    private static String browserActivityKey = CommonUtils.createBrowserKey();
    public static String logTag = "GetBrowserTabsListDialogFragment" + browserActivityKey;

    /**
     * Maps toolbar action strings to handlers; an unknown string does nothing. "browser_home"
     * dismisses the whole dialog rather than loading a page.
     */
    private void onToolbarAction(String action) {
        if (action.equals("browser_back")) {
            goBack();
        } else if (action.equals("browser_forward")) {
            goForward();
        } else if (action.equals("browser_home")) {
            closeBrowser();
        } else if (action.equals("browser_tabs")) {
            openTabsList();
        } else if (action.equals("browser_more")) {
            openMoreMenu();
        } else if (action.equals("browser_engine")) {
            openEngineDialog();
        } else if (action.equals("browser_scan")) {
            openQrScan();
        } else if (action.equals("browser_title")) {
            openSearchDialog();
        } else if (action.equals("browser_refresh")) {
            webViewContainer.reloadCurrentWebView();
        }
    }

    private void goBack() {
        webViewContainer.goBackOrHome();
    }

    private void goForward() {
        webViewContainer.goForward();
    }

    private void openTabsList() {
        showTabsList(true);
    }

    /**
     * With animate true, the page is snapshotted, moved below the top bar and scaled to 60% about
     * its centre, and AnimationEndListener carries on from there. With animate false, the bars and
     * page are hidden and the tabs-list dialog opens straight away. The tab-list toolbar appears
     * in both cases.
     */
    private void showTabsList(boolean animate) {
        if (!tabsListAnimating) {
            tabsListAnimating = true;
            // 230 ms lets the 200 ms slide and scale animations finish before
            // ApplyBackgroundRunnable runs.
            new Handler().postDelayed(new ApplyBackgroundRunnable(this), 230);

            // In landscape there is no bottom toolbar to slide, so the page container gets a
            // bottom margin of one TopNavBarHeight instead. Orientation is locked so a rotation
            // cannot re-lay out the views mid-transition.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webViewContainer.getLayoutParams();
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.TopNavBarHeight);
                webViewContainer.setLayoutParams(layoutParams);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Y values are fractions of the toolbar's own height, so 0 to 2 moves it two
                // heights down and off screen; fillAfter keeps it there.
                bottomToolBar.startAnimation(createSlideAnimation(0, 2));
            }

            if (animate) {
                webViewContainer.captureCurrentWebView();
                webViewContainer.setY(getResources().getDimension(R.dimen.TopNavBarHeight));
                Animation animation = createScaleAnimation(1f, 0.6f, 1f, 0.6f);
                animation.setAnimationListener(new AnimationEndListener(this));
                webViewContainer.startAnimation(animation);
            } else {
                topNavBar.setVisibility(View.GONE);
                bottomToolBar.setVisibility(View.GONE);
                webViewContainer.setVisibility(View.GONE);
                openTabsListDialog();
            }
            webViewContainer.hideTopBar();
            tabsListToolbar.setVisibility(View.VISIBLE);
        }
    }

    private void showTab(int tabIndex, boolean animate) {
        showTabWithAnimation(tabIndex, animate, false);
    }

    /**
     * The noAnimation branch restores orientation at once. The other branch scales the page from
     * 60% back to 100%, slides the toolbar up from two heights below, and restores orientation
     * after 500 ms, once the 200 ms animations are done.
     */
    private void showTabWithAnimation(int tabIndex, boolean animate, boolean noAnimation) {
        CustomApplication.currentIndex = tabIndex;
        webViewContainer.setBottomMargin();
        if (noAnimation) {
            webViewContainer.showTopBar(0);
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                bottomToolBar.setVisibility(View.VISIBLE);
            }
            getActivity().setRequestedOrientation(CustomApplication.orientation);
        } else {
            webViewContainer.showTopBar(0);
            webViewContainer.startAnimation(createScaleAnimation(0.6f, 1f, 0.6f, 1f));
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                bottomToolBar.startAnimation(createSlideAnimation(2, 0));
                bottomToolBar.setVisibility(View.VISIBLE);
            }
            new Handler().postDelayed(new RestoreOrientationRunnable(this), 500);
        }
        topNavBar.setVisibility(View.VISIBLE);
        webViewContainer.setVisibility(View.VISIBLE);
        // The add-item dismissal passes animate true; its tab was already opened by openUrlInTab
        // on the name_tabs_list_add_item event, so only the plain dismissal selects tabIndex here.
        if (!animate) {
            webViewContainer.selectWebView(tabIndex);
        }
        updateTabCount();
        browserContainer.setBackgroundColor(getResources().getColor(R.color.navBg));
        tabsListToolbar.setVisibility(View.GONE);
    }

    private void openQrScan() {
        QRCodeScanActivity.start(getActivity(), "name_search_from_browser");
    }

    /**
     * Reads static views bound in onCreateView, so a fragment's view must exist before this is
     * called. Both bars show the same number, the size of CustomApplication.webViews.
     */
    public static void updateTabCount() {
        topNavBar.setBtnTabsNum(CustomApplication.webViews.size());
        bottomToolBar.setBtnTabsNum(CustomApplication.webViews.size());
    }

    private void openUrl(String url) {
        CommonUtils.hideSoftKeyboard(getActivity());
        // Caps the list at 12 tabs: from 12 on, the tabs from index 11 are removed, last first so
        // no removal shifts one that is still to go, leaving room for one more.
        if (CustomApplication.webViews.size() >= 12) {//最多12个tab
            for (int i = CustomApplication.webViews.size() - 1; i >= 0; i--) {
                if (i >= 11) {
                    CustomApplication.webViews.remove(i);
                }
            }
        }
        // The URL loads into the current tab when currentIndex is a valid index. Otherwise it
        // opens in a new tab appended at the end, which becomes current. Example: 12 tabs with
        // currentIndex 11 are cut to 11, index 11 is now out of range, so a new tab opens at 11.
        if (CustomApplication.webViews.size() > 0 && CustomApplication.webViews.size() - 1 >= CustomApplication.currentIndex) {
            ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)).loadUrl(url);
            webViewContainer.selectWebView(CustomApplication.currentIndex);
        } else {
            int newTabIndex = CustomApplication.webViews.size();
            webViewContainer.openUrlInTab(url, newTabIndex);
            CustomApplication.currentIndex = newTabIndex;
        }

    }

    /**
     * Does nothing unless currentIndex names an existing tab. The chrome client gets the
     * container, the shared fullscreen holder, a freshly inflated loading view and the current web
     * view, and its fullscreen changes go to GetBrowserFullscreenListener.
     */
    private void setupVideoChrome() {
        if (CustomApplication.webViews.size() > 0 && CustomApplication.webViews.size() - 1 >= CustomApplication.currentIndex) {
            videoChromeClient = new TabWebChromeClient(webViewContainer, videoFullView, getActivity().
                    getLayoutInflater().inflate(R.layout.view_loading_video, null), ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex)));
            videoChromeClient.setFullscreenListener(new GetBrowserFullscreenListener(this));
            webViewContainer.setWebChromeClient(videoChromeClient);
        }

    }

    /**
     * msg is JSON with "url" and "filename". If parsing fails or a key is missing, the exception
     * shows a toast and at least one string stays empty, so no dialog opens. The filename replaces
     * every literal "%s" in the confirmation text.
     */
    private void confirmDownload(String msg) {
        String downloadUrl = "", filename = "";
        try {
            JSONObject object = new JSONObject(msg);
            downloadUrl = object.getString("url");
            filename = object.getString("filename");
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.Unknown_Invalid, Toast.LENGTH_SHORT).show();
        }

        if (!"".equals(downloadUrl) && !"".equals(filename) && !downloadConfirmShown) {
            downloadConfirmShown = true;
            String text = getResources().getString(R.string.browser_download_confirm_text).replace("%s", filename);
            GetConfirmDialogFragment.newInstance(R.string.Warning, text, new DownloadConfirmCallback(this, downloadUrl, filename))
                    .show(getActivity().getFragmentManager(), "dialog");
        }

    }

    /**
     * The shared page snapshot bitmap is recycled before dismissing, so it must not be drawn after
     * this.
     */
    private void closeBrowser() {
        if (CustomApplication.currentWebViewPic != null) {
            CustomApplication.currentWebViewPic.recycle();
        }
        dismiss();
    }

    private void openMoreMenu() {
        BrowserMoreBottomSheet bottomSheetDialog = new BrowserMoreBottomSheet(getDialog().getOwnerActivity(), R.style
                .AppTheme_GetBrowser_Dialog_BottomSheetDialog);
        bottomSheetDialog.setPageKey(browserActivityKey);
        bottomSheetDialog.show();
    }

    /**
     * Entering full screen locks sensor landscape, hides the status bar, keeps the screen on and
     * dims system bars. Leaving clears these flags and locks portrait.
     */
    void setFullScreen(boolean enable) {
        if (enable) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            WindowManager.LayoutParams attrs = getDialog().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getDialog().getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                View decorView = getDialog().getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getDialog().getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getDialog().getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                View decorView = getDialog().getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     * Pivot is the view's centre, so scaling to 0.6 shrinks it evenly toward the middle. fillAfter
     * holds the end scale until the reverse animation runs.
     */
    private Animation createScaleAnimation(float fromX, float toX, float fromY, float toY) {
        long animationDuration = 200;
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * X stays fixed; Y moves in multiples of the view's own height.
     */
    private Animation createTranslateAnimation(float fromYValue, float toYValue, long animationDuration) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, fromYValue,
                Animation.RELATIVE_TO_SELF, toYValue);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        return animation;
    }

    private Animation createSlideAnimation(float fromYValue, float toYValue) {
        return createTranslateAnimation(fromYValue, toYValue, 200);
    }

    /**
     * Rotation changes which bars are shown and the page's bottom margin, so both are recomputed,
     * and the left icon is put back at its stored X.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        topNavBar.updateVisibility();
        webViewContainer.setBottomMargin();
        bottomToolBar.updateVisibility();
        moveIconLeft.setX(CustomApplication.moveIconLeftX);
    }

    /**
     * Setting X to minus the width hides the right icon just past the left edge; a 48 px icon goes
     * to x = -48.
     */
    @Override
    public void onWindowFocus(boolean hasFocus) {
        moveIconWidth = moveIconRight.getWidth();
        moveIconRight.setX(-moveIconWidth);//把向右滑的悬浮隐藏起来
        moveIconLeft.setX(CustomApplication.moveIconLeftX);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_GetBrowser_Dialog);
    }

    /**
     * Arguments: "inputText" is the URL to open and "isShowTabsList" opens the tabs list instead.
     * With no arguments, about:blank loads in the current or a new tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_getbrowser, container, false);

        browserContainer = view.findViewById(R.id.getBrowserContainer);
        browserContainer.setBackgroundColor(getResources().getColor(R.color.navBg));
        videoFullView = browserContainer.findViewById(R.id.video_fullView);
        videoFullView.setVisibility(View.GONE);
        tabsListToolbar = browserContainer.findViewById(R.id.tabs_list_toolbar);
        tabsListToolbar.setVisibility(View.GONE);
        topNavBar = browserContainer.findViewById(R.id.topNabBar);
        bottomToolBar = browserContainer.findViewById(R.id.bottomToolBar);
        webViewContainer = browserContainer.findViewById(R.id.webViewContainer);

        moveIconLeft = browserContainer.findViewById(R.id.moveIconLeft);
        moveIconRight = browserContainer.findViewById(R.id.moveIconRight);

        topNavBar.setBrowserActivityKey(browserActivityKey);
        webViewContainer.setBrowserActivityKey(browserActivityKey);
        bottomToolBar.setBrowserActivityKey(browserActivityKey);
        webViewContainer.setBottomMargin();

        String url = "about:blank";
        boolean isShowTabsList = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("inputText");
            isShowTabsList = bundle.getBoolean("isShowTabsList");
        }

        // The keyboard is hidden first because the tabs list replaces the page without animation.
        if (isShowTabsList) {
            CommonUtils.hideSoftKeyboard(getActivity());
            showTabsList(false);
        } else {
            openUrl(url);
        }
        webViewContainer.showTopBar(0);
        updateTabCount();

        SyncHandle.scheduleAdDisplay();
        // The download manager is fetched only once for the whole app and kept in
        // CustomApplication.
        if (CustomApplication.downloadManager == null) {
            CustomApplication.downloadManager = DownloadService.getDownloadManager();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts the history-changed event before teardown, with "action_refresh" so a history list
        // left open under the browser shows the pages just visited. A snapshot is skipped for a
        // blank page, then all web views are detached from this container.
        EventBus.getDefault().post(new EventMessage("name_history_changed", "action_refresh"));
        if (!"about:blank".equals(webViewContainer.getCurrentWebviewUrl())) {
            webViewContainer.captureWebView(0, true);
        }
        webViewContainer.removeAllViews();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Key-suffixed names are handled only by a browser built with the same key. name_engine,
     * name_search_from_browser, name_browser_javascript and name_browser have no suffix. Values of
     * the tab and engine events go through Integer.parseInt, which throws on non-numeric text.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (event != null) {
            Log.d(logTag, "onEventMainThread: ");
            if (event.getName().equals("name_browser_button" + browserActivityKey)) {
                onToolbarAction(event.getValue());
            } else if (event.getName().equals("name_tabs_list_dismiss" + browserActivityKey)) {
                showTab(Integer.parseInt(event.getValue()), false);
            } else if (event.getName().equals("name_tabs_list_add_item_dismiss" + browserActivityKey)) {
                showTab(Integer.parseInt(event.getValue()), true);
            } else if (event.getName().equals("name_tabs_list_add_item" + browserActivityKey)) {
                webViewContainer.openUrlInTab("about:blank", Integer.parseInt(event.getValue()));
            } else if ("name_engine".equals(event.getName())) {
                topNavBar.setEngineImageResource(Integer.parseInt(event.getValue()));
                webViewContainer.reloadRedirectedCurrentWebView();
            } else if ("name_search_from_browser".equals(event.getName())) {//扫码搜索
                ((GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex))
                        .loadUrl(event.getValue());
            } else if ("name_browser_javascript".equals(event.getName())) {
                if ("action_set_title".equals(event.getValue())) {
                    pageTitle = event.getExtra();
                    handler.sendEmptyMessage(0);
                } else if ("action_set_desc".equals(event.getValue())) {
                    webViewContainer.setDescription(event.getExtra());
                }
            } else if ("name_browser".equals(event.getName())) {
                if ("action_setWebChromeClient".equals(event.getValue())) {
                    setupVideoChrome();
                } else if ("action_vidio_end".equals(event.getValue())) {
                    // Posted to the main looper so the video view is hidden after the current
                    // event has been handled.
                    new Handler(Looper.getMainLooper()).post(new HideVideoViewRunnable(this));
                } else if ("EVENT_ACTION_DOWNLOAD_CONFIRM".equals(event.getValue())) {
                    confirmDownload(event.getExtra());
                } else if ("EVENT_ACTION_DOWNLOAD_MANAGER".equals(event.getValue())) {//下载管理页面
                    openDownloadManager();
                }
            }
        }
    }

    /**
     * Any fragment already tagged "GetProfileSettingDialogFragment" is removed in the same
     * transaction, so only one such dialog is stacked, and back closes it.
     */
    protected void openDownloadManager() {
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        android.app.Fragment prev = getFragmentManager().findFragmentByTag("GetProfileSettingDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment newFragment = new GetBrowserDownloadManagerDialogFragment();
        newFragment.show(ft, "GetProfileSettingDialogFragment");
    }

    protected void openEngineDialog() {
        // Create and show the dialog.
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        android.app.Fragment prev = getFragmentManager().findFragmentByTag(GetBrowserEngineDialogFragment.logTag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        DialogFragment newFragment = new GetBrowserEngineDialogFragment();
        newFragment.show(ft, GetBrowserEngineDialogFragment.logTag);
    }

    protected void openSearchDialog() {
        // Create and show the dialog.
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        android.app.Fragment prev = getFragmentManager().findFragmentByTag(GetBrowserSearchDialogFragment.TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        GetBrowserSearchDialogFragment newFragment = new GetBrowserSearchDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("from", "name_search_from_browser");
        String title = topNavBar.getTitle();
        String url = webViewContainer.getCurrentWebviewUrl();
        // The search box is prefilled with the page URL, or with the bar's title when the URL is
        // empty or about:blank.
        String inputContent = ("about:blank".equals(url) || CommonUtils.isEmpty(url)) ? title : url;
        bundle.putString("inputText", inputContent);
        newFragment.setArguments(bundle);

        newFragment.show(ft, GetBrowserSearchDialogFragment.TAG);
    }

    /**
     * The tabs list gets the browser key as "actKey"; the tab-dismiss events handled in
     * onEventMainThread are matched against the same key.
     */
    protected void openTabsListDialog() {
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        android.app.Fragment prev = getFragmentManager().findFragmentByTag(GetBrowserSearchDialogFragment.TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        GetBrowserTabsListDialogFragment newFragment = new GetBrowserTabsListDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("actKey", browserActivityKey);
        newFragment.setArguments(bundle);

        newFragment.show(ft, GetBrowserTabsListDialogFragment.TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewContainer.resumeCurrentWebView();
    }

    /**
     * The current page is paused, then TabsSnapshotRunnable is posted to run after this lifecycle
     * call returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        webViewContainer.pauseCurrentWebView();
        new Handler().post(new TabsSnapshotRunnable(this));
    }
}
