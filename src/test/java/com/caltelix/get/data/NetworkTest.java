/*
 * Exercises UserRepository, SyncHandle and two dialogs that fetch lists against ApiServer, which
 * is reached at the base URL held in the get.api.base system property. Requests run through
 * OkHttpUtils, and their callbacks only take effect once Robolectric's main looper is idled. For
 * that reason every request is followed by `settle()`, which polls the OkHttp dispatcher until no
 * call is running or queued and idles the looper on each round. Callbacks write into small arrays
 * or lists, which the tests check afterwards. `fetchUser` and `serverFavorites` wrap this pattern
 * for single calls.
 */
package com.caltelix.get.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltelix.get.R;
import com.caltelix.get.ServerTest;
import com.caltelix.get.activity.MainActivity;
import com.caltelix.get.common.ApiCodes;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.common.HttpCallback;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserSearchDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserWebAppTypeSubDialogFragment;
import com.caltelix.get.tab.profile.model.MeInfo;
import com.caltelix.stub.ApiServer;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;

/** Network: the app's own calls against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends ServerTest {

    @After
    public void closeTabs() {
        // Drops the tabs the favourite test opened, because the list is static and would carry
        // them into later tests.
        CustomApplication.webViews.clear();
    }

    @Test
    public void userInfoRoundTripsThroughTheServer() throws Exception {
        // `fetchUser` also stores the uid in settings as the current uid, which the next line
        // checks.
        MeInfo me = fetchUser();
        assertTrue(me.getUid() > 0);
        assertEquals(me.getUid(), CustomApplication.settings.getCurrentUid());
        // What the privacy switch does: change tagON on the current user and save it.
        CustomApplication.currentUser.setTagON("N");
        // The account is saved with tagON "N" and the local copy is then set to "Y". The later
        // fetch must bring back "N", which shows that currentUser is overwritten with the server's
        // value.
        UserRepository.saveUserInfo(CustomApplication.currentUser);
        settle();
        CustomApplication.currentUser.setTagON("Y");
        MeInfo again = fetchUser();
        assertEquals(me.getUid(), again.getUid());
        assertEquals("N", again.getTagON());
        assertEquals("N", CustomApplication.currentUser.getTagON());

        // A WeChat bind that can't reach the server ends in the sign-in's error event.
        List<String> entries = new ArrayList<>();
        Object listener = new WxEntryListener(entries);
        EventBus.getDefault().register(listener);
        String base = System.getProperty("get.api.base");
        // Binding to port 0 gets a free port. The socket closes when the try block ends, so
        // nothing listens on that port and the bind request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("get.api.base", "http://127.0.0.1:" + closed.getLocalPort());
        }
        UserRepository.updateMeInfo(again);
        settle();
        // The base URL is restored before the assertion, so later tests reach the server whatever
        // the assertion's result.
        System.setProperty("get.api.base", base);
        EventBus.getDefault().unregister(listener);
        assertTrue(entries.contains("action_error"));
    }

    /** Notes the actions of the WeChat sign-in's events. */
    public static class WxEntryListener {
        /**
         * The list the test passed in. The listener only appends to it.
         */
        private final List<String> actions;

        WxEntryListener(List<String> actions) {
            this.actions = actions;
        }

        @Subscribe
        public void onEvent(EventMessage message) {
            // EventBus delivers every EventMessage posted while the listener is registered. Only
            // those named name_wx_entry are recorded, so unrelated events do not affect the check.
            if ("name_wx_entry".equals(message.getName())) {
                actions.add(message.getAction());
            }
        }
    }

    @Test
    public void dailyPastePaysOnceADay() {
        long uid = fetchUser().getUid();
        final List<Object> got = new ArrayList<>();
        // Each callback is recorded as mark/point/total/checkedIn, so the whole sequence can be
        // compared as one string.
        PointsCallback record = (mark, point, total, checkedIn) -> got.add(mark + "/" + point + "/" + total + "/" + checkedIn);
        UserRepository.fetchGoldInfo(uid, record);
        settle();
        // `pasteGold` takes the encrypted uid from SyncHandle, while `fetchGoldInfo` takes the
        // plain uid.
        UserRepository.pasteGold(SyncHandle.getUidEncrypt(), record);
        settle();
        UserRepository.pasteGold(SyncHandle.getUidEncrypt(), record);
        settle();
        UserRepository.fetchGoldInfo(uid, record);
        settle();
        // Before: no check-in today. Then 10 gold on day 1; the second paste earns nothing, and
        // the gold info now says today's paste is done.
        assertEquals("[0/10/0/false, 1/10/10/true, 1/0/10/true, 1/10/10/true]", got.toString());
    }

    @Test
    public void engineUnlockIsRefusedUntilTheGoldIsThere() {
        long uid = fetchUser().getUid();
        final List<Integer> codes = new ArrayList<>();
        // The callback receives only the result code. The first call is refused because the
        // account holds no gold, and it succeeds once `grantGold` has credited 600 on the server.
        UserRepository.unlockEngine("brave", codes::add);
        settle();
        ApiServer.grantGold(uid, 600);
        UserRepository.unlockEngine("brave", codes::add);
        settle();
        assertEquals("[" + ApiCodes.CODE_GOLD_NOT_ENOUGH + ", " + ApiCodes.CODE_SUCCESS + "]", codes.toString());
    }

    @Test
    public void favoriteStarInTheMoreSheetAddsAndDeletesOnTheServer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long uid = fetchUser().getUid();
        GetBrowserWebView web = CoreTest.search(activity, "news.example.com");
        // Marks the page as loaded, so the More sheet's star has a page URL to act on.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "http://news.example.com/");

        CoreTest.tapInMoreSheet(activity, R.id.favorite);
        settle();
        // Searches the server's raw JSON reply for the exact url field. After the second tap, the
        // reply is the empty list with errno 0.
        assertTrue(serverFavorites(uid).contains("\"url\":\"http://news.example.com/\""));
        assertEquals(1, CustomApplication.getDaoSession().getFavoriteDao().count());

        CoreTest.tapInMoreSheet(activity, R.id.favorite);
        settle();
        assertEquals("{\"errno\":0,\"data\":[]}", serverFavorites(uid));
        assertEquals(0, CustomApplication.getDaoSession().getFavoriteDao().count());
    }

    @Test
    public void typedTextGetsSuggestions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tabmain_search_input).performClick();
        CoreTest.idle(500);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(GetBrowserSearchDialogFragment.TAG);
        TextView input = dialog.getDialog().findViewById(R.id.browser_search_top_bar_word);
        // The reply for "w" comes after "wea" is typed: it is stale and lists nothing.
        input.setText("w");
        // Both texts are set before any reply arrives, so two suggestion requests are in flight
        // and `settle()` waits for both.
        input.setText("wea");
        settle();
        RecyclerView list = dialog.getDialog().findViewById(R.id.list_container);
        // The four rows come from the "wea" reply, one of which reads "weather tomorrow".
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("weather tomorrow"));
    }

    @Test
    public void webAppTypeListsItsAppsFromTheServer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GetBrowserWebAppTypeSubDialogFragment dialog = new GetBrowserWebAppTypeSubDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "Tools");
        args.putString("type", "tools");
        dialog.setArguments(args);
        // Showing the dialog by TAG creates its view and starts the request for the "tools" type.
        // `settle()` lets the reply fill the adapter and hide the loading view.
        dialog.show(activity.getFragmentManager(), GetBrowserWebAppTypeSubDialogFragment.TAG);
        settle();
        RecyclerView list = dialog.getDialog().findViewById(R.id.list_view);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Translate"));
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void configSyncSetsTheWechatAppId() {
        // The stale value shows that `syncConfig` overwrites the app id from the server. The
        // callback receives true on success, and the JavaScript config is filled in as well.
        ApiUrls.setWxAppId("wx-stale");
        final List<Boolean> synced = new ArrayList<>();
        SyncHandle.syncConfig(synced::add);
        settle();
        assertEquals("[true]", synced.toString());
        assertEquals("wx6b3f0c1d2e4a5978", ApiUrls.getWxAppId());
        assertFalse(CustomApplication.getJsConfig().getJavascript().isEmpty());
        // The profile tab and the broadcast receiver read it back from the saved config.
        ApiUrls.setWxAppId("wx-stale");
        // `loadWechatConfig` reads the id back from the saved config, without making a request.
        SyncHandle.loadWechatConfig(CustomApplication.getInstance());
        assertEquals("wx6b3f0c1d2e4a5978", ApiUrls.getWxAppId());
    }

    /** The device's account from the server, as the profile tab's sign-in fetches it. */
    static MeInfo fetchUser() {
        // A one-slot array lets the lambda hand back its result. The method returns null if the
        // callback has not run by the time `settle()` gives up.
        final MeInfo[] got = new MeInfo[1];
        UserRepository.fetchUserInfo(meInfo -> got[0] = meInfo);
        settle();
        return got[0];
    }

    /** The user's favourites as the server lists them (its raw reply). */
    static String serverFavorites(long uid) {
        HttpParams params = new HttpParams();
        params.put("uid", String.valueOf(uid));
        final String[] reply = new String[1];
        // The callback receives the reply body as a String, which is returned without parsing.
        ApiCodes.postEncrypted(ApiUrls.getBaseUrl() + "/api/favorite/list", params, new HttpCallback() {
            @Override
            public void onResponse(boolean fromCache, Object o, Request request, Response response) {
                reply[0] = (String) o;
            }
        });
        settle();
        return reply[0];
    }

    /** Waits (at most 5 s) until no request is in flight and the main looper has run their callbacks. */
    static void settle() {
        // The dispatcher of the client OkHttpUtils uses. When its running and queued calls add up
        // to zero, no reply is pending.
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        // A do-while, so the looper is idled at least once even when no call is in flight, and
        // callbacks already posted still run.
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of ending the wait early.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end);
        // A last 100 ms of looper time runs any work the callbacks posted with short delays.
        CoreTest.idle(100);
    }

    /** The texts of the text views under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first, in child order. Buttons are TextViews and are counted. A TextView's own
        // children are not visited, since it is not a ViewGroup.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
