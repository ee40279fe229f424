/*
 * Robolectric tests that drive MainActivity through its real views, dialogs and DAO session. Each
 * test gets its activity from controller(), which records it in started so destroyActivities can
 * tear it down afterwards. The helpers stand in for the user and the web host. search types into
 * the home search dialog and returns the web view at CustomApplication.currentIndex, and visit
 * replays one page load through the shadowed web clients. profile opens a profile-tab screen and
 * returns the decor view of the latest dialog, and gesture builds the touch streams behind swipe
 * and drag. Every helper idles the main looper afterwards, so assertions read settled views,
 * toasts and stored rows.
 */
package com.caltelix.get.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Path;
import android.graphics.Region;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltelix.get.R;
import com.caltelix.get.ServerTest;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;
import com.caltelix.get.widget.imageview.HttpImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * History, bookmarks, saved words, the home tag cloud and web apps, and the profile
 * shortcuts, each run from MainActivity through the real views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListsAndWebAppsTest extends ServerTest {
    private final List<ActivityController<MainActivity>> started = new ArrayList<ActivityController<MainActivity>>();

    @Test
    public void visitedPagesAreListedNewestFirstOpenedSwipedAndCleared() {
        MainActivity a = start();
        // The search only opens a browser web view; the three visit calls that follow are what
        // create the history rows, through its page callbacks.
        GetBrowserWebView web = search(a, "example.com/one");
        visit(web, "http://example.com/one", "One");
        visit(web, "http://example.com/two", "Two");
        visit(web, "http://example.com/three", "Three");
        closeBrowser(a);
        View history = profile(a, R.id.profile_box_history);
        RecyclerView list = history.findViewById(R.id.list_container);
        // texts reads rows in on-screen child order, so newest first means the last visit,
        // "Three", is child 0.
        assertEquals(List.of("Three", "Two", "One"), texts(list, R.id.item_title));
        assertEquals("http://example.com/two", ((TextView) list.getChildAt(1).findViewById(R.id.item_sub_title)).getText().toString());

        // Tapping a row loads its address in the current web view, and loaded() reads it back as
        // the shadow's last loaded URL.
        list.getChildAt(1).performClick();
        idle();
        assertEquals("http://example.com/two", loaded());
        // Pages visited while the browser is over the list show once it closes.
        visit(current(), "http://example.com/four", "Four");
        closeBrowser(a);
        assertEquals(List.of("Four", "Three", "Two", "One"), texts(list, R.id.item_title));

        // Row 0 is now "Four"; swiping it removes it from both the list and the history table,
        // leaving three stored pages.
        swipe(list, list.getChildAt(0));
        assertEquals(List.of("Three", "Two", "One"), texts(list, R.id.item_title));
        assertEquals(3, CustomApplication.getDaoSession().getHistoryDao().loadAll().size());
        // nav_edit asks before clearing everything; confirm presses the positive button of that
        // alert.
        history.findViewById(R.id.nav_edit).performClick();
        confirm(a);
        assertEquals(0, CustomApplication.getDaoSession().getHistoryDao().loadAll().size());
        assertTrue(history.findViewById(R.id.empty_tips).isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void bookmarksFromTheMoreSheetAreListedOpenedRemovedAndCleared() {
        MainActivity a = start();
        GetBrowserWebView web = search(a, "example.org/a");
        // Each page is visited and then bookmarked from the more sheet; the toast after each
        // toggle shows it was an add.
        for (String page : new String[]{"a", "b", "c"}) {
            visit(web, "http://example.org/" + page, "Page " + page);
            toggleBookmark(a);
            assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast());
        }
        closeBrowser(a);
        View favourites = profile(a, R.id.profile_box_favorite);
        RecyclerView list = favourites.findViewById(R.id.list_container);
        assertEquals(List.of("Page c", "Page b", "Page a"), texts(list, R.id.item_title));

        list.getChildAt(1).performClick();
        idle();
        assertEquals("http://example.org/b", loaded());
        // Replaying b's load makes it the current page, so the same toggle now finds it bookmarked
        // and removes it, as the toast shows.
        visit(current(), "http://example.org/b", "Page b");
        toggleBookmark(a);
        assertEquals("Removed from bookmarks", ShadowToast.getTextOfLatestToast());
        closeBrowser(a);
        assertEquals(List.of("Page c", "Page a"), texts(list, R.id.item_title));

        // Row 0 is "Page c" here, so the swipe leaves only "Page a".
        swipe(list, list.getChildAt(0));
        assertEquals(List.of("Page a"), texts(list, R.id.item_title));
        favourites.findViewById(R.id.nav_edit).performClick();
        confirm(a);
        assertEquals(0, CustomApplication.getDaoSession().getFavoriteDao().loadAll().size());
        assertTrue(favourites.findViewById(R.id.empty_tips).isShown());
    }

    @Test
    public void searchedWordsAreListedSearchedSwipedAndClearedWithTheTagCloud() {
        MainActivity a = start();
        // Each word is searched and its browser closed again, so every one is stored as a search
        // word and reaches the home cloud.
        for (String word : new String[]{"red apples", "green pears", "blue plums"}) {
            search(a, word);
            closeBrowser(a);
        }
        ViewGroup cloud = a.findViewById(R.id.tagCloudLayout);
        View words = profile(a, R.id.profile_box_tag);
        RecyclerView list = words.findViewById(R.id.list_view);
        assertEquals(List.of("blue plums", "green pears", "red apples"), texts(list, R.id.item_title));

        list.getChildAt(1).performClick();
        idle();
        // Tapping a word searches it again; the expected address shows the space sent as %20.
        assertEquals("https://www.baidu.com/s?wd=green%20pears", loaded());
        closeBrowser(a);
        // The search moved "green pears" to the front of the cloud; the open list keeps its order.
        assertEquals(List.of("green pears", "blue plums", "red apples"), tags(cloud));

        // Row 0 of the still-open list is "blue plums"; the swipe removes it from the list and
        // from the cloud as well.
        swipe(list, list.getChildAt(0));
        assertEquals(List.of("green pears", "red apples"), texts(list, R.id.item_title));
        assertEquals(List.of("green pears", "red apples"), tags(cloud));
        words.findViewById(R.id.nav_edit).performClick();
        confirm(a);
        assertEquals(0, CustomApplication.getDaoSession().getWordDao().loadAll().size());
        assertTrue(words.findViewById(R.id.empty_tips).isShown());
        assertFalse(list.isShown());
        // After clearing, the cloud is hidden and its empty tip image takes its place.
        assertFalse(cloud.isShown());
        assertTrue(a.findViewById(R.id.tagcloud_empty_tips).isShown());
    }

    @Test
    public void homeTagCloudShowsWordsSearchesATagAndRemembersThePage() {
        // The controller is kept so this activity can be destroyed by hand below, before a second
        // one is started.
        ActivityController<MainActivity> controller = controller();
        MainActivity a = controller.get();
        ImageView tips = a.findViewById(R.id.tagcloud_empty_tips);
        assertTrue(tips.isShown());
        assertNotNull(tips.getDrawable());
        search(a, "orange juice");
        closeBrowser(a);
        search(a, "kiwi");
        closeBrowser(a);
        ViewGroup cloud = a.findViewById(R.id.tagCloudLayout);
        assertFalse(tips.isShown());
        // The cloud puts the newest word first, so child 1 is "orange juice".
        assertEquals(List.of("kiwi", "orange juice"), tags(cloud));
        cloud.getChildAt(1).performClick();
        idle();
        assertEquals("https://www.baidu.com/s?wd=orange%20juice", loaded());
        closeBrowser(a);

        ViewPager pager = a.findViewById(R.id.main_viewPager);
        // The pager opens on page 0; it is moved to page 1 before the activity is destroyed, and a
        // fresh activity must come back on that page.
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        idle();
        controller.pause().stop().destroy();
        MainActivity again = start();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.main_viewPager)).getCurrentItem());
    }

    @Test
    public void webAppsAreAddedFromTheCatalogueOpenedEditedAndKeptAcrossRotation() throws Exception {
        ActivityController<MainActivity> controller = controller();
        MainActivity a = controller.get();
        // The web app grid sits inside recommend_container; with no apps added it holds only the
        // "Add" cell.
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recommend_container).findViewById(R.id.list_view);
        assertEquals(List.of("Add"), texts(grid, R.id.title));
        // Tapping the Add cell's picture opens the catalogue dialog fragment, looked up below by
        // its tag.
        grid.getChildAt(0).findViewById(R.id.pic).performClick();
        idle();
        DialogFragment catalogue = dialog(a, "GetBrowserWebAppDialogFragment");
        RecyclerView types = catalogue.getDialog().findViewById(R.id.list_view);
        assertEquals(9, types.getAdapter().getItemCount());
        // The app icons keep the layout's 6dp (12px) corners; the default 10px would take in (4, 3).
        HttpImageView icon = types.getChildAt(0).findViewById(R.id.pic0);
        Path outline = new Path();
        icon.buildFullPath(outline);
        Region shape = new Region();
        shape.setPath(outline, new Region(0, 0, icon.getWidth(), icon.getHeight()));
        // At the configured xhdpi density the 64px icon is 32dp. With 12px corners, (4, 3) is
        // about 12.04 from the corner centre (12, 12), so it falls outside, while (5, 5) at about
        // 9.9 falls inside. With 10px corners, (4, 3) is about 9.2 from (10, 10) and would fall
        // inside.
        assertEquals(64, icon.getWidth());
        assertFalse(shape.contains(4, 3));
        assertTrue(shape.contains(5, 5));
        // An icon given its address in XML loads it as it is made.
        new HttpImageView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.url, System.getProperty("get.api.base") + "/icon.png").build());
        // Tapping the first type opens its sub dialog, whose app list fills later rather than at
        // once.
        types.getChildAt(0).performClick();
        idle();
        DialogFragment sub = dialog(a, "GetBrowserWebAppTypeSubDialogFragment");
        RecyclerView apps = sub.getDialog().findViewById(R.id.list_view);
        // The loop sleeps in real time and idles the looper until rows appear, giving up after 50
        // tries (about 5 seconds); the assertion below then fails on an empty list.
        for (int i = 0; i < 50 && apps.getChildCount() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(List.of("Baidu", "Weibo", "Zhihu", "Bilibili", "Taobao", "JD"), texts(apps, R.id.title));
        // Long-pressing rows 1 and 2 (Weibo, Zhihu) adds each to the home page and shows its
        // selected mark; the latest toast names the last one added.
        for (int i = 1; i <= 2; i++) {
            apps.getChildAt(i).performLongClick();
            idle();
            assertTrue(apps.getChildAt(i).findViewById(R.id.selected_pic).isShown());
        }
        assertEquals("Zhihu added to the home page", ShadowToast.getTextOfLatestToast());
        sub.getDialog().findViewById(R.id.close).performClick();
        catalogue.getDialog().findViewById(R.id.nav_back).performClick();
        idle();
        // Added apps come before the Add cell, in the order they were added.
        assertEquals(List.of("Weibo", "Zhihu", "Add"), texts(grid, R.id.title));

        grid.getChildAt(0).performClick();
        idle();
        assertEquals("https://m.weibo.cn", loaded());
        closeBrowser(a);

        View appBar = a.findViewById(R.id.browser_appBarLayout);
        // A long press puts the grid in edit mode: the browser app bar collapses to height 0 and
        // each cell shows its delete badge.
        grid.getChildAt(0).performLongClick();
        idle();
        assertEquals(0, appBar.getLayoutParams().height);
        assertTrue(grid.getChildAt(0).findViewById(R.id.delete).isShown());
        // Dragging cell 0 past cell 1 swaps Weibo and Zhihu.
        drag(grid, 0, 1);
        assertEquals(List.of("Zhihu", "Weibo", "Add"), texts(grid, R.id.title));
        // Dragging Weibo onto the Add cell leaves the order unchanged, so Add stays last.
        drag(grid, 1, 2);
        assertEquals(List.of("Zhihu", "Weibo", "Add"), texts(grid, R.id.title));
        // Child 0 is now Zhihu. It is deleted, and edit_recommend_ok then leaves edit mode,
        // restoring the app bar and hiding the badges.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        a.findViewById(R.id.edit_recommend_ok).performClick();
        idle();
        assertTrue(appBar.getLayoutParams().height > 0);
        assertFalse(grid.getChildAt(0).findViewById(R.id.delete).isShown());
        assertEquals(List.of("Weibo", "Add"), texts(grid, R.id.title));
        // Only Weibo is stored; the Add cell is not counted as a web app.
        assertEquals(1, SyncHandle.getRecommendedWebApps().size());

        // The grid has 4 columns in portrait and 8 in landscape, and rotating back keeps the same
        // apps.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        rotate(controller, "+land");
        assertEquals(8, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        rotate(controller, "+port");
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Weibo", "Add"), texts(grid, R.id.title));
    }

    @Test
    public void eachProfileShortcutOpensItsScreenAndBackClosesIt() {
        MainActivity a = start();
        // Buttons and titles are paired by index; each screen opens as a dialog.
        int[] buttons = {R.id.profile_box_history, R.id.profile_box_favorite, R.id.profile_box_tag,
                R.id.profile_box_download, R.id.profile_box_setting};
        String[] titles = {"History", "Bookmarks", "Search words", "Downloads", "Settings"};
        for (int i = 0; i < buttons.length; i++) {
            View screen = profile(a, buttons[i]);
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.nav_title)).getText().toString());
            // Each screen is the latest dialog; a back key down and up is sent straight to it, and
            // it must stop showing.
            Dialog d = ShadowDialog.getLatestDialog();
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            assertFalse(titles[i], d.isShowing());
        }
        // Once every screen is closed, no DialogFragment may remain attached to the activity.
        for (Fragment f : a.getFragmentManager().getFragments()) {
            assertFalse(f instanceof DialogFragment);
        }
    }

    /** Private mode (the settings switch) drops the home cloud page and keeps no pages or words. */
    @Test
    public void privateModeKeepsNoHistoryOrWordsAndHidesTheCloud() {
        MainActivity a = start();
        // The switch lives on the settings screen; pressing back on that dialog closes it before
        // returning to the home tab.
        profile(a, R.id.profile_box_setting).findViewById(R.id.private_model_switch).performClick();
        idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        tab(a, 0);
        ViewPager pager = a.findViewById(R.id.main_viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        GetBrowserWebView web = search(a, "secret");
        visit(web, "http://example.com/secret", "Secret");
        // Neither the searched word nor the visited page was stored.
        assertEquals(0, CustomApplication.getDaoSession().getWordDao().loadAll().size());
        assertEquals(0, CustomApplication.getDaoSession().getHistoryDao().loadAll().size());
    }

    /**
     * Advances the main looper's clock by one second and runs everything posted or delayed up to
     * then, so each action's work settles before the next step.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private MainActivity start() {
        return controller().get();
    }

    private ActivityController<MainActivity> controller() {
        // setup() takes the activity through create, start, resume and visible before it is
        // recorded.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        idle();
        return controller;
    }

    /** Destroyed, so their fragments leave the (process-wide) EventBus before the next test. */
    @After
    public void destroyActivities() {
        for (ActivityController<MainActivity> controller : started) {
            // A test may already have destroyed a controller (the tag cloud test does); those are
            // skipped so none is destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static DialogFragment dialog(MainActivity a, String tag) {
        // Fragments are found by tag in the activity's platform fragment manager, not the support
        // one.
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    /** Types the text into the home search and presses Go; the browser opens on it. */
    private static GetBrowserWebView search(MainActivity a, String text) {
        // Tapping the home search field opens the search dialog fragment that the next lines fill
        // in.
        a.findViewById(R.id.tabmain_search_input).performClick();
        idle();
        Dialog search = dialog(a, "GetBrowserSearchDialogFragment").getDialog();
        ((EditText) search.findViewById(R.id.browser_search_top_bar_word)).setText(text);
        search.findViewById(R.id.browser_search_top_bar_go).performClick();
        idle();
        return current();
    }

    private static GetBrowserWebView current() {
        return (GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex);
    }

    private static String loaded() {
        // Reads the last address passed to the current web view's load call, as recorded by its
        // shadow.
        return Shadows.shadowOf(current()).getLastLoadedUrl();
    }

    /** The page events the host sends for a page that loads with this title. */
    private static void visit(GetBrowserWebView web, String url, String title) {
        // The three callbacks go in the order of a real load: started, title received, then
        // finished.
        Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle();
    }

    private static ViewGroup bottomBar(MainActivity a) {
        // The bottom toolbar is read by child position: closeBrowser taps child 2 and
        // toggleBookmark taps child 4.
        return dialog(a, GetBrowserDialogFragment.logTag).getDialog().findViewById(R.id.bottomToolBar);
    }

    private static void closeBrowser(MainActivity a) {
        bottomBar(a).getChildAt(2).performClick();
        idle();
    }

    private static void toggleBookmark(MainActivity a) {
        bottomBar(a).getChildAt(4).performClick();
        idle();
        // The more sheet is the latest dialog; its favorite button adds or removes the current
        // page, depending on whether it is already bookmarked.
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite).performClick();
        idle();
    }

    /** Taps the profile tab, then one of its buttons; returns the screen that opens. */
    private static View profile(MainActivity a, int button) {
        // Index 3 is the profile tab.
        tab(a, 3);
        a.findViewById(button).performClick();
        idle();
        // Each profile screen is a dialog, so its decor view is the root callers search for views.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps one of MainActivity's tabs (the bar under its pager). */
    private static void tab(MainActivity a, int index) {
        // The tab bar is taken as the second child of the parent of the view with id
        // main_viewpager.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.main_viewpager).getParent()).getChildAt(1);
        tabs.getChildAt(index).performClick();
        idle();
    }

    private static void confirm(MainActivity a) {
        // Idling first lets the confirmation dialog fragment attach before it is looked up by the
        // tag "dialog".
        idle();
        ((AlertDialog) dialog(a, "dialog").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<String>();
        // Only attached children are read, so the result lists the rows laid out on screen, not
        // the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static List<String> tags(ViewGroup cloud) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < cloud.getChildCount(); i++) {
            // Each cloud child is taken to be a TextView holding one word.
            out.add(((TextView) cloud.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** A finger drawn across the row, left to right. */
    private static void swipe(RecyclerView list, View row) {
        // The touch starts 20px from the left at the row's vertical centre and travels the full
        // list width.
        float y = row.getTop() + row.getHeight() / 2f;
        gesture(list, 20, y, list.getWidth(), 0);
    }

    /** Presses the handle of one grid cell and draws it a little past another. */
    private static void drag(RecyclerView grid, int from, int to) {
        View cell = grid.getChildAt(from);
        View handle = cell.findViewById(R.id.handle);
        int[] g = new int[2];
        int[] h = new int[2];
        // Both on-screen positions are read so the handle's centre can be given in the grid's own
        // coordinates. The move is 1.3 times the gap between the two cells: for cells 90px apart
        // it travels 117px, passing the target.
        grid.getLocationOnScreen(g);
        handle.getLocationOnScreen(h);
        View target = grid.getChildAt(to);
        gesture(grid, h[0] - g[0] + handle.getWidth() / 2f, h[1] - g[1] + handle.getHeight() / 2f,
                (target.getLeft() - cell.getLeft()) * 1.3f, (target.getTop() - cell.getTop()) * 1.3f);
    }

    private static void gesture(View view, float x, float y, float dx, float dy) {
        // A single timestamp anchors the stream: down at t, ten moves 10ms apart, then up at t +
        // 120ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move covers another tenth of the distance. Idling between moves lets posted
            // callbacks run as they would during a real drag.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            ShadowLooper.idleMainLooper();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private static void rotate(ActivityController<MainActivity> controller, String qualifiers) {
        // The qualifiers change the resources first, and configurationChange then hands the
        // resulting configuration to the running activity.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange(controller.get().getResources().getConfiguration());
        idle();
    }
}
