// Stand-in for com.lzy.okhttpserver.download.DownloadManager, written for this project (not the
// original library): a small downloader on OkHttp 3 that keeps its tasks in memory.
package com.lzy.okhttpserver.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttpserver.listener.DownloadListener;
import com.lzy.okhttputils.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

/**
 * Download tasks by key, in the order they were added. Files go to the app's external files dir
 * "download" (the internal files dir when there is no external storage). Every listener call runs
 * on the main thread and reads the task's listener at that moment, so a listener set later still
 * hears the rest.
 */
public class DownloadManager {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private final List<DownloadInfo> tasks = new CopyOnWriteArrayList<>();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> fileLocks = new HashMap<>();
    private final File targetFolder;

    /**
     * Each new manager starts with no tasks. The library's manager reloads its saved tasks from a
     * database, but this stub keeps none past the process.
     */
    DownloadManager(Context context) {
        File folder = context.getExternalFilesDir("download");
        if (folder == null) {
            folder = new File(context.getFilesDir(), "download");
        }
        folder.mkdirs();
        targetFolder = folder;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    public List<DownloadInfo> getAllTask() {
        return new ArrayList<>(tasks);
    }

    /** The task under this key, or null. */
    public DownloadInfo getDownloadInfo(String taskKey) {
        for (DownloadInfo info : tasks) {
            if (info.taskKey.equals(taskKey)) {
                return info;
            }
        }
        return null;
    }

    public void addTask(String taskKey, GetRequest request, DownloadListener listener) {
        addTask(null, taskKey, request, listener);
    }

    /**
     * A new key makes a task saved as fileName (by default the URL's last path segment) and
     * queues it. A known key that is stopped (NONE, PAUSE, ERROR) goes on from where its file
     * ends; one that is waiting, downloading or finished is left as it is. A null listener keeps
     * the task's own.
     */
    public void addTask(String fileName, String taskKey, GetRequest request, DownloadListener listener) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            info = new DownloadInfo();
            info.taskKey = taskKey;
            info.url = request.getUrl();
            info.fileName = fileName != null ? fileName : nameFromUrl(info.url, taskKey);
            info.targetPath = freePath(info.fileName);
            tasks.add(info);
        } else if (info.state == WAITING || info.state == DOWNLOADING || info.state == FINISH) {
            return;
        }
        info.request = request;
        if (listener != null) {
            info.listener = listener;
        }
        start(info, false);
    }

    /** Stops a waiting or running task; its file stays, so adding it again goes on from there. */
    public void pauseTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null || (info.state != WAITING && info.state != DOWNLOADING)) {
            return;
        }
        stop(info, false);
        info.networkSpeed = 0;
        info.state = PAUSE;
        postProgress(info);
    }

    /** Downloads the task again from the first byte, whatever its state. */
    public void restartTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        stop(info, false);
        info.downloadLength = 0;
        info.totalLength = 0;
        start(info, true);
    }

    /** Stops the task, drops it from the list and deletes its file. */
    public void removeTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        stop(info, true);
        tasks.remove(info);
        new File(info.targetPath).delete();
    }

    public void removeAllTask() {
        for (DownloadInfo info : getAllTask()) {
            removeTask(info.taskKey);
        }
    }

    private void start(DownloadInfo info, boolean fromStart) {
        info.networkSpeed = 0;
        info.state = WAITING;
        info.task = new DownloadTask(this, info, fromStart);
        postProgress(info);
        threadPool.getExecutor().execute(info.task);
    }

    /** Cancels the running run under the task's lock (see DownloadTask.setState). */
    private void stop(DownloadInfo info, boolean deleteFile) {
        synchronized (info) {
            if (info.task != null) {
                info.task.cancel(deleteFile);
                info.task = null;
            }
        }
    }

    /** One lock per file, so a new run of a path waits until the old one has let go of it. */
    synchronized Object getFileLock(String path) {
        Object lock = fileLocks.get(path);
        if (lock == null) {
            lock = new Object();
            fileLocks.put(path, lock);
        }
        return lock;
    }

    private static String nameFromUrl(String url, String taskKey) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            List<String> segments = httpUrl.pathSegments();
            String last = segments.get(segments.size() - 1);
            if (last.length() > 0) {
                return last;
            }
        }
        return taskKey;
    }

    /** The name in the target folder, or "name(n).ext" when a file or another task has it. */
    private String freePath(String fileName) {
        String base = fileName;
        String ext = "";
        int dot = fileName.lastIndexOf('.');
        if (dot > 0) {
            base = fileName.substring(0, dot);
            ext = fileName.substring(dot);
        }
        File file = new File(targetFolder, fileName);
        for (int n = 1; file.exists() || isTaskPath(file.getAbsolutePath()); n++) {
            file = new File(targetFolder, base + "(" + n + ")" + ext);
        }
        return file.getAbsolutePath();
    }

    private boolean isTaskPath(String path) {
        for (DownloadInfo info : tasks) {
            if (info.targetPath.equals(path)) {
                return true;
            }
        }
        return false;
    }

    void postProgress(final DownloadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener != null) {
                    listener.onProgress(info);
                }
            }
        });
    }

    void postFinish(final DownloadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener != null) {
                    listener.onFinish(info);
                }
            }
        });
    }

    void postError(final DownloadInfo info, final String errorMsg, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener != null) {
                    listener.onError(info, errorMsg, e);
                }
            }
        });
    }
}
