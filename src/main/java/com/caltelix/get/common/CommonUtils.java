package com.caltelix.get.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.data.ApiUrls;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.tab.getbrowser.GetBrowserWebView;
import com.caltelix.get.tab.getbrowser.model.EngineInfo;
import com.caltelix.get.tab.getbrowser.model.TabInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Small helpers shared across the app.
 */
public class CommonUtils {

    /** WeChat wants share thumbnails small; this is their edge in pixels. */
    private static final int THUMB_SIZE = 100;

    private static final Random random = new Random();

    /** A random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        // max must be at least min. For example, randomInt(1, 6) calls nextInt(6), which gives
        // 0..5, so the result is 1..6. When max < min, or the span overflows int, the bound is not
        // positive and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    public static int dipToPx(Context context, float dip) {
        // This rounds to the nearest pixel. For example, 10dp at density 2.75 is 27.5 + 0.5, which
        // gives 28px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A key no other web view has. */
    public static String createWebViewKey() {
        // The key is the prefix plus 32 hex digits, 35 characters in all.
        return "wv_" + UUID.randomUUID().toString().replace("-", "");
    }

    /** A key no other browser has; it is appended to the browser's event names. */
    public static String createBrowserKey() {
        return "_" + UUID.randomUUID().toString().replace("-", "");
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's token still reaches the window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Joins the items with ","; SyncHandle.getStoredIds splits them again. */
    public static String listToString(List items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            // There is no separator before the first item, and an empty list gives "". Items are
            // written with toString, so null becomes "null" and a comma inside an item splits it.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Opens the tab as a new web view at index in CustomApplication.webViews, loading its url and
     * keeping its key, snapshot key and title when it has them.
     */
    public static void openTab(Activity activity, TabInfo info, int index) {
        GetBrowserWebView webView = new GetBrowserWebView(activity);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(info.getUrl());
        // A tab without a saved tag gets a fresh key.
        webView.setWebViewKey(isEmpty(info.getTag()) ? createWebViewKey() : info.getTag());
        webView.setPageImgKey(info.getImg());
        webView.setTitle(info.getTitle());
        // index must be within 0..size, or add throws IndexOutOfBoundsException.
        CustomApplication.webViews.add(index, webView);
    }

    /** An intent that offers the message to the mail apps. */
    public static Intent buildMailIntent(String to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 narrows the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_CC, cc);
        return intent;
    }

    /** Puts the text on the clipboard and toasts the message. */
    public static void copyText(Context context, String text, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the url is a search results page of one of the engines, i.e. starts with the part
     * of an engine's search URL before its "%s".
     */
    public static boolean isRedirectPage(String url) {
        return findSearchPrefix(url) != null;
    }

    /** The query of a search results page (see isRedirectPage), decoded; "" for other urls. */
    public static String getRedirectTarget(String url) {
        String prefix = findSearchPrefix(url);
        if (prefix == null) {
            return "";
        }
        // The query ends at the first '&' or '#', whichever comes first. For example, with a
        // prefix ending in "q=", "q=a+b%20c&x=1" gives "a b c".
        String query = url.substring(prefix.length());
        int end = query.length();
        int amp = query.indexOf('&');
        if (amp >= 0) {
            end = amp;
        }
        int hash = query.indexOf('#');
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        // '+' becomes a space before decoding, so an encoded "%2B" still comes out as a plus.
        return Uri.decode(query.substring(0, end).replace('+', ' '));
    }

    /** The engine search URL prefix that url starts with, or null. */
    private static String findSearchPrefix(String url) {
        if (url == null) {
            return null;
        }
        for (Object o : SyncHandle.getAllEngines(CustomApplication.getInstance())) {
            String template = ((EngineInfo) o).getUrl();
            int at = template.indexOf("%s");
            // at > 0 skips templates with no "%s" (at = -1) and templates starting with it, whose
            // empty prefix would match every url. The first engine that matches wins.
            if (at > 0 && url.startsWith(template.substring(0, at))) {
                return template.substring(0, at);
            }
        }
        return null;
    }

    /** The app's version name, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Shares a web page on WeChat with the app logo as thumbnail; scene 0 is a chat, 1 the
     * moments. The transaction is the given prefix and the time.
     */
    public static void shareWebpage(Activity activity, String url, String title, String description, int scene, String transaction) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, ApiUrls.getWxAppId());

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.get_search_logo);
        // The logo bitmap is recycled once its thumbnail is made.
        msg.thumbData = bitmapToThumbBytes(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the time keeps repeated shares with the same prefix apart.
        req.transaction = transaction + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * The bitmap scaled to a THUMB_SIZE square, as PNG bytes; null for a null bitmap (a drawable
     * that is not a bitmap decodes to null). recycle frees the source bitmap afterwards.
     */
    public static byte[] bitmapToThumbBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // The thumbnail is exactly 100x100 whatever the source's aspect ratio.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        // createScaledBitmap may return the source itself when it is already 100x100. It is then
        // freed only through recycle.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Applies the saved language and orientation to the activity and records the screen size
     * (and with it where the left-swipe icon is parked).
     */
    public static void updateActivityConfig(Activity activity) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        // This changes the shared Resources configuration, so strings loaded afterwards use the
        // saved language.
        config.setLocale(getSavedLocale());
        res.updateConfiguration(config, res.getDisplayMetrics());

        activity.setRequestedOrientation(CustomApplication.orientation);

        DisplayMetrics dm = res.getDisplayMetrics();
        CustomApplication.screenWidth = dm.widthPixels;
        CustomApplication.screenHeight = dm.heightPixels;
        // The icon starts parked at the right edge of the screen.
        CustomApplication.moveIconLeftX = dm.widthPixels;
    }

    /** The saved language as a locale; "" (or an unknown code) is the system's own. */
    private static Locale getSavedLocale() {
        String lang = CustomApplication.settings.getLanguage();
        if ("zh_CN".equals(lang)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("zh_TW".equals(lang)) {
            return Locale.TRADITIONAL_CHINESE;
        } else if ("en".equals(lang)) {
            return Locale.ENGLISH;
        }
        // Resources.getSystem() gives the device's locale, not the one just set on the app's
        // resources.
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * A WeChat avatar URL ends in its size ("/0" is the largest); this swaps that number for the
     * given size. Other URLs come back unchanged.
     */
    public static String getSizedAvatarUrl(String url, int size) {
        int slash = url.lastIndexOf('/');
        String last = url.substring(slash + 1);
        // With no slash, slash is -1 and last is the whole url. For example, an avatar url ending
        // in "/132" with size 0 ends in "/0". A url ending in '/' or in a non-number is returned
        // as is.
        if (slash < 0 || last.length() == 0 || !last.matches("\\d+")) {
            return url;
        }
        return url.substring(0, slash + 1) + size;
    }

    /** Formats a time given in seconds since the epoch. */
    public static String formatTime(String pattern, long seconds) {
        // The multiplication is done in long, so large second counts do not overflow. A new
        // formatter is made per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
