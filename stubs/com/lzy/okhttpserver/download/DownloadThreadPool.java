// Stand-in for the download thread pool of com.lzy.okhttpserver, written for this project (not the
// original library).
package com.lzy.okhttpserver.download;

import com.lzy.okhttpserver.task.ExecutorWithListener;

/** Runs at most three downloads at a time; the rest wait in order. */
public class DownloadThreadPool {

    private static final int POOL_SIZE = 3;

    private final ExecutorWithListener executor = new ExecutorWithListener(POOL_SIZE);

    public ExecutorWithListener getExecutor() {
        return executor;
    }
}
