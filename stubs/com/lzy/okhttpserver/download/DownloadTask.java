// Stand-in for the download worker of com.lzy.okhttpserver, written for this project (not the
// original library).
package com.lzy.okhttpserver.download;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One run of a download task on the pool: writes the response body to the task's file, going on
 * from the bytes already there (a Range request) unless told to start over. A cancelled run stops
 * quietly; one cancelled for removal deletes the file it wrote.
 */
class DownloadTask implements Runnable {

    private static final long PROGRESS_INTERVAL_MS = 300;

    private final DownloadManager manager;
    private final DownloadInfo info;
    private final boolean fromStart;
    private volatile boolean cancelled;
    private volatile boolean deleteFile;
    private volatile Call call;

    DownloadTask(DownloadManager manager, DownloadInfo info, boolean fromStart) {
        this.manager = manager;
        this.info = info;
        this.fromStart = fromStart;
    }

    void cancel(boolean deleteFile) {
        this.deleteFile = deleteFile;
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /**
     * Sets the task's state unless this run was cancelled; the manager cancels under the same
     * lock, so a stopped run never writes over the state the manager gave.
     */
    private boolean setState(int state) {
        synchronized (info) {
            if (cancelled) {
                return false;
            }
            if (state != DownloadManager.DOWNLOADING) {
                info.networkSpeed = 0;
            }
            info.state = state;
            return true;
        }
    }

    @Override
    public void run() {
        synchronized (manager.getFileLock(info.targetPath)) {
            if (cancelled) {
                return;
            }
            File file = new File(info.targetPath);
            try {
                download(file);
            } catch (IOException e) {
                if (setState(DownloadManager.ERROR)) {
                    manager.postProgress(info);
                    manager.postError(info, e.getMessage(), e);
                }
            }
            if (cancelled && deleteFile) {
                file.delete();
            }
        }
    }

    private void download(File file) throws IOException {
        if (fromStart) {
            file.delete();
        }
        long start = file.exists() ? file.length() : 0;
        info.downloadLength = start;
        if (!setState(DownloadManager.DOWNLOADING)) {
            return;
        }
        manager.postProgress(info);

        Request.Builder builder = info.request.generateRequest().newBuilder();
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build());
        if (cancelled) {
            return;
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A server that ignores the range sends the whole file again.
            if (response.code() != 206) {
                start = 0;
            }
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            info.totalLength = contentLength < 0 ? 0 : start + contentLength;
            info.downloadLength = start;
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                long lastTime = System.nanoTime() / 1000000;
                long lastLength = start;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    info.downloadLength += len;
                    long now = System.nanoTime() / 1000000;
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        info.networkSpeed = (info.downloadLength - lastLength) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastLength = info.downloadLength;
                        manager.postProgress(info);
                    }
                }
            }
        }
        if (info.totalLength == 0) {
            info.totalLength = info.downloadLength;
        }
        if (!setState(DownloadManager.FINISH)) {
            return;
        }
        manager.postProgress(info);
        manager.postFinish(info);
    }
}
