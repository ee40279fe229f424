// Stand-in for com.lzy.okhttpserver.download.DownloadInfo, written for this project (not the
// original library).
package com.lzy.okhttpserver.download;

import com.lzy.okhttpserver.listener.DownloadListener;
import com.lzy.okhttputils.request.GetRequest;

/**
 * One download task: where it comes from, where it is written, how far it got and its state (one
 * of DownloadManager's state constants). Lengths are in bytes; the total is 0 while unknown.
 */
public class DownloadInfo {

    String taskKey;
    String url;
    String fileName;
    String targetPath;
    volatile int state = DownloadManager.NONE;
    volatile long totalLength;
    volatile long downloadLength;
    volatile long networkSpeed;
    volatile DownloadListener listener;
    GetRequest request;
    /** The run now working on this task, if any. */
    DownloadTask task;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getState() {
        return state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    /** Bytes per second while downloading. */
    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
