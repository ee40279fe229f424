package com.caltelix.get.tab.getbrowser;

import android.net.Uri;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.caltelix.get.common.CustomApplication;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.tab.getbrowser.model.HistoryInfo;
import com.caltelix.get.tab.getbrowser.model.WordDao;
import com.caltelix.get.tab.getbrowser.model.WordInfo;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * What the browser does with the text and addresses it is given: searches, history, downloads.
 */
public class UrlHelper {

    /**
     * Saves the finished page in the history. Blank and script pages are not visits, and in
     * private mode (the user's tagON other than "Y") nothing is saved.
     */
    public static void recordHistory(String title, String url) {
        // Null, blank and script addresses are not visits. In private mode nothing is written.
        if (url == null || url.startsWith("about:") || url.startsWith("javascript:") || isPrivateMode()) {
            return;
        }
        CustomApplication.getDaoSession().getHistoryDao().insert(new HistoryInfo(title, url));
    }

    /** True when the address's path names an apk file. */
    public static boolean isApkUrl(String url) {
        String path = Uri.parse(url).getPath();
        // The fixed locale keeps the match independent of the device language, so "/a/App.APK"
        // counts.
        return path != null && path.toLowerCase(Locale.US).endsWith(".apk");
    }

    /** The file name a download from the address gets: its last path segment. */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // Some addresses have no last segment, such as one ending in "/"; the name is then guessed
        // from the whole address.
        if (name == null || name.length() == 0) {
            return URLUtil.guessFileName(url, null, null);
        }
        return name;
    }

    /**
     * The current engine's search address for the text ("%s" in the engine's URL takes the
     * URL-encoded text). The text is saved in the searched words first, unless in private mode.
     */
    public static String buildSearchUrl(String text) {
        // The trimmed text is both saved and searched, so " a " and "a" count as one word.
        String query = text.trim();
        if (!isPrivateMode()) {
            saveWord(query);
        }
        // Every "%s" is replaced. For example, "a b" becomes "a%20b".
        return CustomApplication.getSearchEngine().getUrl().replace("%s", Uri.encode(query));
    }

    /**
     * True for text to open as an address rather than search for: "javascript:" and "about:"
     * addresses, anything with a scheme ("http://..."), and host names or IP addresses with an
     * optional path ("example.com/a").
     */
    public static boolean looksLikeUrl(String text) {
        String s = text.trim();
        // This check runs before the space test, so a script containing spaces still opens as an
        // address.
        if (s.startsWith("javascript:") || s.startsWith("about:")) {
            return true;
        }
        // Any space means the text is a search.
        if (s.length() == 0 || s.contains(" ")) {
            return false;
        }
        return s.matches("(?i)[a-z][a-z0-9+.-]*://\\S+") || Patterns.WEB_URL.matcher(s).matches();
    }

    /** Puts "http://" before an address that has no scheme; "javascript:" and "about:" pass unchanged. */
    public static String addHttpScheme(String url) {
        // These are checked before trimming and returned exactly as given.
        if (url.startsWith("javascript:") || url.startsWith("about:")) {
            return url;
        }
        String s = url.trim();
        if (s.matches("(?i)[a-z][a-z0-9+.-]*://.*")) {
            return s;
        }
        return "http://" + s;
    }

    /** The privacy switch in the settings turns the user's tagON away from "Y". */
    private static boolean isPrivateMode() {
        // Any value but "Y", including null, means private. currentUser must be set.
        return !"Y".equals(CustomApplication.currentUser.getTagON());
    }

    /**
     * A word is kept once: searching it again moves it to the front with a new date. The home tag
     * cloud is told to show it.
     */
    private static void saveWord(String text) {
        // An empty query is not stored.
        if (text.length() == 0) {
            return;
        }
        WordDao wordDao = CustomApplication.getDaoSession().getWordDao();
        List<WordInfo> same = wordDao.queryBuilder().where(WordDao.Properties.Text.eq(text)).list();
        if (same.isEmpty()) {
            wordDao.insert(new WordInfo(null, text, System.currentTimeMillis()));
        } else {
            WordInfo word = same.get(0);
            word.setDate(System.currentTimeMillis());
            wordDao.update(word);
        }
        // This is posted after both an insert and an update, so the tag cloud refreshes either
        // way.
        EventBus.getDefault().post(new EventMessage("name_tabmain_search", "action_tagcound_change"));
    }
}
