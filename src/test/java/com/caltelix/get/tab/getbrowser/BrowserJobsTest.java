/*
 * Drives MainActivity under Robolectric through the browser's user flows: searching from home,
 * picking engines, page navigation and gestures, tab management and the more sheet. It does so by
 * clicking views, dispatching touch and key events, and calling the WebViewClient and
 * WebChromeClient callbacks directly. Views are reached through static fields of
 * GetBrowserDialogFragment (top bar, bottom toolbar, web view container) and through fragment tags
 * looked up in the activity's fragment manager. Every click, drag and submit idles the main looper
 * afterwards, so posted work and short animations finish before the next assertion. The
 * PageWebView shadow remembers the last non-javascript address as the original URL, while
 * getLastLoadedUrl still reports javascript: injections.
 */
package com.caltelix.get.tab.getbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltelix.get.R;
import com.caltelix.get.ServerTest;
import com.caltelix.get.activity.MainActivity;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.fragment.BaseDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserEngineDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserSearchDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserTabsListDialogFragment;
import com.caltelix.get.tab.getbrowser.ui.WebViewContainer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The browser jobs, each run from MainActivity's start as a user would: search from home, search
 * engines, browsing, tabs and the more sheet. Page events that a real WebView would fire are
 * called on its clients by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = BrowserJobsTest.PageWebView.class)
