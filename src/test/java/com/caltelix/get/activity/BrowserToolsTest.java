/*
 * Drives MainActivity under Robolectric through five browser flows, each started by start from a
 * fresh activity, which also runs the main looper so that delayed work has already happened. The
 * tests read state the app keeps in statics on CustomApplication, GetBrowserDialogFragment and
 * DownloadService, and tearDown resets the CustomApplication ones. Work on other threads, such as
 * a download, is awaited with waitUntil, which alternates real sleeps with looper runs. No web
 * content is really loaded, so the tests call the web view's client, its chrome client and its
 * JavaScript bridge themselves, and PostRecorder keeps what the app posts.
 */
package com.caltelix.get.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltelix.get.R;
import com.caltelix.get.ServerTest;
import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.data.ApiUrls;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.tab.getbrowser.BrowserJsBridge;
import com.caltelix.get.tab.getbrowser.GetBrowserMiniWebView;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;
import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserMiniDialogFragment;
import com.caltelix.get.wxapi.WXEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okhttpserver.download.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Browser tools: downloads, the mini browser, full-screen video, the QR scan and links from other
 * apps, each run from MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = BrowserToolsTest.PostRecorder.class)
public class BrowserToolsTest extends ServerTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // controller is null when a test failed before start; otherwise the activity goes through
        // pause, stop and destroy so its fragments and views are released before the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // These statics outlive the activity, so without this reset the next test would find the
        // previous test's tabs and tab index.
        CustomApplication.webViews.clear();
        CustomApplication.currentIndex = 0;
        // Each test's app has its own files folder, so the process-wide manager goes with it.
        CustomApplication.downloadManager = null;
    }

    private MainActivity start(Intent intent) {
        // setup runs create, start and resume and makes the activity visible; the intent is how a
        // test hands in a link the way another app would.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(1500);
        return controller.get();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static GetBrowserWebView currentWebView() {
        // The current tab is the web view at currentIndex in the application's list.
        return (GetBrowserWebView) CustomApplication.webViews.get(CustomApplication.currentIndex);
    }

    private static String loadedUrl(WebView webView) {
        // The shadow keeps the last URL passed to loadUrl, which is how the tests see what the
        // browser opened without any network load.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time so that threads such as the download can progress,
        // then runs 50 ms of the main looper so their posted results are handled; 200 rounds make
        // up the ten seconds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        // The condition is checked once more after the loop, so a timeout fails here rather than
        // at a later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    private static void clickOk() {
        // The first wait lets the dialog appear; button1 is the dialog's positive button, and the
        // second wait lets its action run.
        idle(500);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle(500);
    }

    /**
     * Serves one 64 KB file; a request from the first byte stops at the half until the gate
     * opens, so the download can be paused there. A Range request gets the rest at once.
     */
    private static HttpServer fileServer(byte[] file, CountDownLatch gate, List<String> ranges) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every request is logged, with a missing header recorded as "null", so the test can
            // check which ranges were asked for and in what order.
            ranges.add(String.valueOf(range));
            // Only the digits of the header are kept: "bytes=32768-" gives 32768, and with the 64
            // KB file the answer is a 206 with "bytes 32768-65535/65536" and 32768 bytes of body.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Only a request from byte 0 stalls: it sends the first half, flushes so the
                // client can count those bytes, waits at most ten seconds for the gate, then sends
                // the second half.
                if (from == 0) {
                    out.write(file, 0, file.length / 2);
                    out.flush();
                    gate.await(10, TimeUnit.SECONDS);
                    from = file.length / 2;
                }
                out.write(file, from, file.length - from);
            } catch (IOException | InterruptedException e) {
                // the app paused or dropped the download
            }
        });
        server.start();
        return server;
    }

    private static String dialogMessage() {
        idle(500);
        // The wait lets the newest dialog show before its message text is read.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the download manager from the browser's More sheet and returns its list. */
    private static RecyclerView openDownloads(MainActivity activity) {
        ((ViewGroup) GetBrowserDialogFragment.bottomToolBar).getChildAt(4).performClick();
        idle(500);
        // In the sheet that opens from the fifth bottom toolbar button, the download entry is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        idle(1000);
        // The download screen is found by the tag GetProfileSettingDialogFragment, and its list is
        // the RecyclerView with id list_view.
        DialogFragment manager = (DialogFragment) activity.getFragmentManager().findFragmentByTag("GetProfileSettingDialogFragment");
        return (RecyclerView) manager.getView().findViewById(R.id.list_view);
    }

    /** Picks an item of the row's action menu. */
    private static void menu(View row, int item) {
        row.findViewById(R.id.actionBtn).performClick();
        idle(300);
        // The row's action button opens a popup whose content is a ListView. performItemClick
        // picks an entry by position with no item view; in the test below, 0 downloads again and 1
        // deletes.
        ListView items = (ListView) shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, item, item);
        idle(300);
    }

    @Test
    public void apkLinkDownloadsThroughTheDownloadManager() throws Exception {
        byte[] file = new byte[64 * 1024];
        // A fixed seed gives the same 64 KB on every run, and random content means a misplaced
        // half would not compare equal at the end.
        new Random(7).nextBytes(file);
        CountDownLatch gate = new CountDownLatch(1);
        // The list is written on the server's threads and read on the test thread, hence the
        // concurrent list.
        List<String> ranges = new CopyOnWriteArrayList<>();
        HttpServer server = fileServer(file, gate, ranges);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        try {
            MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "index.html")));
            GetBrowserWebView page = currentWebView();
            // With no real page load, the test fires the page callbacks itself so the browser has
            // seen index.html start and finish before the link tap.
            shadowOf(page).getWebViewClient().onPageStarted(page, base + "index.html", null);
            shadowOf(page).getWebViewClient().onPageFinished(page, base + "index.html");
            // The user taps an APK link on the page and confirms.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "app-1.apk"));
            idle(500);
            assertEquals("Download app-1.apk?", dialogMessage());
            clickOk();
            // The server stalls at half the file and the gate stays closed, so the task rests at
            // 32768 of 65536 bytes until it is paused.
            waitUntil(() -> DownloadService.getDownloadManager().getAllTask().get(0).getDownloadLength() == file.length / 2);

            // More > Downloads lists it with its progress.
            RecyclerView list = openDownloads(activity);
            assertEquals(1, list.getAdapter().getItemCount());
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("app-1.apk", text(row, R.id.name));
            String total = Formatter.formatFileSize(activity, file.length);
            // The row shows downloaded/total, each formatted by Formatter for this context, so the
            // check holds whatever units the locale uses.
            assertEquals(Formatter.formatFileSize(activity, file.length / 2) + "/" + total, text(row, R.id.downloadSize));
            // The status button names the action it offers: Pause while the task runs, Resume once
            // paused, Install when done.
            assertEquals("Pause", text(row, R.id.statusBtn));
            // Pause, then resume from where it stopped.
            row.findViewById(R.id.statusBtn).performClick();
            idle(300);
            assertEquals("Resume", text(row, R.id.statusBtn));
            // Resuming sends a Range request, which the server answers at once, so the task
            // completes and the button turns to Install.
            row.findViewById(R.id.statusBtn).performClick();
            waitUntil(() -> "Install".equals(text(row, R.id.statusBtn)));
            // Exactly two requests were made: the first from byte 0, then one from byte 32768,
            // which shows the resume did not start over.
            assertEquals("[null, bytes=" + file.length / 2 + "-]", ranges.toString());
            assertEquals(total + "/" + total, text(row, R.id.downloadSize));
            File saved = new File(DownloadService.getDownloadManager().getAllTask().get(0).getTargetPath());
            // The saved bytes equal the served ones, so the two halves were joined in order.
            assertArrayEquals(file, Files.readAllBytes(saved.toPath()));

            // Install hands the file to the system installer.
            row.findViewById(R.id.statusBtn).performClick();
            // The install intent is read from the activities started on the application.
            Intent install = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file reaches the installer as a content URI of the app's FileProvider with read
            // permission granted, not as a file path.
            assertEquals("content://com.caltelix.get.fileprovider/downloads/app-1.apk", install.getData().toString());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

            // The menu downloads it again from the first byte, then deletes it.
            menu(row, 0);
            // The download from the menu is the third request, and it again has no Range header,
            // so it started from byte 0.
            waitUntil(() -> ranges.size() == 3 && "Install".equals(text(row, R.id.statusBtn)));
            assertEquals("null", ranges.get(2));
            menu(row, 1);
            assertEquals(0, list.getAdapter().getItemCount());
            // Deleting removes both the task and its file, and the empty tips then show in place
            // of the list.
            assertFalse(saved.exists());
            assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.empty_tips).getVisibility());

            // Back, two more links, then Clear removes every task.
            list.getRootView().findViewById(R.id.nav_back).performClick();
            idle(500);
            for (String name : new String[] {"app-2.apk", "app-3.apk"}) {
                // Each new link is confirmed in its own dialog; both downloads stall at the half
                // on the server, which is enough for them to be listed.
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + name);
                clickOk();
            }
            list = openDownloads(activity);
            assertEquals(2, list.getAdapter().getItemCount());
            // On the download screen the edit button acts as Clear, and clickOk accepts its
            // confirmation.
            list.getRootView().findViewById(R.id.nav_edit).performClick();
            clickOk();
            assertEquals(0, DownloadService.getDownloadManager().getAllTask().size());
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.empty_tips).getVisibility());
        } finally {
            // Opening the gate releases any handler still waiting before the server stops, whether
            // the test passed or not.
            gate.countDown();
            server.stop(0);
        }
    }
    @Test
    public void goldPagesOpenInTheMiniBrowser() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // The tab bar is the second child of the content root's first child, and its fourth tab
        // holds the gold button.
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        tabBar.getChildAt(3).performClick();
        idle(1000);
        // Gold needs a WeChat sign-in first: the prompt, then WeChat's answer.
        activity.findViewById(R.id.gold).performClick();
        clickOk();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Accepting the sign-in prompt made MainActivity start WXEntryActivity; the test builds
        // that activity from the recorded intent, as the system would start it.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The gold button is tapped again only once UserRepository reports the WeChat sign-in.
        waitUntil(() -> UserRepository.isLoggedInWx());
        activity.findViewById(R.id.gold).performClick();
        idle(1000);
        // After the sign-in, the gold tap opens the fragment tagged GetProfileGoldDialogFragment.
        DialogFragment gold = (DialogFragment) activity.getFragmentManager().findFragmentByTag("GetProfileGoldDialogFragment");
        gold.getView().findViewById(R.id.extract).performClick();
        idle(1000);
        DialogFragment miniDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(GetBrowserMiniDialogFragment.TAG);
        GetBrowserMiniWebView mini = (GetBrowserMiniWebView) ((ViewGroup) miniDialog.getView().findViewById(R.id.webview_container)).getChildAt(0);
        // Shadow.extract returns the PostRecorder registered in this class's Config, holding the
        // URL and body of the last postUrl.
        PostRecorder posted = Shadow.extract(mini);
        // The URL doubles as the failure message, so a failed check shows what was posted.
        assertTrue(String.valueOf(posted.url), String.valueOf(posted.url).startsWith("http://browser.example/pop/extract?aid="));
        // The body is the form field mid with the value ApiUrls gives, read back as UTF-8.
        assertEquals("mid=" + ApiUrls.getMid(), new String(posted.data, "UTF-8"));

        // The title follows the page: the page script hands document.title to the bridge.
        shadowOf(mini).getWebViewClient().onPageStarted(mini, posted.url, null);
        idle(600);
        // 600 ms after the page starts, the app loads a URL whose script passes document.title to
        // setMiniTopNavBarTitle, and the shadow records it as the last loaded URL.
        assertTrue(shadowOf(mini).getLastLoadedUrl().contains("setMiniTopNavBarTitle(document.title)"));
        ((BrowserJsBridge) shadowOf(mini).getJavascriptInterface("GetBrowserHandler")).setMiniTopNavBarTitle("Extract gold");
        idle(100);
        // The bridge was then called as the page script would call it, and the mini browser's
        // title shows the text it was given.
        assertEquals("Extract gold", ((TextView) miniDialog.getView().findViewById(R.id.nav_title)).getText().toString());

        // alert, confirm and prompt show dialogs whose buttons answer the page.
        WebChromeClient chrome = shadowOf(mini).getWebChromeClient();
        final Object[] answer = new Object[1];
        // The receiver records how the page is answered: the text of a prompt result, otherwise
        // the JsResult's confirmed flag.
        JsResult.ResultReceiver receiver = result -> answer[0] = result instanceof JsPromptResult
                ? ((JsPromptResult) result).getStringResult() : result.getResult();
        // Returning true means the app handles the alert with its own dialog.
        assertTrue(chrome.onJsAlert(mini, posted.url, "Gold added", new JsResult(receiver)));
        assertEquals("Gold added", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickOk();
        // OK on the alert confirms the result, so the receiver gets true.
        assertEquals(true, answer[0]);
        JsResult confirm = new JsResult(receiver);
        chrome.onJsConfirm(mini, posted.url, "Extract 600 gold?", confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        // The negative button cancels the confirm, which ShadowJsResult records.
        assertTrue(((ShadowJsResult) Shadow.extract(confirm)).wasCancelled());
        chrome.onJsPrompt(mini, posted.url, "How much?", "100", new JsPromptResult(receiver));
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The prompt's input starts with the page's default value, and the edited text is what the
        // page receives after OK.
        assertEquals("100", input.getText().toString());
        input.setText("250");
        clickOk();
        assertEquals("250", answer[0]);

        // Back closes it; the next gold page is a plain load.
        miniDialog.getView().findViewById(R.id.nav_back).performClick();
        idle(500);
        // Back removes the mini browser's fragment.
        assertNull(activity.getFragmentManager().findFragmentByTag(GetBrowserMiniDialogFragment.TAG));
        gold.getView().findViewById(R.id.lottery).performClick();
        idle(1000);
        miniDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(GetBrowserMiniDialogFragment.TAG);
        mini = (GetBrowserMiniWebView) ((ViewGroup) miniDialog.getView().findViewById(R.id.webview_container)).getChildAt(0);
        // The lottery page is opened with loadUrl, so the shadow's last loaded URL holds it,
        // unlike the extract page, which was posted.
        assertTrue(shadowOf(mini).getLastLoadedUrl().startsWith("http://browser.example/pop/lottery?aid="));
    }

    /** Records what a web view is asked to POST, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class PostRecorder extends ShadowWebView {
        /**
         * The last URL and body passed to postUrl; both are null until the app posts.
         */
        String url;
        byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            this.url = url;
            this.data = data;
        }
    }

    @Test
    public void videoFillsTheScreenUntilItEnds() throws Exception {
        // Opening a link with ACTION_VIEW brings up the browser fragment and a tab, and both are
        // needed to reach the chrome client.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://video.example.org/clip")));
        DialogFragment browser = (DialogFragment) activity.getFragmentManager().findFragmentByTag(GetBrowserDialogFragment.logTag);
        GetBrowserWebView page = currentWebView();
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        ViewGroup full = GetBrowserDialogFragment.videoFullView;
        // Each round leaves full screen a different way, first through onHideCustomView, then
        // through the page's video-end call, and each must restore the same state; the second
        // round also shows the container works again after it was emptied.
        for (int round = 0; round < 2; round++) {
            View video = new View(activity);
            boolean[] hidden = {false};
            // The app must call this callback when full screen ends, and hidden records that it
            // did.
            chrome.onShowCustomView(video, () -> hidden[0] = true);
            assertSame(video, full.getChildAt(0));
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
            assertEquals(View.VISIBLE, full.getVisibility());
            assertEquals(View.GONE, page.getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
            // Full screen also sets FLAG_FULLSCREEN on the browser dialog's window, and the flag
            // is cleared again at the end of each round.
            assertTrue((browser.getDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            if (round == 0) {
                // The user leaves full screen.
                chrome.onHideCustomView();
            } else {
                // The page's script says the video ended.
                ((BrowserJsBridge) shadowOf(page).getJavascriptInterface("GetBrowserHandler")).notifyVideoEnd();
                idle(100);
            }
            assertTrue(hidden[0]);
            assertEquals(0, full.getChildCount());
            assertEquals(View.GONE, full.getVisibility());
            assertEquals(View.VISIBLE, page.getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            assertEquals(0, browser.getDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Starts the scanner the tapped button asked for, as the system would, and shows it a camera
     * frame holding a QR code of text; MainActivity is stopped meanwhile.
     */
    private void scan(MainActivity activity, String text) throws Exception {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The tapped button must have started QRCodeScanActivity; the test builds that activity
        // from this intent, as the system would.
        assertEquals(QRCodeScanActivity.class.getName(), started.getComponent().getClassName());
        // MainActivity is paused and stopped so it is in the background while the scanner runs,
        // and it is restarted afterwards.
        controller.pause().stop();
        // The permission is granted before the scanner is built, so the scanner can open the
        // camera during setup.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QRCodeScanActivity> scanner = Robolectric.buildActivity(QRCodeScanActivity.class, started).setup();
        SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.get().findViewById(android.R.id.content)).getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // The fake surface does not report itself, so every callback registered on it is told the
        // surface was created, and the scanner acts as if its preview surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The scanner's camera is read from its private field camera to reach Robolectric's camera
        // shadow.
        Camera camera = ReflectionHelpers.getField(scanner.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is width × height luminance bytes followed by half as many colour bytes;
        // an all-zero frame holds no code, so the scanner stays open.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(scanner.get().isFinishing());
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
        // The frame that holds the code makes the scanner finish. It is then destroyed,
        // MainActivity is restarted and resumed, and the looper runs 1.5 s so the result is
        // handled before the caller checks the browser.
        assertTrue(scanner.get().isFinishing());
        scanner.pause().stop().destroy();
        controller.restart().resume();
        idle(1500);
    }

    /** An NV21 frame whose luminance plane holds the QR code of text, black on white. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is encoded as a square as tall as the frame, so it fits vertically and is
        // centred across the width; for example, a 640 by 480 frame with a 480-wide matrix gives
        // left = 80.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        byte[] frame = new byte[width * height * 3 / 2];
        // Every byte starts at 128, including the colour bytes after the first width × height,
        // which the loop below never touches.
        Arrays.fill(frame, (byte) 128);
        int left = (width - matrix.getWidth()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                // Pixels left or right of the code and rows below it stay light; only set matrix
                // cells are dark.
                boolean dark = mx >= 0 && mx < matrix.getWidth() && y < matrix.getHeight() && matrix.get(mx, y);
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }

    @Test
    public void scanButtonsOpenTheScannedTextInTheBrowser() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // The first way in is the scan button in the home top bar.
        activity.findViewById(R.id.browser_top_bar_scan).performClick();
        scan(activity, "https://qr.example.com/menu");
        // The scanned text is opened in the current tab.
        assertEquals("https://qr.example.com/menu", loadedUrl(currentWebView()));

        // In the browser the scan button sits in the top bar, after the title.
        GetBrowserDialogFragment.topNavBar.getChildAt(5).performClick();
        scan(activity, "http://qr.example.com/second");
        assertEquals("http://qr.example.com/second", loadedUrl(currentWebView()));
    }

    @Test
    public void linkFromAnotherAppOpensInTheBrowser() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.org/today?x=1"));
        start(view);
        assertEquals("https://news.example.org/today?x=1", loadedUrl(currentWebView()));
        // Home closes the browser, and a later resume does not open the link again.
        ((ViewGroup) GetBrowserDialogFragment.bottomToolBar).getChildAt(2).performClick();
        idle(1000);
        controller.pause().resume();
        idle(1500);
        // The browser fragment is looked up by GetBrowserDialogFragment.logTag; null means it
        // stayed closed through the pause and resume.
        assertNull(controller.get().getFragmentManager().findFragmentByTag(GetBrowserDialogFragment.logTag));

        // A second link while the app runs comes in through onNewIntent, between pause and resume.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example.net/cart"))).resume();
        idle(1500);
        // The second link is loaded in the current tab.
        assertEquals("http://shop.example.net/cart", loadedUrl(currentWebView()));
    }
}
