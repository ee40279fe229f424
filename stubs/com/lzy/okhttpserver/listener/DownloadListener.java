// Stand-in for com.lzy.okhttpserver.listener.DownloadListener, written for this project (not the
// original library).
package com.lzy.okhttpserver.listener;

import com.lzy.okhttpserver.download.DownloadInfo;

/**
 * Told about one download task on the main thread: onProgress on every state change and while
 * bytes arrive, onFinish once the file is complete, onError when the download fails.
 */
public abstract class DownloadListener {

    private Object userTag;

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);
}
