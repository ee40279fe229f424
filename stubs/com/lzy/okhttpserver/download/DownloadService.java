// Stand-in for com.lzy.okhttpserver.download.DownloadService, written for this project (not the
// original library): a plain holder of the one download manager, no Android service.
package com.lzy.okhttpserver.download;

import com.lzy.okhttputils.OkHttpUtils;

/** Hands out the app's one DownloadManager, made on first use from OkHttpUtils' context. */
public class DownloadService {

    private static DownloadManager downloadManager;
    private static Object managerContext;

    /** A new application context (a new process, or each test's app) gets its own manager. */
    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null || managerContext != OkHttpUtils.getContext()) {
            managerContext = OkHttpUtils.getContext();
            downloadManager = new DownloadManager(OkHttpUtils.getContext());
        }
        return downloadManager;
    }
}