public class BrowserJobsTest extends ServerTest {
    /**
     * Fragment-manager tags of the search dialog and the tabs-list dialog, used by dialog() and
     * inDialog().
     */
    private static final String SEARCH = GetBrowserSearchDialogFragment.TAG;
    private static final String TABS = GetBrowserTabsListDialogFragment.TAG;
    /**
     * Owns the activity lifecycle, so tests can pause and resume the app and closeApp can tear it
     * down.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        // The tab list and current index are static application state, so they are reset before
        // the activity is built to give each test a start with no tabs and index 0.
        CustomApplication.webViews.clear();
        CustomApplication.currentIndex = 0;
        // setup() takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets work posted during startup run before the first click.
        idle(1000);
    }

    @After
    public void closeApp() {
        // The tabs test pauses and resumes the controller itself, so the activity is resumed again
        // by the time this teardown runs.
        controller.pause().stop().destroy();
    }

    @Test
    public void searchFromHome() throws Exception {
        // Go before any typing just closes the dialog.
        click(activity.findViewById(R.id.tabmain_search_input));
        // The word field is still empty here, so Go has nothing to search.
        click(inDialog(SEARCH, R.id.browser_search_top_bar_go));
        assertNull(dialog(SEARCH));
        // No browser dialog means no page was opened by the empty Go.
        assertNull(dialog(GetBrowserDialogFragment.logTag));

        // Typing lists the stand-in server's suggestions; a tap searches one on the engine.
        click(activity.findViewById(R.id.tabmain_search_input));
        ((EditText) inDialog(SEARCH, R.id.browser_search_top_bar_word)).setText("weath");
        RecyclerView list = (RecyclerView) inDialog(SEARCH, R.id.list_container);
        // Suggestions arrive asynchronously, so the adapter is polled until it has rows.
        await(() -> list.getAdapter().getItemCount() > 0);
        // A further idle lets the RecyclerView lay out the new rows before their heights are read.
        idle(100);
        // Each row keeps its inset; the last is taller by the keyboard bar's height.
        View last = list.getChildAt(list.getChildCount() - 1);
        int bar = activity.getResources().getDimensionPixelSize(R.dimen.keyBoardToolHeight);
        // For example, a 48px first row and a 40px keyboard bar require the last row to be 88px
        // tall.
        assertEquals(list.getChildAt(0).getHeight() + bar, last.getHeight());
        assertTrue(last.findViewById(R.id.item_title).getLeft() > 0);
        View row = list.getChildAt(1);
        assertEquals("weather tomorrow", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        click(row);
        assertNull(dialog(SEARCH));
        // The space in the suggestion is encoded as %20 in the default engine's query URL.
        assertEquals("https://www.baidu.com/s?wd=weather%20tomorrow", url());

        // Back home; an address typed with the ".com" key (shown with the keyboard) opens as is.
        click(bottomButton(2));
        assertNull(dialog(GetBrowserDialogFragment.logTag));
        click(activity.findViewById(R.id.tabmain_search_input));
        EditText input = (EditText) inDialog(SEARCH, R.id.browser_search_top_bar_word);
        input.setText("example");
        View content = dialog(SEARCH).getView();
        // Making the dialog content 400px shorter than its root is what the keyboard's appearance
        // looks like here; requestLayout and the idle apply the new height.
        content.getLayoutParams().height = content.getRootView().getHeight() - 400;
        content.requestLayout();
        idle(100);
        click(inDialog(SEARCH, R.id.keyboard_dot_com));
        assertEquals("example.com", input.getText().toString());
        click(inDialog(SEARCH, R.id.browser_search_top_bar_go));
        assertEquals("http://example.com", url());
    }

    @Test
    public void searchEngines() throws Exception {
        // The engine tips are shown until the engine logo is first tapped.
        View tips = activity.findViewById(R.id.change_search_engine_tips);
        assertTrue(tips.isShown());
        click(activity.findViewById(R.id.search_logo));
        assertFalse(tips.isShown());
        // Engine cells are tagged by their index on the picker's first page.
        pickEngine(1);
        View homeEngine = activity.findViewById(R.id.browser_top_bar_engine);
        assertTrue(shows(homeEngine.getBackground(), R.drawable.engine_google));
        searchFromHome("weather");
        assertEquals("https://www.google.com/search?q=weather", url());

        // From the browser's engine button: the open search page is run again on the new engine.
        WebView web = tab(0);
        // Reports the search page as started, so the browser holds its URL before the engine is
        // switched.
        shadowOf(web).getWebViewClient().onPageStarted(web, url(), null);
        // Child 3 of the top bar is the engine icon, child 4 the title, child 6 the tab count.
        ImageView barEngine = (ImageView) GetBrowserDialogFragment.topNavBar.getChildAt(3);
        assertTrue(shows(barEngine.getDrawable(), R.drawable.engine_google));
        click(barEngine);
        pickEngine(2);
        // The open search is rerun by a javascript location replace instead of a fresh load; url()
        // shows it because getLastLoadedUrl keeps javascript: loads.
        assertEquals("javascript:window.location.replace('https://www.bing.com/search?q=weather');", url());
        assertTrue(shows(barEngine.getDrawable(), R.drawable.engine_bing));
        // One engine choice updates both the browser bar and the home screen icon.
        assertTrue(shows(homeEngine.getBackground(), R.drawable.engine_bing));

        // From the search dialog's engine button; the next search uses it.
        click(title());
        click(inDialog(SEARCH, R.id.browser_top_bar_engine));
        pickEngine(3);
        assertTrue(shows(inDialog(SEARCH, R.id.browser_top_bar_engine).getBackground(), R.drawable.engine_sogou));
        assertTrue(shows(barEngine.getDrawable(), R.drawable.engine_sogou));
        submit("news");
        assertEquals("https://www.sogou.com/web?query=news", url());
    }

    @Test
    public void browse() throws Exception {
        searchFromHome("weather");
        WebView web = tab(0);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        WebChromeClient chrome = shadow.getWebChromeClient();
        WebViewContainer container = GetBrowserDialogFragment.webViewContainer;
        // Pushing history entries gives the shadow web view entries to go back to.
        shadow.pushEntryToHistory(url());
        click(title());
        submit("example.com");
        shadow.pushEntryToHistory(url());
        // Page start and progress are reported as a real page load would report them.
        client.onPageStarted(web, "http://example.com/", null);
        chrome.onProgressChanged(web, 40);
        assertTrue(container.isProgressbarVisible());
        assertEquals(40, container.getProgressbarValue());
        // Half a second on, the page is asked for its title, which it gives through the bridge.
        idle(600);
        assertEquals("javascript:window.GetBrowserHandler.setTopNavBarTitle(document.title);", url());
        ((BrowserJsBridge) shadow.getJavascriptInterface("GetBrowserHandler")).setTopNavBarTitle("Example Domain");
        idle(100);
        assertEquals("Example Domain", title().getText().toString());
        chrome.onProgressChanged(web, 100);
        assertFalse(container.isProgressbarVisible());

        // Bottom buttons 0 and 1 are back and forward.
        click(bottomButton(0));
        assertEquals(1, shadow.getGoBackInvocations());
        // A page start is reported after each move through history, as the web view would report
        // one.
        client.onPageStarted(web, "https://www.baidu.com/s?wd=weather", null);
        click(bottomButton(1));
        assertEquals(1, shadow.getGoForwardInvocations());
        // A swipe in from the left edge goes back, one in from the right edge forward.
        int width = container.getWidth();
        // The drag starts 5px from the left edge and moves 395px right.
        drag(container, 5, 400, 400, 410);
        assertEquals(2, shadow.getGoBackInvocations());
        client.onPageStarted(web, "https://www.baidu.com/s?wd=weather", null);
        // Mirrors the left-edge swipe, starting 5px from the right edge and moving left.
        drag(container, width - 5, 400, width - 400, 410);
        assertEquals(2, shadow.getGoForwardInvocations());
        // The top bar follows a vertical drag and snaps hidden or shown.
        drag(container, 300, 600, 300, 500);
        assertEquals(-GetBrowserDialogFragment.topNavBar.getHeight(), GetBrowserDialogFragment.topNavBar.getY(), 0.5f);
        assertEquals(0f, container.getY(), 0.5f);
        drag(container, 300, 300, 300, 400);
        assertEquals(0f, GetBrowserDialogFragment.topNavBar.getY(), 0.5f);
        // A long pull down at the top of the page reloads it once the spinner is in place; the
        // spinner's animation end is called as the host's drawing would.
        drag(container, 300, 200, 300, 700);
        assertTrue(container.isRefreshing());
        // onAnimationEnd is protected in View, so it is reached by reflection and made accessible.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Only the non-ViewGroup children of the container are given the call.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (!(container.getChildAt(i) instanceof ViewGroup)) {
                animationEnd.invoke(container.getChildAt(i));
            }
        }
        assertEquals(1, shadow.getReloadInvocations());

        // A host lookup failure loads an error page whose URL carries the Net_Invalid text.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://nowhere.invalid/");
        assertTrue(url().contains(activity.getString(R.string.Net_Invalid)));
        // Index 0 records proceed and index 1 records cancel; an array lets the anonymous handler
        // write to state the test can read.
        final boolean[] answered = new boolean[2];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() { answered[0] = true; }

            @Override
            public void cancel() { answered[1] = true; }
        };
        // The SSL error itself is passed as null; only the dialog and the handler are exercised.
        client.onReceivedSslError(web, handler, null);
        // The positive button proceeds; the negative one, checked next, cancels.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(answered[0] && !answered[1]);
        client.onReceivedSslError(web, handler, null);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(answered[1]);

        // mailto, tel, geo and intent links go to other apps; web links stay.
        ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.Scan");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("zxing");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        ShadowApplication app = shadowOf(CustomApplication.getInstance());
        // A mailto link is turned into an ACTION_SEND intent and not a VIEW.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:ann@example.com?subject=Hi"));
        assertEquals(Intent.ACTION_SEND, app.getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:5550100"));
        assertEquals("tel:5550100", app.getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "geo:48.85,2.35"));
        assertEquals("geo:48.85,2.35", app.getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;end"));
        assertEquals("zxing://scan/", app.getNextStartedActivity().getDataString());
        // A plain https link returns false, so the web view loads it and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/"));
        assertNull(app.getNextStartedActivity());

        click(bottomButton(2));
        assertNull(dialog(GetBrowserDialogFragment.logTag));
    }

    @Test
    public void tabs() throws Exception {
        // From home with no tab open the list is empty; leaving it and going home is safe.
        click(activity.findViewById(R.id.tabsFloatingActionButton));
        // The list with no tabs has no items, and cancel and home still work afterwards.
        assertEquals(0, cards().getAdapter().getItemCount());
        click(inDialog(TABS, R.id.cancel));
        click(bottomButton(2));
        assertNull(dialog(GetBrowserDialogFragment.logTag));

        searchFromHome("weather");
        WebView first = tab(0);
        // The received title is what the tab's card shows.
        shadowOf(first).getWebChromeClient().onReceivedTitle(first, "Weather results");
        click(bottomButton(3));
        RecyclerView cards = cards();
        assertEquals(1, cards.getChildCount());
        TextView cardTitle = cards.getChildAt(0).findViewById(R.id.browser_page_title);
        assertEquals("Weather results", cardTitle.getText().toString());
        // The card of the current tab is tagged "current".
        assertEquals("current", cardTitle.getTag());
        // Each card carries a page thumbnail drawable.
        assertNotNull(((ImageView) cards.getChildAt(0).findViewById(R.id.browser_page_img)).getDrawable());
        click(inDialog(TABS, R.id.add));
        assertNull(dialog(TABS));
        assertEquals(2, CustomApplication.webViews.size());
        // A new tab is appended and becomes the current one, index 1.
        assertEquals(1, CustomApplication.currentIndex);
        // tabsCount also asserts that the top-bar count equals the bottom-bar count.
        assertEquals("2", tabsCount());
        // The added tab has a chrome client bound to itself.
        WebView added = tab(1);
        shadowOf(added).getWebChromeClient().onReceivedTitle(added, "News");
        // The title received through the new tab's own chrome client is what that tab reports.
        assertEquals("News", added.getTitle());

        // A tap on a card switches to its tab; its close button closes it.
        click(bottomButton(3));
        // findViewHolderForAdapterPosition gets the card even while its layout changes.
        click(cards().findViewHolderForAdapterPosition(0).itemView);
        assertEquals(0, CustomApplication.currentIndex);
        assertEquals("Weather results", title().getText().toString());
        click(bottomButton(3));
        // A second tap while the card goes closes nothing more.
        View close = cards().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.browser_page_close);
        // performClick without idling then click taps the same close button twice before the first
        // close has finished.
        close.performClick();
        click(close);
        assertEquals(1, CustomApplication.webViews.size());
        // Closing a tab leaves the tabs dialog open.
        assertNotNull(dialog(TABS));
        click(inDialog(TABS, R.id.add));

        // A card swiped up closes its tab.
        click(bottomButton(3));
        View card = cards().findViewHolderForAdapterPosition(0).itemView;
        // The drag keeps the card's horizontal centre and ends at y=-300, above the list.
        float x = card.getX() + card.getWidth() / 2f;
        drag(cards(), x, card.getY() + card.getHeight() / 2f, x, -300);
        assertEquals(1, CustomApplication.webViews.size());
        // The remaining tab is the one added later, not the first.
        assertNotSame(first, tab(0));

        // Close all from the menu: a fresh blank tab follows.
        click(inDialog(TABS, R.id.more));
        PopupWindow popup = shadowOf(CustomApplication.getInstance()).getLatestPopupWindow();
        ListView menu = findList(popup.getContentView());
        WebView before = tab(0);
        // Item 0 of the popup menu closes all tabs.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        idle(1000);
        assertEquals(1, CustomApplication.webViews.size());
        assertNotSame(before, tab(0));
        // After close-all, one new tab loaded with about:blank is current.
        assertEquals("about:blank", url());
        assertNull(dialog(TABS));

        // At most 12 tabs; the tabs are saved when the browser pauses; home shows the count.
        for (int i = 1; i <= 12; i++) {
            click(bottomButton(3));
            click(inDialog(TABS, R.id.add));
        }
        assertEquals(12, CustomApplication.webViews.size());
        assertEquals(activity.getString(R.string.browser_tab_beyond_the_limit), ShadowToast.getTextOfLatestToast());
        // Cancel closes the tabs dialog left open by the refused add.
        click(inDialog(TABS, R.id.cancel));
        // Pausing the activity saves the tabs; the idle lets the save run.
        controller.pause();
        idle(100);
        assertEquals(12, CustomApplication.settings.getTabCount());
        // Resumed so the home button and the home count can be used.
        controller.resume();
        click(bottomButton(2));
        assertEquals("12", ((TextView) activity.findViewById(R.id.tabmain_tabs_num)).getText().toString());
    }

    @Test
    public void moreSheet() throws Exception {
        // The device's guest account, as the profile's sign-in gets it first.
        UserRepository.fetchUserInfo(null);
        await(() -> CustomApplication.currentUser.getUid() > 0);
        long uid = CustomApplication.currentUser.getUid();
        searchFromHome("example.com");
        WebView web = tab(0);
        ShadowWebView shadow = shadowOf(web);
        // Start, title and finish are reported in the order a real page load gives them.
        shadow.getWebViewClient().onPageStarted(web, "http://example.com/", null);
        shadow.getWebChromeClient().onReceivedTitle(web, "Example Domain");
        shadow.getWebViewClient().onPageFinished(web, "http://example.com/");

        Dialog sheet = openMore();
        ((BrowserJsBridge) shadow.getJavascriptInterface("GetBrowserHandler")).setDescription("An example page");
        click(sheet.findViewById(R.id.wechat_session));
        assertFalse(sheet.isShowing());
        // The last request sent through the share API is read back and checked.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The shared URL is the page-start address, ending in a slash.
        assertEquals("http://example.com/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Example Domain", req.message.title);
        assertEquals("An example page", req.message.description);
        click(openMore().findViewById(R.id.wechat_moments));
        // Moments sharing differs from the session share only in its scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);

        click(openMore().findViewById(R.id.copy_link));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link equals the address loaded by the search, without the slash that the page
        // events used.
        assertEquals("http://example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.browser_copy_link_success), ShadowToast.getTextOfLatestToast());
        click(openMore().findViewById(R.id.refresh));
        assertEquals(1, shadow.getReloadInvocations());
        click(openMore().findViewById(R.id.download));
        // The download entry opens the profile settings dialog, found by its tag.
        DialogFragment downloads = dialog("GetProfileSettingDialogFragment");
        assertTrue(downloads.getDialog().isShowing());
        downloads.dismiss();
        // The idle lets the dismissal finish before the sheet is opened again.
        idle(300);

        sheet = openMore();
        // The order is no-image, night, ad-block and bookmark, as icons() reads them.
        assertEquals("off off off off", icons(sheet));
        click(sheet.findViewById(R.id.block_images));
        // A page finish after the toggle is reported before the web view's image setting is
        // checked.
        shadow.getWebViewClient().onPageFinished(web, "http://example.com/");
        assertTrue(web.getSettings().getBlockNetworkImage());
        // With ad blocking off, the ad host's request is not intercepted and null is returned.
        assertNull(shadow.getWebViewClient().shouldInterceptRequest(web, "http://pos.baidu.com/ad.js"));
        click(openMore().findViewById(R.id.block_ad));
        // With ad blocking on, the same request gets a reply whose stream is empty, so read()
        // gives -1 at once.
        InputStream reply = shadow.getWebViewClient().shouldInterceptRequest(web, "http://pos.baidu.com/ad.js").getData();
        assertEquals(-1, reply.read());
        // Hosts not being blocked still return null and load normally.
        assertNull(shadow.getWebViewClient().shouldInterceptRequest(web, "http://example.com/app.js"));

        // Night mode dims every dialog, one opened later too, and the dim goes when it is off.
        click(openMore().findViewById(R.id.night));
        // Night mode is counted through the NightMaskDialogFragment instances in the fragment
        // manager.
        assertEquals(1, nightMasks());
        click(title());
        assertEquals(1, nightMasks());
        // Cancel closes the search dialog so the sheet can be opened again.
        click(inDialog(SEARCH, R.id.browser_search_top_bar_cancel));
        sheet = openMore();
        // No-image, night and ad-block are on at this point, and the page is not yet a bookmark.
        assertEquals("on on on off", icons(sheet));
        click(sheet.findViewById(R.id.night));
        assertEquals(0, nightMasks());
        // The same event under a name built at run time.
        EventBus.getDefault().post(new EventMessage(new StringBuilder("name_night_").append("mask").toString(), "1"));
        idle(1000);
        assertEquals(1, nightMasks());

        click(openMore().findViewById(R.id.favorite));
        // Adding a bookmark stores one row in the local favourites table.
        assertEquals(1, CustomApplication.getDaoSession().getFavoriteDao().loadAll().size());
        // Sync to the server runs in the background, so its list is polled for the page's URL.
        await(() -> serverFavorites(uid).contains("\"url\":\"http://example.com/\""));
        sheet = openMore();
        assertEquals("on off on on", icons(sheet));
        click(sheet.findViewById(R.id.favorite));
        assertEquals(0, CustomApplication.getDaoSession().getFavoriteDao().loadAll().size());
        // Removing the bookmark clears the local row and, once synced, the server entry.
        await(() -> !serverFavorites(uid).contains("example.com"));
    }

    /** As a real WebView, a javascript: URL runs in the page on show and leaves its address. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Last address loaded that is not a javascript: URL; null until one is loaded.
         */
        private String page;

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            // A javascript: load keeps the previous page address.
            page = url.startsWith("javascript:") ? page : url;
        }

        @Implementation
        protected String getOriginalUrl() {
            // Reports the remembered page, not the last javascript: load.
            return page;
        }
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Each of up to 100 rounds sleeps 50ms of real time so background threads progress, then
        // runs 50ms of looper tasks.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        // Checks the condition once more so a timeout fails the test.
        assertTrue(condition.call());
    }

    private static void click(View view) {
        // performClick returns true only when a click listener handled the tap.
        assertTrue(view.performClick());
        idle(1000);
    }

    /** A one-finger drag from (x1, y1) to (x2, y2) in ten steps. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // All events of one gesture share the same down time.
        long down = SystemClock.uptimeMillis();
        // Twelve events: a DOWN at the start point, ten MOVEs at 10% to 100% of the way, then an
        // UP at the end point, since step caps at 1.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // For example, a drag from x=5 to x=400 puts the third MOVE at 5 + 395 × 0.3 = 123.5.
            float step = Math.min(i, 10) / 10f;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    x1 + (x2 - x1) * step, y1 + (y2 - y1) * step, 0);
            view.dispatchTouchEvent(event);
            // Each event is returned to the pool after dispatch.
            event.recycle();
            // About one frame passes between events, so velocity and animations see time pass.
            idle(16);
        }
        // A further second lets snap, swipe and refresh animations finish.
        idle(1000);
    }

    private DialogFragment dialog(String tag) {
        // Uses the framework fragment manager; the result is null when no fragment has the tag.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private View inDialog(String tag, int id) {
        // Throws a NullPointerException when the dialog is not open.
        return dialog(tag).getDialog().findViewById(id);
    }

    private static WebView tab(int index) {
        return (WebView) CustomApplication.webViews.get(index);
    }

    /** What the current tab's web view was last told to load. */
    private static String url() {
        // Includes javascript: loads, unlike the page address PageWebView keeps.
        return shadowOf(tab(CustomApplication.currentIndex)).getLastLoadedUrl();
    }

    private static View bottomButton(int index) {
        // Indices used by the tests: 0 back, 1 forward, 2 home, 3 tabs, 4 more.
        return GetBrowserDialogFragment.bottomToolBar.getChildAt(index);
    }

    private static TextView title() {
        return (TextView) GetBrowserDialogFragment.topNavBar.getChildAt(4);
    }

    private static String tabsCount() {
        // The tab count is the text of the tabs button's first child.
        String bottom = ((TextView) ((ViewGroup) bottomButton(3)).getChildAt(0)).getText().toString();
        assertEquals(bottom, ((TextView) GetBrowserDialogFragment.topNavBar.getChildAt(6)).getText().toString());
        return bottom;
    }

    private RecyclerView cards() {
        // The pager's first child is the RecyclerView of cards.
        return (RecyclerView) ((ViewGroup) inDialog(TABS, R.id.tabs_list_viewpager)).getChildAt(0);
    }

    private void searchFromHome(String text) {
        click(activity.findViewById(R.id.tabmain_search_input));
        submit(text);
    }

    /** Types the text into the open search dialog and presses Enter. */
    private void submit(String text) {
        EditText input = (EditText) inDialog(SEARCH, R.id.browser_search_top_bar_word);
        input.setText(text);
        // Only an ACTION_DOWN of Enter is dispatched, and that is enough to submit.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle(1000);
    }

    /** Taps the engine cell at index on the open picker's first page. */
    private void pickEngine(int index) {
        ViewPager pager = (ViewPager) inDialog(GetBrowserEngineDialogFragment.logTag, R.id.spring_viewPager);
        // Cells are tagged with boxed ints; findViewWithTag compares by equals, so index matches.
        click(pager.findViewWithTag(index));
        assertNull(dialog(GetBrowserEngineDialogFragment.logTag));
    }

    private boolean shows(Drawable drawable, int resId) {
        // Drawables from the same resource share a ConstantState, so equal states mean the view
        // shows that resource.
        return drawable != null && drawable.getConstantState() == activity.getDrawable(resId).getConstantState();
    }

    private Dialog openMore() {
        click(bottomButton(4));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The latest dialog must be the more sheet and be showing, or the tap missed.
        assertTrue(sheet instanceof BrowserMoreBottomSheet && sheet.isShowing());
        return sheet;
    }

    /** The no-image, night, ad-block and bookmark icons of the sheet, "on" or "off" each. */
    private String icons(Dialog sheet) {
        // Each pair is a sheet item id and the drawable it shows when on.
        int[][] icons = {{R.id.block_images, R.drawable.block_images_on}, {R.id.night, R.drawable.night_on},
                {R.id.block_ad, R.drawable.block_ads_on}, {R.id.favorite, R.drawable.favorite_on}};
        StringBuilder states = new StringBuilder();
        for (int[] icon : icons) {
            // Index 1 of the compound drawables is the top one, the item's icon.
            Drawable top = ((TextView) sheet.findViewById(icon[0])).getCompoundDrawables()[1];
            // A space is added before every state but the first.
            states.append(states.length() > 0 ? " " : "").append(shows(top, icon[1]) ? "on" : "off");
        }
        return states.toString();
    }

    private int nightMasks() {
        int masks = 0;
        // Each night-mask dialog fragment present counts once.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof BaseDialogFragment.NightMaskDialogFragment) {
                masks++;
            }
        }
        return masks;
    }

    /** The user's favourites as the stand-in server lists them (its reply JSON). */
    private static String serverFavorites(long uid) throws Exception {
        // The server's base URL comes from the get.api.base system property.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("get.api.base")
                + "/api/favorite/list").openConnection();
        // Enabling output makes the request a POST.
        connection.setDoOutput(true);
        // The request body is the Base64 encoding of "uid=" followed by the user id.
        connection.getOutputStream().write(Base64.getEncoder().encode(("uid=" + uid).getBytes(StandardCharsets.UTF_8)));
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // The reply body is Base64 too, and decodes to the JSON list that the tests search.
        return new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
    }

    private static ListView findList(View view) {
        // Depth-first search: returns the view itself if it is a ListView, otherwise the first
        // ListView found among its children, or null.
        ListView list = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; list == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            list = findList(((ViewGroup) view).getChildAt(i));
        }
        return list;
    }
}
