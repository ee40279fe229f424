/*
 * Application subclass that doubles as a process-wide store of static state: settings, the
 * signed-in user, browser tabs, screen metrics, the search engine, the DAO session and the file
 * cache. onCreate fills these in order. The instance is set first because initDatabase passes it
 * as the Context. Settings are loaded before the user, orientation and tab count are read from
 * them. The HTTP client, database, engine and cache are all in place before
 * UserRepository.refreshUserInfo and SyncHandle.syncConfig are called. Other code reads the static
 * fields directly, so they hold their defaults until onCreate has run.
 */
package com.caltelix.get.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.ViewConfiguration;

import com.lzy.okhttpserver.download.DownloadManager;
import com.lzy.okhttputils.OkHttpUtils;
import com.caltelix.get.data.ApiUrls;
import com.caltelix.get.data.DaoMaster;
import com.caltelix.get.data.DaoSession;
import com.caltelix.get.data.DbUpgradeHelper;
import com.caltelix.get.data.SettingsStore;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.tab.getbrowser.model.EngineInfo;
import com.caltelix.get.tab.profile.model.MeInfo;
import com.caltelix.get.widget.CustomWebView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static CustomApplication instance;
    public static List pendingTasks = new ArrayList<>();
    public static CustomWebView webView;
    public static SettingsStore settings;
    public static int tabCount = 0;
    public static FileCache cache;

    public static String channelKey;
    public static String userAgent;
    public static String wxKey = "";
    public static String lastUrl = "";
    public static Bitmap placeholderIcon = null;
    public static DownloadManager downloadManager;
    private static EngineInfo engineInfo;
    private static SQLiteDatabase database;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    public static int orientation;
    public static MeInfo currentUser;
    private static boolean initialized = false;
    public static int fontSize = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static boolean isAndroidKitKat = false;
    /** The open browser tabs, GetBrowserWebView each, in tab order. */
    public static List webViews = new ArrayList<>();
    /** Index in webViews of the tab on show. */
    public static int currentIndex = 0;
    /** Snapshot of the page on show, taken when the tabs list opens. */
    public static Bitmap currentWebViewPic;
    /** The platform's touch slop in pixels, read in onCreate. */
    public static int touchSlop = 0;
    /** Widest a profile grid row may get, in pixels. */
    public static int maxRowWidth = 720;
    /** Where the left-swipe icon is parked, just off the right edge; kept equal to screenWidth. */
    public static float moveIconLeftX = 0;
    /**
     * Starts as a non-null JsConfig built from an empty string, so getJsConfig can be called
     * before any sync replaces it.
     */
    private static JsConfig jsConfig = new JsConfig("");

    public static CustomApplication getInstance() {
        return instance;
    }

    public static void setCurrentEngine(EngineInfo engineInfo) {
        CustomApplication.engineInfo = engineInfo;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Opens a writable database named get_db_ plus the value from ApiUrls.getMid(), so each such
     * value gets its own database file, then builds the DAO master and session on it. Each call
     * replaces all three; getDaoSession returns null before the first call.
     */
    public static void initDatabase() {
        database = new DbUpgradeHelper(instance, "get_db" + "_" + ApiUrls.getMid(), null).getWritableDatabase();
        daoMaster = new DaoMaster(database);
        // The true flag makes greenDAO create only the tables that are missing, so existing rows
        // survive.
        DaoMaster.createAllTables(database, true);
        daoSession = daoMaster.newSession();
    }

    public static EngineInfo getSearchEngine() {
        return engineInfo;
    }

    /** The script that SyncHandle.syncConfig got from the server; empty until it has run. */
    public static JsConfig getJsConfig() {
        return jsConfig;
    }

    public static void setJsConfig(JsConfig config) {
        jsConfig = config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new SettingsStore(this.getApplicationContext());
        currentUser = UserRepository.loadMeInfo(settings.getCurrentUid());
        orientation = settings.getOrientation();
        tabCount = settings.getTabCount();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // True on API level 19 and every later level, not just on KitKat itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isAndroidKitKat = true;
        }
        String channel = "";
        // A missing meta-data bundle throws here; the catch logs it and channel stays empty, while
        // a missing key leaves channel null.
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("TD_CHANNEL_ID");
            Log.d("ApplicationInfo", "onCreate: appInfo" + channel);
        } catch (Exception e) {
            Log.d("ApplicationInfo", "onCreate: appInfo Exception ->" + e);
        }
        TCAgent.init(this.getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", channel);
        // Crash reporting through the TCAgent analytics SDK is turned off.
        TCAgent.setReportUncaughtExceptions(false);
        OkHttpUtils.init(this);
        // Connect, read and write timeouts are each 60000 ms, that is 60 seconds.
        OkHttpUtils.getInstance().debug("OkHttpUtils").setConnectTimeout(60000).setReadTimeOut(60000).setWriteTimeOut(60000);
        initDatabase();
        setCurrentEngine(SyncHandle.getCurrentEngine(this.getApplicationContext()));
        // Creates or reuses the cache under the app cache directory; creating it starts the
        // background scan of its files.
        cache = FileCache.get(this.getApplicationContext());
        UserRepository.refreshUserInfo();
        SyncHandle.syncConfig(null);
    }
}
