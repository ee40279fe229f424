/*
 * Keeps a directory of cache files under a byte limit and a file count limit, evicting the file
 * with the oldest recorded time first. A synchronized map holds each file's last-use time, and
 * atomic counters hold the total size and the file count. A CacheScanner thread started by the
 * constructor seeds both from disk. admitFile enforces the limits after each write, touchFile
 * refreshes a file on read and removeKey drops one.
 */
package com.caltelix.get.common;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCacheStore {
    final Map lastModified;
    protected File directory = null;
    final AtomicLong totalSize;
    final AtomicInteger fileCount;
    final FileCache owner;
    private final long maxSize;
    private final int maxCount;

    DiskCacheStore(FileCache owner, File directory,
                   long maxSize, int maxCount) {
        this.owner = owner;
        this.lastModified = Collections.synchronizedMap(new HashMap());
        this.directory = directory;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        totalSize = new AtomicLong();
        fileCount = new AtomicInteger();
        startScan();
    }

    File touchFile(String key) {
        File file = fileFor(key);
        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastModified.put(file, currentTime);
        return file;
    }

    private void startScan() {
        Thread t = new Thread(new CacheScanner(this));
        t.start();
    }

    /**
     * First evicts until one more file fits under maxCount, then evicts until the new file's bytes
     * fit under maxSize or nothing is left, then records the file with the current time. Example
     * with maxSize 100: a total of 90 and a 30-byte file evict the oldest, say 25 bytes, leaving
     * 65; 65 + 30 fits, so the total becomes 95.
     */
    void admitFile(File file) {
        int count = fileCount.get();
        while (count + 1 > maxCount) {
            long size = evictOldest();
            totalSize.addAndGet(-size);
            count = fileCount.addAndGet(-1);
        }
        fileCount.addAndGet(1);
        long fileSize = fileSize(file);
        long total = totalSize.get();
        while (total + fileSize > maxSize && !lastModified.isEmpty()) {
            long size = evictOldest();
            total = totalSize.addAndGet(-size);
        }
        totalSize.addAndGet(fileSize);
        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastModified.put(file, currentTime);
    }

    /**
     * Linear scan for the smallest timestamp. Returns 0 when nothing is tracked. The map entry is
     * dropped even when its file is already gone, so every call shrinks the map.
     */
    private long evictOldest() {
        long size = 0;
        if (!lastModified.isEmpty()) {
            File oldestFile = null;
            Long oldestTime = null;

            Set entries = lastModified.entrySet();
            // Iterating the entry set of a synchronizedMap needs a lock on the map itself, or
            // concurrent puts could break the walk.
            synchronized (lastModified) {
                Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (oldestFile == null) {
                        oldestFile = (File) entry.getKey();
                        oldestTime = (Long) (entry.getValue());
                    } else {
                        Long storedTime = (Long) (entry.getValue());
                        if (storedTime < oldestTime) {
                            oldestFile = (File) entry.getKey();
                            oldestTime = storedTime;
                        }
                    }
                }
            }
            // The size is read before the delete because length() is 0 for a file that no longer
            // exists.
            size = fileSize(oldestFile);
            oldestFile.delete();
            lastModified.remove(oldestFile);
        }
        return size;
    }

    long fileSize(File file) {
        return file.length();
    }

    /**
     * The file name is the decimal hash code of the key, so key a gives file 97; keys with equal
     * hash codes share one file.
     */
    File fileFor(String key) {
        String fileName = "" + key.hashCode();
        return new File(directory, fileName);
    }

    final boolean removeKey(String key) {
        // Untracks the key and takes its file out of the totals.
        File file = fileFor(key);
        // Size is taken before the delete. The totals shrink only when the key was tracked and its
        // file is still on disk, and the result is false when there was no file to delete.
        long size = fileSize(file);
        if (lastModified.remove(file) != null && file.exists()) {
            totalSize.addAndGet(-size);
            fileCount.addAndGet(-1);
        }
        return file.delete();
    }
}
