// Stand-in for com.lzy.okhttpserver.download.DownloadService, written for this project (not the
// original library): a plain holder of the one download manager, no Android service.
package com.lzy.okhttpserver.download;

import com.lzy.okhttputils.OkHttpUtils;

/** Hands out the app's one DownloadManager, made on first use from OkHttpUtils' context. */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(OkHttpUtils.getContext());
        }
        return downloadManager;
    }
}
