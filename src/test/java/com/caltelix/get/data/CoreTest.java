/*
 * Drives MainActivity under Robolectric to check three parts of the browser: ad blocking in the
 * WebViewClient, the greenDAO tables and the queries the lists run on them, and how
 * GetBrowserWebView turns typed text into either an address or a search on the current engine.
 * Each test builds a fresh activity and acts through the static helpers `search`,
 * `tapInMoreSheet`, `idle` and `request`, which NetworkTest also calls. Open tabs live in the
 * static `CustomApplication.webViews` list, so the list is emptied after every test.
 */
package com.caltelix.get.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.ServerTest;
import com.caltelix.get.activity.MainActivity;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserSearchDialogFragment;
import com.caltelix.get.tab.getbrowser.model.FavoriteInfo;
import com.caltelix.get.tab.getbrowser.model.HistoryDao;
import com.caltelix.get.tab.getbrowser.model.HistoryInfo;
import com.caltelix.get.tab.getbrowser.model.WordDao;
import com.caltelix.get.tab.getbrowser.model.WordInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.greenrobot.dao.Property;

/** Core: ad blocking, the database, and the address rules the browser loads by. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest extends ServerTest {

    /**
     * Runs after each test. `webViews` is static and outlives the activity, so any tab a test
     * opened would otherwise still be there in the next test.
     */
    @After
    public void closeTabs() {
        CustomApplication.webViews.clear();
    }

    @Test
    public void adBlockingInTheMoreSheetEmptiesAdRequestsOnlyWhileOn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GetBrowserWebView web = search(activity, "news.example.com");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Reports the page as loaded, as the WebView would, before its sub-resource requests are
        // offered to the client.
        client.onPageFinished(web, "http://news.example.com/");
        String ad = "http://pos.baidu.com/s?id=1";
        assertNull(client.shouldInterceptRequest(web, request(ad)));

        tapInMoreSheet(activity, R.id.block_ad);
        assertTrue(CustomApplication.settings.isBlockAds());
        WebResourceResponse empty = client.shouldInterceptRequest(web, request(ad));
        // `read()` returns -1 on the very first byte, so the blocked response carries an empty
        // body in place of the ad.
        assertEquals(-1, empty.getData().read());
        assertNotNull(client.shouldInterceptRequest(web, request("https://ads.example.org/a.js")));
        assertNull(client.shouldInterceptRequest(web, request("http://news.example.com/style.css")));

        tapInMoreSheet(activity, R.id.block_ad);
        assertFalse(CustomApplication.settings.isBlockAds());
        assertNull(client.shouldInterceptRequest(web, request(ad)));
    }

    @Test
    public void tablesAreMadeOnEveryStartAndListsComeNewestFirst() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The start made the tables on a fresh database; a table lost since is made again on the
        // next start, and the rows of the others are kept.
        HistoryDao history = CustomApplication.getDaoSession().getHistoryDao();
        history.insert(new HistoryInfo(null, "old", "http://a.example/", null, 1000L));
        history.insert(new HistoryInfo(null, "new", "http://b.example/", null, 2000L));
        // Drops only the word table. `initDatabase` must then make it again, and the two history
        // rows inserted above must still be there (pages.size() is 2 below).
        CustomApplication.getDaoSession().getDatabase().execSQL("DROP TABLE " + WordDao.TABLENAME);
        CustomApplication.initDatabase();

        history = CustomApplication.getDaoSession().getHistoryDao();
        WordDao words = CustomApplication.getDaoSession().getWordDao();
        words.insert(new WordInfo(null, "first", 1L));
        words.insert(new WordInfo(null, "second", 2L));
        // A HistoryInfo given to the favourite DAO goes into the favourites table. It is one of
        // the two favourites counted later; the FavoriteInfo below is the other.
        CustomApplication.getDaoSession().getFavoriteDao().insert(new HistoryInfo("fav", "http://c.example/"));
        // The queries the history and word lists make.
        List<HistoryInfo> pages = history.queryBuilder().orderDesc(new Property[]{HistoryDao.Properties.Timeline}).limit(200).list();
        assertEquals("new", pages.get(0).getTitle());
        assertEquals("old", pages.get(1).getTitle());
        assertEquals(2, pages.size());
        List<WordInfo> saved = words.queryBuilder().orderDesc(new Property[]{WordDao.Properties.Date}).limit(200).list();
        assertEquals("second", saved.get(0).getText());

        // The session's own insert puts each kind of page in its table.
        CustomApplication.getDaoSession().insert(new HistoryInfo("visited", "http://d.example/"));
        CustomApplication.getDaoSession().insert(new FavoriteInfo("starred", "http://e.example/"));
        assertEquals(3, history.count());
        assertEquals(2, CustomApplication.getDaoSession().getFavoriteDao().count());

        // `deleteAll` clears only its own table, so the two words and the two favourites remain.
        history.deleteAll();
        assertEquals(0, history.count());
        assertEquals(2, words.count());
        assertEquals(2, CustomApplication.getDaoSession().getFavoriteDao().count());
    }

    @Test
    public void browserOpensAddressesAndSearchesTheRestOnTheCurrentEngine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With tagON set to "Y", the words searched below are saved to the word table.
        CustomApplication.currentUser.setTagON("Y");
        GetBrowserWebView web = search(activity, "example.com/a");
        assertEquals("http://example.com/a", shadowOf(web).getLastLoadedUrl());
        // javascript: and about: URLs are loaded unchanged and are not searched.
        web.loadUrl("javascript:void(0)");
        assertEquals("javascript:void(0)", shadowOf(web).getLastLoadedUrl());
        web.loadUrl("about:blank");
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

        // Plain words become a search on the default engine. The space in "rainy day" is encoded
        // as %20.
        web.loadUrl("weather");
        assertEquals("https://www.baidu.com/s?wd=weather", shadowOf(web).getLastLoadedUrl());
        web.loadUrl("rainy day");
        assertEquals("https://www.baidu.com/s?wd=rainy%20day", shadowOf(web).getLastLoadedUrl());
        // As the engine picker chooses one.
        CustomApplication.settings.setEngineKey("bing");
        // Saving the key alone does not change the engine. The engine that CustomApplication holds
        // is also rebuilt through SyncHandle from the saved settings, and the next load then uses
        // Bing's query form.
        CustomApplication.setCurrentEngine(SyncHandle.getCurrentEngine(activity));
        web.loadUrl("rainy day");
        assertEquals("https://www.bing.com/search?q=rainy%20day", shadowOf(web).getLastLoadedUrl());
        // The word is kept once; in private mode (tagON not "Y") nothing is kept.
        CustomApplication.currentUser.setTagON("N");
        // "secret" still loads but is not saved. The two words left are "weather" and "rainy day".
        // The address opened first was not kept, and the second "rainy day" search added no
        // duplicate.
        web.loadUrl("secret");
        List<WordInfo> words = CustomApplication.getDaoSession().getWordDao().loadAll();
        assertEquals(2, words.size());
        assertEquals("rainy day", words.get(1).getText());
    }

    /** Types the text in the home search box and taps Go; returns the browser tab it opened. */
    static GetBrowserWebView search(MainActivity activity, String text) {
        activity.findViewById(R.id.tabmain_search_input).performClick();
        // The search dialog is shown through the fragment manager, so it can be found by TAG only
        // after the main looper has run.
        idle(500);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(GetBrowserSearchDialogFragment.TAG);
        ((TextView) dialog.getDialog().findViewById(R.id.browser_search_top_bar_word)).setText(text);
        dialog.getDialog().findViewById(R.id.browser_search_top_bar_go).performClick();
        // One second of looper time lets the tab open and begin loading. The tab returned is
        // whichever one `currentIndex` points to.
        idle(1000);
        return (GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex);
    }

    /** Opens the browser's More sheet from the bottom bar and taps the item with this id. */
    static void tapInMoreSheet(MainActivity activity, int id) {
        // The browser dialog is found by its logTag. The More button is the last child of its
        // bottom toolbar.
        Fragment browser = activity.getFragmentManager().findFragmentByTag(GetBrowserDialogFragment.logTag);
        ViewGroup bar = ((DialogFragment) browser).getDialog().findViewById(R.id.bottomToolBar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle(300);
        // The More sheet is a Dialog, so the newest dialog Robolectric recorded is the one just
        // opened. Idling after the tap lets the item's action run.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(300);
    }

    static void idle(long ms) {
        // Runs the main-looper tasks that fall due within the next `ms` milliseconds of
        // Robolectric's clock.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A page's sub-resource request, as the WebView hands it to its client. */
    static WebResourceRequest request(final String url) {
        // Every request is a GET for a sub-resource, with no headers, no gesture and no redirect,
        // so only the URL differs between calls.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }
}
