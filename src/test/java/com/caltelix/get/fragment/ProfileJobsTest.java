/*
 * Plays whole user journeys in MainActivity against an ApiServer started anew for each test, and
 * against WXAPIFactory, whose static `authAnswer` sets the outcome of a WeChat sign-in and whose
 * `lastRequest` holds the last share request. A sign-in is a tap followed by a wait. The tap
 * starts WXEntryActivity, the test builds that activity from the captured intent, and the profile
 * shows a gold count once the server has replied. Views are found by id, by tag, by position or by
 * type, and fragments by tag. `settle()` gives replies a fixed amount of time, while `await()`
 * polls a condition for up to five seconds. The test keeps the controller so that @After can tear
 * the activity down.
 */
package com.caltelix.get.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.caltelix.get.R;
import com.caltelix.get.ServerTest;
import com.caltelix.get.activity.MainActivity;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.JsConfig;
import com.caltelix.get.data.ApiUrls;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserEngineDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserMiniDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserSearchDialogFragment;
import com.caltelix.get.tab.profile.fragment.GetProfileGoldDialogFragment;
import com.caltelix.get.wxapi.WXEntryActivity;
import com.caltelix.stub.ApiServer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Start-up, WeChat sign-in, gold, engine unlock and settings, each run from MainActivity
 * as a user would, against the stand-in server (fresh for every test) and WeChat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileJobsTest extends ServerTest {
    /**
     * Set by `openProfileTab` and used by `closeActivity`. It stays null if a test never opened
     * the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void freshServer() throws Exception {
        // `ApiServer.start(0)` returns the port it bound. Pointing the property at it means no
        // server state carries over from one test to the next.
        System.setProperty("get.api.base", "http://127.0.0.1:" + ApiServer.start(0));
        // Each test starts with WeChat approving the sign-in. Tests that need a cancelled or
        // refused answer set one themselves.
        WXAPIFactory.authAnswer = BaseResp.ErrCode.ERR_OK;
        // A new process has no open tabs.
        CustomApplication.webViews.clear();
    }

    @After
    public void closeActivity() {
        // Tears down the activity that `openProfileTab` built. The activity restarted in the
        // language test is destroyed by that test itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startLoadsTheSavedUserRefreshesItAndSyncsTheConfig() throws Exception {
        View profile = openProfileTab();
        signIn(profile.findViewById(R.id.username));
        long uid = CustomApplication.currentUser.getUid();
        String nickname = CustomApplication.currentUser.getNickname();
        // The copy saved on the device is older than the account on the server.
        String key = "me_info_" + uid;
        CustomApplication.settings.saveValue(key,
                new JSONObject(CustomApplication.settings.getValue(key, "")).put("nickname", "Old name").toString());
        // Resetting these lets the later assertions show that `onCreate` initialised TCAgent again
        // and fetched the JavaScript config anew.
        TCAgent.initialized = false;
        CustomApplication.setJsConfig(new JsConfig(""));

        // Running `onCreate` again acts as a cold start. The saved user is already in place when
        // it returns, which is why "Old name" shows at once, and the refresh and config sync then
        // arrive asynchronously.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(uid, CustomApplication.currentUser.getUid());
        assertEquals("Old name", CustomApplication.currentUser.getNickname());
        await(() -> nickname.equals(CustomApplication.currentUser.getNickname())
                && CustomApplication.getJsConfig().getJavascript().contains("a[target=_blank]"));
        assertEquals("wx6b3f0c1d2e4a5978", ApiUrls.getWxAppId());
        assertTrue(TCAgent.initialized);
        assertEquals("local", TCAgent.channelId);
    }

    @Test
    public void weChatSignInFillsTheProfile() throws Exception {
        View profile = openProfileTab();
        TextView name = profile.findViewById(R.id.username);
        assertEquals(activity.getString(R.string.profile_wechat_login_tips), name.getText().toString());

        // Cancelled, then refused: the progress dialog closes and nobody is signed in.
        for (int answer : new int[] {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            WXAPIFactory.authAnswer = answer;
            answerWeChat(profile.findViewById(R.id.profile_image));
            // The newest dialog is the progress dialog the sign-in showed. Each failed answer must
            // leave it dismissed.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertFalse(progress.isShowing());
            assertEquals(activity.getString(R.string.profile_wechat_login_tips), name.getText().toString());
        }
        assertFalse(UserRepository.isLoggedInWx());

        WXAPIFactory.authAnswer = BaseResp.ErrCode.ERR_OK;
        signIn(name);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the shape of the server's nickname is checked: "WeChat" and six uppercase hex
        // digits.
        assertTrue(name.getText().toString().matches("WeChat [0-9A-F]{6}"));
        // Picasso puts the avatar it fetched from the stand-in in place of the placeholder.
        ImageView avatar = profile.findViewById(R.id.profile_image);
        // The check passes once the image view holds a PicassoDrawable, matched by simple class
        // name.
        await(() -> avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // The format's %@ is replaced with the count plus a space, e.g. "0 " for a new account.
        assertEquals(activity.getString(R.string.profile_my_gold_count).replace("%@", "0 "), text(profile, R.id.gold));
    }

    @Test
    public void pasteCardClaimsTheDailyGoldOnce() throws Exception {
        View profile = openProfileTab();
        // Signed out, the card asks to sign in first; "Sign in" goes on to WeChat.
        profile.findViewById(R.id.past).performClick();
        // Signed out, the tap shows an AlertDialog and no gold request is made.
        settle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.profile_signin_tips),
                ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Signing in from the dialog's positive button continues the same flow from the card.
        signIn(prompt.getButton(DialogInterface.BUTTON_POSITIVE));

        profile.findViewById(R.id.past).performClick();
        // Waits for the profile's gold to show 10, the daily reward, then checks the toast and the
        // label.
        await(() -> text(profile, R.id.gold).contains("10"));
        assertEquals("You got 10 gold", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.profile_pasted), text(profile, R.id.past_text).trim());

        // A second tap on the same day leaves the label as pasted and the gold at 10.
        profile.findViewById(R.id.past).performClick();
        settle();
        assertEquals(activity.getString(R.string.profile_pasted), text(profile, R.id.past_text).trim());
        assertEquals(activity.getString(R.string.profile_my_gold_count).replace("%@", "10 "), text(profile, R.id.gold));
    }

    @Test
    public void goldScreenPastesSharesAndOpensItsPages() throws Exception {
        View profile = openProfileTab();
        signIn(profile.findViewById(R.id.username));
        profile.findViewById(R.id.gold).performClick();
        settle();
        Fragment gold = fragment("GetProfileGoldDialogFragment");
        assertTrue(gold instanceof GetProfileGoldDialogFragment);
        View screen = gold.getView();
        // The gold screen fetches gold info when it opens, and its label shows the check-in offer
        // only after that reply.
        await(() -> "Daily check-in +10 gold".equals(text(screen, R.id.past_text)));
        assertEquals("0", text(screen, R.id.total_gold));
        screen.findViewById(R.id.past).performClick();
        await(() -> "10".equals(text(screen, R.id.total_gold)));
        assertEquals("Checked in today, +10 gold tomorrow", text(screen, R.id.past_text));
        screen.findViewById(R.id.past).performClick();
        settle();
        // A repeated paste shows the already-pasted toast and adds no gold.
        assertEquals(activity.getString(R.string.profile_pasted_today), ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(screen, R.id.total_gold));

        // The invite code is the uid in the wire encoding (Base64).
        String aid = "aid=" + android.util.Base64.encodeToString(
                String.valueOf(CustomApplication.currentUser.getUid()).getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        int[] shares = {R.id.invite, R.id.share};
        // Scene 0 is the invite, sent to a chat session, and scene 1 the share, sent to the
        // timeline. Both carry the same link ending in source=weixin.
        for (int scene = 0; scene < 2; scene++) {
            screen.findViewById(shares[scene]).performClick();
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
            assertEquals(scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals("http://browser.example/?" + aid + "&source=weixin", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
        // The extract page is POSTed with mid (BrowserToolsTest follows that one); these load plainly.
        int[] pages = {R.id.lottery, R.id.gold_history};
        String[] paths = {"lottery", "goldlist"};
        // Each item opens GetBrowserMiniDialogFragment. Its WebView is found by type and must have
        // loaded /pop/ followed by the path and the aid.
        for (int i = 0; i < pages.length; i++) {
            screen.findViewById(pages[i]).performClick();
            settle();
            WebView mini = find(fragment(GetBrowserMiniDialogFragment.TAG).getView(), WebView.class);
            assertEquals("http://browser.example/pop/" + paths[i] + "?" + aid, shadowOf(mini).getLastLoadedUrl());
        }

        String count = activity.getString(R.string.profile_my_gold_count);
        // The profile still shows 0 while the gold screen is open. Going back refreshes it to 10
        // and removes the fragment.
        assertEquals(count.replace("%@", "0 "), text(profile, R.id.gold));
        screen.findViewById(R.id.nav_back).performClick();
        await(() -> text(profile, R.id.gold).equals(count.replace("%@", "10 ")));
        assertFalse(gold.isAdded());
    }

    @Test
    public void lockedEngineUnlocksForGoldAndStaysUnlocked() throws Exception {
        View profile = openProfileTab();
        // A guest (the sign-in was cancelled) with too little gold is told so.
        WXAPIFactory.authAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
        answerWeChat(profile.findViewById(R.id.username));
        // The cell tagged 18 is on the picker's third page. Its locked_mark child is visible while
        // the engine is locked.
        View cell = openThirdEnginePage().findViewWithTag(18);
        assertEquals(View.VISIBLE, cell.findViewWithTag("locked_mark").getVisibility());
        cell.performClick();
        settle();
        assertEquals(activity.getString(R.string.profile_use_600_of_gold_to_unlock),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Confirms the unlock prompt. For a guest with too little gold, the only result is the
        // scarcity toast.
        okOnLatestDialog();
        await(() -> activity.getString(R.string.profile_your_gold_scarcity).equals(ShadowToast.getTextOfLatestToast()));
        ((DialogFragment) fragment(GetBrowserEngineDialogFragment.logTag)).getDialog().onBackPressed();

        // Signed in, too little gold opens the gold screen.
        WXAPIFactory.authAnswer = BaseResp.ErrCode.ERR_OK;
        // Back to the profile tab (index 3) to sign in for real.
        tab(3);
        signIn(profile.findViewById(R.id.username));
        cell = openThirdEnginePage().findViewWithTag(18);
        cell.performClick();
        settle();
        okOnLatestDialog();
        // Signed in with too little gold, confirming opens the gold screen and shows no toast.
        await(() -> fragment("GetProfileGoldDialogFragment") instanceof GetProfileGoldDialogFragment);
        fragment("GetProfileGoldDialogFragment").getView().findViewById(R.id.nav_back).performClick();
        settle();

        // Credits 600 directly on the server, the amount the unlock prompt names.
        ApiServer.grantGold(CustomApplication.currentUser.getUid(), 600);
        cell.performClick();
        settle();
        okOnLatestDialog();
        await(() -> activity.getString(R.string.profile_unlock_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cell.findViewWithTag("locked_mark").getVisibility());
        // Tapping the now unlocked cell makes it the search engine and closes the picker.
        cell.performClick();
        settle();
        assertEquals(((TextView) cell.findViewWithTag("engine_title")).getText().toString(), CustomApplication.getSearchEngine().getName());
        assertNull(fragment(GetBrowserEngineDialogFragment.logTag));
        // Reopening the picker shows that the unlock was kept.
        View again = openThirdEnginePage().findViewWithTag(18);
        assertEquals(View.GONE, again.findViewWithTag("locked_mark").getVisibility());
    }

    @Test
    public void settingsApplyAndLogOut() throws Exception {
        View profile = openProfileTab();
        signIn(profile.findViewById(R.id.username));
        View settings = openSettings(profile);
        CompoundButton ua = settings.findViewById(R.id.ua_switch);
        CompoundButton privateMode = settings.findViewById(R.id.private_model_switch);
        CompoundButton portrait = settings.findViewById(R.id.orientation_switch);
        // Defaults for a new account: UA switch off, private mode off, portrait locked.
        assertFalse(ua.isChecked());
        assertFalse(privateMode.isChecked());
        assertTrue(portrait.isChecked());

        // Private mode: the tag cloud page goes, the browser keeps no storage.
        View searchIndicator = activity.findViewById(R.id.main_viewpager).findViewById(R.id.main_indicator);
        assertEquals(View.VISIBLE, searchIndicator.getVisibility());
        privateMode.performClick();
        settle();
        assertEquals(View.GONE, searchIndicator.getVisibility());
        WebView page = openPage("hello");
        assertFalse(page.getSettings().getDomStorageEnabled());
        String userAgent = page.getSettings().getUserAgentString();
        ua.performClick();
        // With the UA switch on, a newly opened page's user agent is the first 10 characters of
        // the earlier page's.
        assertEquals(userAgent.substring(0, 10), openPage("world").getSettings().getUserAgentString());

        portrait.performClick();
        // Switching portrait off lets the sensor choose the orientation, and switching it on again
        // locks portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        portrait.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        settings.findViewById(R.id.about).performClick();
        settle();
        View about = fragment("GetProfileSettingAboutDialogFragment").getView();
        assertEquals("Version 1.0", text(about, R.id.version_text));
        about.findViewById(R.id.nav_back).performClick();
        settle();

        // Log out asks first; signing in again finds private mode kept on the account.
        settings.findViewById(R.id.logout).performClick();
        settle();
        okOnLatestDialog();
        // Logging out brings back the sign-in prompt and hides the logout item.
        assertEquals(activity.getString(R.string.profile_wechat_login_tips), text(profile, R.id.username));
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());
        signIn(profile.findViewById(R.id.username));
        settings = openSettings(profile);
        assertTrue(((CompoundButton) settings.findViewById(R.id.private_model_switch)).isChecked());

        settings.findViewById(R.id.lang).performClick();
        settle();
        View lang = fragment("GetProfileSettingLangDialogFragment").getView();
        // `nav_edit` applies the chosen language. The activity finishes and starts itself again,
        // and the restarted activity is built from the intent it started.
        lang.findViewById(R.id.radio_button_lang_zh_TW).performClick();
        lang.findViewById(R.id.nav_edit).performClick();
        assertTrue(activity.isFinishing());
        ActivityController<MainActivity> restarted =
                Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The restarted activity uses Traditional Chinese, and the first tab's label shows the
        // resources were reloaded.
        assertEquals(Locale.TRADITIONAL_CHINESE, restarted.get().getResources().getConfiguration().getLocales().get(0));
        assertEquals("搜尋", ((TextView) tabBar(restarted.get()).getChildAt(0)).getText().toString());
        // Destroyed here because `closeActivity` only handles `controller`.
        restarted.pause().stop().destroy();
    }

    private View openSettings(View profile) throws Exception {
        // Opens settings from the profile box. `settle()` lets the fragment be added before it is
        // looked up by tag.
        profile.findViewById(R.id.profile_box_setting).performClick();
        settle();
        return fragment("GetProfileSettingDialogFragment").getView();
    }

    /** Searches the words from the home tab; returns the browser tab's web view. */
    private WebView openPage(String words) throws Exception {
        // The search box lives on tab 0. A last loaded URL that ends with the words shows the
        // search went through.
        tab(0);
        activity.findViewById(R.id.tabmain_search_input).performClick();
        settle();
        View search = fragment(GetBrowserSearchDialogFragment.TAG).getView();
        ((TextView) search.findViewById(R.id.browser_search_top_bar_word)).setText(words);
        search.findViewById(R.id.browser_search_top_bar_go).performClick();
        settle();
        WebView page = (WebView) CustomApplication.webViews.get(CustomApplication.currentIndex);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(words));
        return page;
    }

    private View openThirdEnginePage() throws Exception {
        tab(0);
        // Opens the engine picker from the top bar and moves to its third page by tapping the
        // third child of the spring indicator. Returns the picker's root view so that cells can be
        // found by tag.
        activity.findViewById(R.id.browser_top_bar_engine).performClick();
        settle();
        View picker = fragment(GetBrowserEngineDialogFragment.logTag).getView();
        ((ViewGroup) picker.findViewById(R.id.spring_indicator)).getChildAt(2).performClick();
        settle();
        return picker;
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view, the root included, that is an instance
        // of `type`. Returns null if there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // A missing id fails with a NullPointerException, and a view that is not a TextView with a
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View openProfileTab() {
        // Stores the controller and the activity for the other helpers and for @After, runs
        // pending main-looper work, then switches to the profile tab (index 3).
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        tab(3);
        return activity.findViewById(R.id.tabmain_profile);
    }

    /** Taps a tab of the main tab bar. */
    private void tab(int index) {
        tabBar(activity).getChildAt(index).performClick();
        // Idling lets the pager finish switching before the caller looks for views.
        ShadowLooper.idleMainLooper();
    }

    /** The main tab bar: the one under the pager (the search tab has its own). */
    private static ViewGroup tabBar(MainActivity activity) {
        // The second child of the pager's parent, which depends on that layout order.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_viewpager).getParent()).getChildAt(1);
    }

    /** Taps the view, then lets WeChat answer through the WXEntryActivity the tap started. */
    private void answerWeChat(View view) throws Exception {
        // The tap starts WXEntryActivity through an intent the shadow records. Building that
        // activity is how the answer set in `authAnswer` reaches the app, and `settle()` lets the
        // server calls that follow finish.
        view.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        settle();
    }

    private void signIn(View view) throws Exception {
        answerWeChat(view);
        // Signed in once the profile shows the account's gold count.
        await(() -> UserRepository.isLoggedInWx() && text(activity.findViewById(R.id.tabmain_profile), R.id.gold).matches(".* \\d+ "));
    }

    private Fragment fragment(String tag) {
        // Null when no fragment with that tag is added.
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void okOnLatestDialog() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Lets replies from the stand-in server and posted work (up to a second ahead) run. */
    private static void settle() throws Exception {
        // A fixed length of about 0.3 s of real time for the server threads and 1 s of looper time
        // in 100 ms steps. Unlike NetworkTest's `settle`, it does not watch the OkHttp dispatcher.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s of real time, idling the looper between checks. Fails with "timed
        // out" if the deadline passes before the condition holds.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
