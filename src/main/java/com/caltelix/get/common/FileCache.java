/*
 * Stores strings in files on disk, with one cache object per directory and process and with size
 * and count limits enforced by a DiskCacheStore. writeString writes the file and then has the
 * store admit it, evicting older files as needed. readString refreshes the file's timestamp, reads
 * it back and returns the decoded text. It returns null when the file is missing, unreadable or
 * expired, and removes an expired entry. putWithExpiry adds an ExpiryCodec header so that expiry
 * can apply.
 */
package com.caltelix.get.common;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileCache {

    /**
     * Cache objects keyed by absolute directory path plus the process id.
     */
    private static Map instances = new HashMap();
    private DiskCacheStore store;

    /**
     * Throws RuntimeException when the directory is missing and can't be created.
     */
    private FileCache(File cacheDir, long maxSize, int maxCount) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        store = new DiskCacheStore(this, cacheDir, maxSize, maxCount);
    }

    public static FileCache get(Context ctx) {
        return get(ctx, "ACache");
    }

    public static FileCache get(Context ctx, String cacheName) {
        File cacheDir = new File(ctx.getCacheDir(), cacheName);
        // A limit of 50000000 bytes, about 50 MB, with no practical limit on the file count.
        return open(cacheDir, 50000000L, Integer.MAX_VALUE);
    }

    public static FileCache open(File cacheDir, long maxSize, int maxCount) {
        FileCache manager = (FileCache) instances.get(cacheDir.getAbsoluteFile() + FileCache.processKey());
        if (manager == null) {
            manager = new FileCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + FileCache.processKey(), manager);
        }
        return manager;
    }

    private static String processKey() {
        return "_" + Process.myPid();
    }

    /**
     * Lines are joined without their line breaks, so content written as a, newline, b comes back
     * as ab.
     */
    public String readString(String key) {
        File file = store.touchFile(key);
        if (file.exists()) {
            String readString = "";
            BufferedReader buffered = null;
            try {
                buffered = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = buffered.readLine()) != null) {
                    readString += line;
                }
                if (!ExpiryCodec.isExpiredString(readString)) {
                    return ExpiryCodec.decode(readString);
                } else {
                    if (buffered != null) {
                        try {
                            buffered.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The reader is closed first, then remove deletes the file and drops its
                    // tracking.
                    remove(key);
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (buffered != null) {
                    try {
                        buffered.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        return null;
    }

    public void writeString(String key, String content) {
        File file = store.fileFor(key);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is admitted and counted even when writing failed.
            store.admitFile(file);
        }
    }

    /**
     * saveTime is the lifetime in seconds.
     */
    public void putWithExpiry(String key, String content, int saveTime) {
        writeString(key, ExpiryCodec.encode(saveTime, content));
    }

    public boolean remove(String key) {
        return store.removeKey(key);
    }
}
